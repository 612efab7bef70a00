/*
 * Exercises PedidosDB order lines, the sales export and the sales reports. Before each test,
 * importing three routes (ids 1 to 3 for clients 100, 200 and 300) and three products seeds the
 * database. Tests add lines with set and mark routes visited as the visit screen would. They then
 * check the lines, the routes' state, the ventas.txt written to the melvano folder and the report
 * totals.
 */
package com.melvano.simobile.handler;

import static com.melvano.simobile.Sincronizacion.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvano.simobile.SincroActivity;
import com.melvano.simobile.model.Pedido;
import com.melvano.simobile.model.Ruta;
import com.melvano.simobile.model.Ventas;
import com.melvano.simobile.util.TipoExportacion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PedidosDBTest {

    /**
     * JUnit builds a new instance for each test, so these fields are never shared between tests.
     */
    Context context = RuntimeEnvironment.getApplication();
    PedidosDB pedidos = new PedidosDB(context);
    SincroActivity activity;

    @Before
    public void importarRutasYProductos() throws Exception {
        escribir(melvano(), "rutas.csv", "15\n1;1;100\n2;2;200\n3;3;300\n");
        // Product 0103 keeps its leading zero, showing that product codes are handled as text.
        // Products 101, 102 and 0103 fall in families 1, 2 and 2 and list at 12.5, 8.5 and 4.5.
        escribir(melvano(), "productos.csv", "0;101;Yerba;R1;1;x;0;12.5;x;x;;1\n"
                + "0;102;Azucar;R1;2;x;0;8.5;x;x;;1\n0;0103;Sal;R1;2;x;0;4.5;x;x;;1\n");
        activity = abrir();
    }

    static Pedido pedido(int ruta, String producto, int cliente, double cantidad, double precio) {
        // Only the route, product, quantity, price and client vary; every other field is zero,
        // empty or null.
        return new Pedido(0, ruta, producto, null, cantidad, precio, "", cliente, "", 0, 0, 0, "", 0, "");
    }

    // What the visit screen leaves on a route: a closed visit, its date and its notes.
    void visitar(int idRuta, String fecha, String observaciones) {
        RutasDB rutas = new RutasDB(context);
        Ruta ruta = rutas.get(String.valueOf(idRuta));
        ruta.setIdEstadoVisita(2);
        ruta.setObservaciones(observaciones);
        rutas.update(ruta);
        SQLiteDatabase bd = new SiMobileOpenHelper(context).getWritableDatabase();
        // The date is set with raw SQL so the export output has a fixed value to compare against.
        bd.execSQL("update rutas set fecha_visita = ? where id = ?", new Object[]{fecha, idRuta});
        bd.close();
    }

    void venderYVisitar() {
        pedidos.set(pedido(1, "101", 100, 3, 12.5));
        pedidos.set(pedido(2, "102", 200, 2, 7.25));
        pedidos.set(pedido(2, "0103", 200, 1, 4.5));
        // Route 3 gets a line but is never visited, so it stays out of the export and is never
        // marked sent.
        pedidos.set(pedido(3, "101", 300, 1, 12.5));
        visitar(1, "05/03/2021 10:00", "nota\nuno");
        visitar(2, "06/03/2021 11:00", "");
    }

    static String ventas() throws Exception {
        return new String(Files.readAllBytes(new File(melvano(), "ventas.txt").toPath()), "Cp1252");
    }

    @Test
    public void setInsertaActualizaYBorraLaLineaDelPedido() {
        // An insert returns a positive value. Setting the same route and product again updates and
        // returns 1. A quantity of 0 deletes the line and returns 1, or returns 0 when there is
        // nothing to delete.
        assertTrue(pedidos.set(pedido(1, "101", 100, 3, 12.5)) > 0);
        assertEquals(1, pedidos.set(pedido(1, "101", 100, 5, 11.5)));
        assertEquals(5, pedidos.get(1, "101").getCantidad(), 0);
        assertEquals(11.5, pedidos.get(1, "101").getPrecio(), 0);
        assertEquals(1, pedidos.set(pedido(1, "101", 100, 0, 11.5)));
        assertNull(pedidos.get(1, "101"));
        assertEquals(0, pedidos.set(pedido(1, "101", 100, 0, 11.5)));
        pedidos.set(pedido(1, "101", 100, 2, 12.5));
        pedidos.set(pedido(2, "102", 200, 1, 8.5));
        // delete(route, client) removes that route's lines. deleteAll then returns 1 because only
        // route 2's line remains.
        assertEquals(1, pedidos.delete(1, 100));
        assertNull(pedidos.get(1, "101"));
        assertEquals(1, pedidos.deleteAll());
        assertNull(pedidos.get(2, "102"));
    }

    @Test
    public void listUneLasLineasConSusProductos() {
        pedidos.set(pedido(1, "101", 100, 3, 0));
        pedidos.set(pedido(1, "102", 100, 2, 7.5));
        pedidos.set(pedido(2, "0103", 200, 1, 4.5));
        List<Pedido> lista = pedidos.list(1, 100);
        assertEquals(2, lista.size());
        assertEquals("101", lista.get(0).getIdProducto());
        // A line stored with price 0 is expected to come back with the product's list price, 12.5.
        // A line with its own price keeps it (7.5).
        assertEquals(12.5, lista.get(0).getPrecio(), 0);
        assertEquals(7.5, lista.get(1).getPrecio(), 0);
    }

    @Test
    public void getVendedorDevuelveElCodigoImportado() {
        assertEquals("15", pedidos.getVendedor());
    }

    @Test
    public void exportarVentasEscribeLosClientesVisitados() throws Exception {
        venderYVisitar();
        File exportar = escribir(melvano(), "exportar.txt", "x");
        activity.bajar("ventas");
        ejecutar();
        // Each visited route becomes a block after a blank CRLF line. A block holds date;client;2,
        // then one product#quantity#price#... entry per line and then the notes with their newline
        // turned into a space, ending in '*'. The third field is 2 for both routes, whether they
        // carry one line or two, and line prices stay as set (7.25, not 8.5).
        assertEquals("15\r\n\r\n05/03/2021 10:00;100;2;101#3#12.5#0#0#0.00#0.00##;nota uno*;0"
                + "\r\n\r\n06/03/2021 11:00;200;2;102#2#7.25#0#0#0.00#0.00##;0103#1#4.5#0#0#0.00#0.00##;*;0", ventas());
        // The export is expected to remove the exportar.txt marker.
        assertFalse(exportar.exists());
        assertTrue(ShadowToast.showedToast("ventas ok"));
    }

    @Test
    public void exportarPorEmailMarcaLasRutasEnviadas() throws Exception {
        venderYVisitar();
        SincDB sinc = new SincDB(context);
        assertEquals("ventas ok", sinc.exportar(TipoExportacion.EMAIL));
        // Only the two visited routes are marked sent. A second EMAIL export therefore writes just
        // the seller code.
        assertEquals(asList("1|1", "2|1", "3|0"), filas("select id, enviado from rutas"));
        sinc.exportar(TipoExportacion.EMAIL);
        assertEquals("15", ventas());
    }

    @Test
    public void deleteVentasVuelveLasRutasAVisitarYBorraSusPedidos() {
        venderYVisitar();
        new SincDB(context).exportar(TipoExportacion.EMAIL);
        pedidos.deleteVentas(1);
        // deleteVentas(1) resets route 1's state, sent flag and notes (to an empty string) and
        // deletes its lines. Route 2 keeps state 2 and its sent flag, and route 3 keeps its null
        // notes.
        assertEquals(asList("1|0|0|", "2|2|1|", "3|0|0|null"),
                filas("select id, id_estado_visita, enviado, observaciones from rutas"));
        assertEquals(asList("2", "2", "3"), filas("select id_ruta from pedidos"));
        pedidos.deleteVentas(0);
        // With 0, every route is reset and every line deleted.
        assertEquals(asList("1|0|0", "2|0|0", "3|0|0"), filas("select id, id_estado_visita, enviado from rutas"));
        assertEquals(asList(), filas("select id_ruta from pedidos"));
    }

    @Test
    public void reportesPorFamiliaPorProductoYTotalVendido() {
        pedidos.set(pedido(1, "101", 100, 3, 12.5));
        pedidos.set(pedido(2, "102", 200, 2, 7));
        pedidos.set(pedido(2, "0103", 200, 1, 4.5));
        // Sets are used because the tests do not fix the order of report rows.
        HashSet<String> familias = new HashSet<String>();
        for (Ventas v : pedidos.ventasPorFamilia())
            familias.add(v.getFamilia() + "|" + v.getCantidad() + "|" + v.getTotal());
        // The reports price Azucar at its list price of 8.5, giving 2 × 8.5 = 17.0 and a family 2
        // total of 17 + 4.5 = 21.5. Family 1 is 3 × 12.5 = 37.5.
        assertEquals(new HashSet<String>(asList("1|3.0|37.5", "2|3.0|21.5")), familias);
        HashSet<String> productos = new HashSet<String>();
        for (Ventas v : pedidos.ventasPorProducto())
            productos.add(v.getDescripcion() + "|" + v.getCantidad() + "|" + v.getTotal());
        assertEquals(new HashSet<String>(asList("Yerba|3.0|37.5", "Azucar|2.0|17.0", "Sal|1.0|4.5")), productos);
        // vendido uses each line's own price, so Azucar counts at 7: 37.5 + 14 + 4.5 = 56.
        assertEquals(56, pedidos.vendido(), 0.001);
    }
}

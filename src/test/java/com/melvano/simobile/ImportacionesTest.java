/*
 * Runs each table import of the sync screen against hand-written CSV files and reads the tables
 * back. It checks the field mapping, the malformed lines that are dropped, each table's done or
 * notdone icon, and what happens on errors and on a second import. Each test writes files with
 * Sincronizacion.escribir and calls abrir so every queued import finishes. It then compares rows
 * joined with '|'.
 */
package com.melvano.simobile;

import static com.melvano.simobile.Sincronizacion.*;
import static com.melvano.simobile.SincroActivityTest.icono;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ImportacionesTest {

    /**
     * GregorianCalendar months are zero-based, so callers pass Calendar constants. milis(2021,
     * Calendar.MARCH, 5) is local midnight of 5 March 2021 in milliseconds, the form dd/MM/yyyy
     * dates are expected in.
     */
    static String milis(int anio, int mes, int dia) {
        return String.valueOf(new GregorianCalendar(anio, mes, dia).getTimeInMillis());
    }

    @Test
    public void clientesDeNueveYOchoCamposYPartidosEnDosLineas() throws Exception {
        // Covers a full nine-field line and a five-field line that is expected to be dropped. It
        // also covers an eight-field line whose missing email is stored empty, and a record split
        // into a 4-field and a 5-field line that are expected to join into one row.
        escribir(melvano(), "clientes.csv", "1;Ana;Calle 1;Salta;111;RI;L1;20-1;ana@x.com\n"
                + "suelta;sin;primera;parte;x\n2;Beto;Calle 2;Jujuy;222;CF;L2;20-2\n"
                + "3;Caro;Calle 3;Tucuman\n333;MO;L3;20-3;caro@x.com\n");
        SincroActivity activity = abrir();
        // The table's column order differs from the file's: the eighth CSV field (20-1) comes
        // right after the fifth.
        assertEquals(asList("1|Ana|Calle 1|Salta|111|20-1|RI|L1|ana@x.com",
                "2|Beto|Calle 2|Jujuy|222|20-2|CF|L2|",
                "3|Caro|Calle 3|Tucuman|333|20-3|MO|L3|caro@x.com"), filas("select * from clientes"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincCliente));
    }

    @Test
    public void rutasGuardanElVendedorYLasRutasAVisitar() throws Exception {
        // The VENDEDOR line is expected to be ignored and 15 stored as the seller code. Each route
        // starts with id_estado_visita and enviado at 0.
        escribir(melvano(), "rutas.csv", "VENDEDOR\n15\n1;1;100\n2;2;200\n");
        SincroActivity activity = abrir();
        assertEquals(asList("15"), filas("select codigo_vendedor from temp_variables"));
        assertEquals(asList("1|1|100|0|0", "2|2|200|0|0"),
                filas("select id, orden, id_cliente, id_estado_visita, enviado from rutas"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincRuta));
    }

    @Test
    public void historico() throws Exception {
        // The two-field line is expected to be skipped, and observacion is left empty because the
        // file has no such field.
        escribir(melvano(), "historico.csv", "100;101;2021;3;10;1\n200;102;2021;4;5;0\nincompleta;1\n");
        SincroActivity activity = abrir();
        assertEquals(asList("100|101|2021|3|10|1|", "200|102|2021|4|5|0|"), filas("select id_cliente, id_producto, "
                + "anio, mes, cantidad, cantidad_bonif, observacion from historico"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincHistorico));
    }

    @Test
    public void productosConComillaSimpleYCamposOpcionales() throws Exception {
        // Fields 0, 5, 8 and 9 are not stored. The single quotes around the description are
        // stripped but the inner double quotes kept, and TRUE and true become 1. The second line
        // stops after twelve fields, so its last two columns are expected as 0.
        escribir(melvano(), "productos.csv", "0;101;'Yerba \"Suave\"';R1;1;x;10.5;12.5;x;x;obs;1;TRUE;true\n"
                + "0;102;Azucar;R1;2;x;2.5;8.25;x;x;;0\n");
        SincroActivity activity = abrir();
        assertEquals(asList("101|Yerba \"Suave\"|R1|1|10.5|12.5|1|obs|1|1", "102|Azucar|R1|2|2.5|8.25|0||0|0"),
                filas("select * from productos"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincProducto));
    }

    @Test
    public void listasDePrecios() throws Exception {
        // 31/12/2021 would be invalid as month first, so this line shows the field is read as
        // day/month/year.
        escribir(melvano(), "listasdeprecios.csv", "101;1;Lista 1;12.5;05/03/2021\n102;2;Lista 2;8.75;31/12/2021\n");
        SincroActivity activity = abrir();
        assertEquals(asList("101|1|Lista 1|12.5|" + milis(2021, Calendar.MARCH, 5),
                "102|2|Lista 2|8.75|" + milis(2021, Calendar.DECEMBER, 31)), filas("select * from listas_precios"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincListasPrecios));
    }

    @Test
    public void familiasYRubrosCuandoNoHayFamilias() throws Exception {
        escribir(melvano(), "familias.csv", "1;Yerbas\n2;Azucares\n");
        abrir();
        assertEquals(asList("1|Yerbas", "2|Azucares"), filas("select * from familias"));
        // The first run consumed familias.csv, so this run finds only rubros.csv. Its rows are
        // expected to replace those of the familias table.
        escribir(melvano(), "rubros.csv", "3;Fideos\n4;Aceites\n");
        SincroActivity activity = abrir();
        assertEquals(asList("3|Fideos", "4|Aceites"), filas("select * from familias"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincFamilia));
    }

    @Test
    public void plazosDeEntrega() throws Exception {
        escribir(melvano(), "plazos.csv", "1;Contado;0\n2;30 dias;30\n");
        SincroActivity activity = abrir();
        assertEquals(asList("1|Contado|0", "2|30 dias|30"), filas("select * from plazos_entrega"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincPlazos));
    }

    @Test
    public void cuentaCorrienteConFechasDiaMesAnio() throws Exception {
        // Both dates are stored as epoch milliseconds, and the amounts are stored as written.
        escribir(melvano(), "ctacteclte.csv", "100;FA-0001;05/03/2021;1500.5;200.25\n101;FA-0002;31/12/2021;10.5;0.25\n");
        SincroActivity activity = abrir();
        assertEquals(asList("100|FA-0001|" + milis(2021, Calendar.MARCH, 5) + "|1500.5|200.25",
                "101|FA-0002|" + milis(2021, Calendar.DECEMBER, 31) + "|10.5|0.25"), filas("select * from ctacte_clientes"));
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincCtaCteClte));
    }

    @Test
    public void configuracionesGuardanLosEmailsYLasOpcionesConocidas() throws Exception {
        // Codes 1 to 4 are emails, and only the first three are expected in the table. The three
        // known keys are saved as a string, a boolean and an int. The unknown key is not saved,
        // which is why the preferences hold exactly 3 entries.
        escribir(melvano(), "configuraciones.csv", "1;a@x.com\n2;b@x.com\n3;c@x.com\n4;d@x.com\n"
                + "buscar_cliente;Direccion\nfecha_exportacion;true\nporc_max_decuento;15\nclave_desconocida;1\n");
        SincroActivity activity = abrir();
        assertEquals(asList("1|a@x.com", "2|b@x.com", "3|c@x.com"), filas("select * from emails"));
        SharedPreferences preferencias = RuntimeEnvironment.getApplication()
                .getSharedPreferences("configuraciones", Context.MODE_PRIVATE);
        assertEquals("BUSCAR_CLIENTE_DIRECCION", preferencias.getString("buscar_cliente", null));
        assertTrue(preferencias.getBoolean("fecha_exportacion", false));
        assertEquals(15, preferencias.getInt("porc_max_decuento", 0));
        assertEquals(3, preferencias.getAll().size());
        assertEquals(R.drawable.done, icono(activity, R.id.imgSincEmail));
    }

    @Test
    public void sinArchivoODatoNoNumericoDaErrorYConservaLasFilas() throws Exception {
        // The first run imports plazos, and plazos.csv is gone for the second run. That gives a
        // "plazos error" while the old row is kept.
        escribir(melvano(), "plazos.csv", "1;Contado;0\n");
        abrir();
        // "marzo" is not an integer month, so the historico import is expected to fail on this
        // line.
        escribir(melvano(), "historico.csv", "100;101;2021;marzo;10;1\n");
        SincroActivity activity = abrir();
        assertTrue(ShadowToast.showedToast("plazos error"));
        assertEquals(R.drawable.notdone, icono(activity, R.id.imgSincPlazos));
        assertTrue(ShadowToast.showedToast("historico error"));
        assertEquals(R.drawable.notdone, icono(activity, R.id.imgSincHistorico));
        // The dialog is expected to close even when imports fail.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("1|Contado|0"), filas("select * from plazos_entrega"));
    }

    @Test
    public void unaSegundaImportacionReemplazaLasFilasSalvoLasRutas() throws Exception {
        // On the second run productos and the seller code are replaced. In routes, id 2 keeps its
        // first values (2;2;200 rather than 2;5;999), id 1 stays although it is absent from the
        // new file, and id 3 is added.
        escribir(melvano(), "productos.csv", "0;101;Yerba;R1;1;x;0;12.5;x;x;;1\n");
        escribir(melvano(), "rutas.csv", "15\n1;1;100\n2;2;200\n");
        abrir();
        escribir(melvano(), "productos.csv", "0;102;Azucar;R1;2;x;0;8;x;x;;1\n");
        escribir(melvano(), "rutas.csv", "16\n2;5;999\n3;3;300\n");
        abrir();
        assertEquals(asList("102"), filas("select codigo from productos"));
        assertEquals(asList("16"), filas("select codigo_vendedor from temp_variables"));
        assertEquals(asList("1|1|100", "2|2|200", "3|3|300"), filas("select id, orden, id_cliente from rutas"));
    }
}

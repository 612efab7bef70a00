/*
 * Reads and writes order lines in the "pedidos" table of the local SQLite database, joining them
 * to "productos" and "rutas" to build lists, sales totals and a text export of visited route
 * stops. Every method that queries directly opens a fresh connection through SiMobileOpenHelper,
 * keeps it in the static bd field and closes it before returning. set chooses between insert,
 * update and deleteProducto by first looking up the existing line with get. deleteVentas and
 * marcarVentasEmail change route rows through RutasDB, and listventas reads routes and their order
 * lines into one string.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.melvano.simobile.model.Pedido;
import com.melvano.simobile.model.PlazoEntrega;
import com.melvano.simobile.model.Producto;
import com.melvano.simobile.model.Ruta;
import com.melvano.simobile.model.Ventas;
import com.melvano.simobile.util.SettingsHelper;
import com.melvano.simobile.util.TipoExportacion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PedidosDB {

    /**
     * Shared by every instance and reassigned by each method, so a method must finish with its
     * connection before another method reopens it; listventas therefore calls getVendedor before
     * opening its own.
     */
    private static SQLiteDatabase bd;
    /**
     * Used to build database helpers, the ProductosDB and RutasDB lookups, and to read export
     * settings.
     */
    Context context;

    public PedidosDB(Context context) {
        this.context = context;
    }

    /**
     * Returns the order lines of one route stop and client, each with its product loaded; the
     * inner join drops lines whose product code has no row in productos.
     */
    public List<Pedido> list(int idRuta, int idCliente) {
        List<Pedido> list = new ArrayList<Pedido>();
        bd = new SiMobileOpenHelper(context).getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("pedidos ped inner join productos pr ON (pr.codigo = ped.id_producto) ");
        String[] projection = {
                "ped.id",
                "ped.id_ruta",
                "pr.codigo",
                "ped.cantidad",
                "pr.precio",
                "pr.desc_corta",
                "ped.id_cliente",
                "pr.id_familia",
                "ped.precio AS precio_pedido",
                "ped.id_plazo_entrega",
                "ped.id_lista_precios",
                "ped." + Pedido.COLUMN_NAME_CANTIDAD_CAMBIO,
                "ped." + Pedido.COLUMN_NAME_CANTIDAD_BONIF,
                "ped." + Pedido.COLUMN_NAME_NOTA_CAMBIO,
                "ped." + Pedido.COLUMN_NAME_NOTA_BONIF
        };
        String selection = "id_ruta =? AND id_cliente =?";
        Cursor cursor = queryBuilder.query(bd, projection, selection, new String[]{String.valueOf(idRuta), String.valueOf(idCliente)}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A stored price of 0 falls back to the current product price, and so does NULL, which
            // the SQLite cursor reads as 0; for example ped.precio 0 and pr.precio 12.5 gives
            // 12.5.
            double precioPedido = cursor.getDouble(cursor.getColumnIndex("precio_pedido"));
            if (precioPedido == 0)
                precioPedido = cursor.getDouble(cursor.getColumnIndex("precio"));
            String idProducto = cursor.getString(cursor.getColumnIndex("codigo"));
            // Each row makes a separate ProductosDB lookup, so a stop with N lines runs N extra
            // queries.
            Producto producto = new ProductosDB(context).get(idProducto);
            Pedido result = new Pedido(cursor.getInt(cursor.getColumnIndex("id")), idRuta, idProducto, producto,
                    cursor.getDouble(cursor.getColumnIndex("cantidad")), precioPedido, cursor.getString(cursor.getColumnIndex("desc_corta")),
                    idCliente, cursor.getString(cursor.getColumnIndex("id_familia")),
                    cursor.getInt(cursor.getColumnIndex("id_plazo_entrega")),
                    cursor.getInt(cursor.getColumnIndex("id_lista_precios")),
                    cursor.getDouble(cursor.getColumnIndex(Pedido.COLUMN_NAME_CANTIDAD_CAMBIO)),
                    cursor.getString(cursor.getColumnIndex(Pedido.COLUMN_NAME_NOTA_CAMBIO)),
                    cursor.getDouble(cursor.getColumnIndex(Pedido.COLUMN_NAME_CANTIDAD_BONIF)),
                    cursor.getString(cursor.getColumnIndex(Pedido.COLUMN_NAME_NOTA_BONIF)));

            list.add(result);
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();
        return list;
    }

    /**
     * Takes codigo_vendedor from the first row of temp_variables, or returns an empty string when
     * the table has no rows.
     */
    public String getVendedor() {
        bd = new SiMobileOpenHelper(context).getReadableDatabase();
        Cursor cursor = bd.query("temp_variables", new String[]{"codigo_vendedor"}, null, null, null, null, null);
        cursor.moveToFirst();
        String vendedor = "";
        if (!cursor.isAfterLast())
            vendedor = cursor.getString(0);
        cursor.close();
        bd.close();
        return vendedor;
    }

    /**
     * Builds the export text: the seller code, then one block per client separated by blank lines,
     * shaped as "date;client;state;" followed by one
     * "product#qty#price#term#list#change#bonus#changeNote#bonusNote;" entry per order line, then
     * the flattened observations ended by "*", then ";" and the route's delivery term.
     */
    String listventas(TipoExportacion tipoExportacion, int idRuta, Calendar fecha) {

        String result = getVendedor();

        bd = new SiMobileOpenHelper(context).getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("rutas");
        // "max(id_cliente)" is read by position 2 further down. Because rows are grouped by
        // id_cliente, it equals the group's client, and the other bare columns come from one row
        // of that group.
        String[] projection = {
                "id",
                "orden",
                "max(id_cliente)",
                "id_estado_visita",
                "observaciones",
                "fecha_visita",
                PlazoEntrega.COLUMN_NAME_ID
        };
        // Every route still in the AVisitar state is left out. EMAIL also skips routes already
        // sent, and INDIVIDUAL with a positive idRuta narrows to that single route row.
        String selection = "id_estado_visita != ?";

        if (tipoExportacion.equals(TipoExportacion.EMAIL))
            selection += " AND enviado != 1";

        if (tipoExportacion.equals(TipoExportacion.INDIVIDUAL) && idRuta > 0)
            selection += " AND id == " + idRuta;

        // Grouping by client yields one block per client even when several route rows share it;
        // blocks are ordered by visit date.
        Cursor cursor = queryBuilder.query(bd, projection, selection, new String[]{String.valueOf(Ruta.AVisitar)}, "id_cliente", null, "fecha_visita");

        // Built once and reused for every client in the loop below.
        SQLiteQueryBuilder queryBuilder2 = new SQLiteQueryBuilder();
        queryBuilder2.setTables("pedidos ped inner join productos pr on (ped.id_producto = pr.codigo)");
        String[] projection2 = {
                "ped.fecha_pedido",
                "ped.id_cliente",
                "ped.id_producto",
                "pr.precio",
                "ped.cantidad",
                "ped.precio AS precio_pedido",
                "ped.id_plazo_entrega",
                "ped.id_lista_precios",
                "ped." + Pedido.COLUMN_NAME_CANTIDAD_CAMBIO,
                "ped." + Pedido.COLUMN_NAME_CANTIDAD_BONIF,
                "ped." + Pedido.COLUMN_NAME_NOTA_CAMBIO,
                "ped." + Pedido.COLUMN_NAME_NOTA_BONIF
        };
        String fechaExportacion;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            String estadoVisita = cursor.getString(cursor.getColumnIndex("id_estado_visita"));
            String observaciones = cursor.getString(cursor.getColumnIndex("observaciones"));
            // When the setting is on, every block gets the given export time in dd/MM/yyyy HH:mm
            // format; otherwise each block uses the stored visit date text.
            if (SettingsHelper.usaFechaExportacion(this.context))
                fechaExportacion = sdf.format(fecha.getTime());
            else
                fechaExportacion = cursor.getString(cursor.getColumnIndex("fecha_visita"));
            String idCliente = cursor.getString(2);
            int idPlazoEntrega = cursor.getInt(cursor.getColumnIndex(PlazoEntrega.COLUMN_NAME_ID));

            String selection2 = "ped.id_cliente = ? ";

            // Lines are picked by client only, not by route, so every stored line of that client
            // lands in its block.
            Cursor cursor2 = queryBuilder2.query(bd, projection2, selection2, new String[]{idCliente}, null, null, null);

            result += "\r\n\r\n";
            result += fechaExportacion + ";" + idCliente + ";" + estadoVisita + ";";

            String sValue;
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {

                // Read as text, so only a NULL stored price switches to the product price. A
                // stored 0 is exported as "0.0", unlike in list.
                sValue = cursor2.getString(cursor2.getColumnIndex("precio_pedido"));

                if (sValue == null) {
                    sValue = cursor2.getString(cursor2.getColumnIndex("precio"));
                }

                String idProducto = cursor2.getString(cursor2.getColumnIndex("id_producto"));
                String cantidad = cursor2.getString(cursor2.getColumnIndex("cantidad"));
                int idPlazo = cursor2.getInt(cursor2.getColumnIndex("id_plazo_entrega"));
                // A line term of 0 means none was chosen, so the line inherits the term of the
                // route row.
                if (idPlazo == 0)
                    idPlazo = idPlazoEntrega;
                int idListaPrecios = cursor2.getInt(cursor2.getColumnIndex("id_lista_precios"));
                double cantidadCambio = cursor2.getDouble(cursor2.getColumnIndex(Pedido.COLUMN_NAME_CANTIDAD_CAMBIO));
                double cantidadBonif = cursor2.getDouble(cursor2.getColumnIndex(Pedido.COLUMN_NAME_CANTIDAD_BONIF));
                // Line breaks would collide with the "\r\n\r\n" separator between client blocks,
                // so each one becomes a space.
                String notaCambio = cursor2.getString(cursor2.getColumnIndex(Pedido.COLUMN_NAME_NOTA_CAMBIO)).replaceAll("\\r\\n|\\r|\\n", " ");
                String notaBonif = cursor2.getString(cursor2.getColumnIndex(Pedido.COLUMN_NAME_NOTA_BONIF)).replaceAll("\\r\\n|\\r|\\n", " ");

                // The two quantities use the device locale, so 1.5 prints as "1.50" under a US
                // locale and as "1,50" under a Spanish one.
                result += String.format(Locale.getDefault(), "%s#%s#%s#%s#%s#%.2f#%.2f#%s#%s;", idProducto, cantidad, sValue, idPlazo, idListaPrecios,
                        cantidadCambio, cantidadBonif, notaCambio, notaBonif);

                cursor2.moveToNext();
            }
            cursor2.close();

            // A NULL observation becomes empty text, so the "*" terminator is always written.
            if (observaciones == null)
                observaciones = "";
            result += observaciones.replaceAll("\\r\\n|\\r|\\n", " ") + "*";

            result += String.format(";%1$s", idPlazoEntrega);

            cursor.moveToNext();
        }
        cursor.close();

        bd.close();

        return result;
    }

    /**
     * Puts every visited route (state neither AVisitar nor Pendiente) back to AVisitar, unsent,
     * with no observations or identifier, then deletes order lines and all of temp_pedidos. A
     * positive idRuta limits the reset and line deletion to that route; the return value is always
     * 0.
     */
    public long deleteVentas(int idRuta) {
        SiMobileOpenHelper siMobileOpenHelper = new SiMobileOpenHelper(context);
        bd = siMobileOpenHelper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("rutas rut");
        String[] projection = {
                "id",
        };
        String selection = "id_estado_visita != ? AND id_estado_visita != ?";
        if (idRuta > 0) {
            // limita a la ruta indicada
            selection += " AND id == " + idRuta;
        }

        // Routes in Pendiente keep their state and their order lines' route is not reset.
        Cursor cursor = queryBuilder.query(bd, projection, selection, new String[]{String.valueOf(Ruta.AVisitar), String.valueOf(Ruta.Pendiente)}, null, null, null);
        RutasDB rutasDB = new RutasDB(context);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each route is reloaded and saved through RutasDB while this read cursor is still
            // open.
            Ruta ruta = rutasDB.get(cursor.getString(0));
            ruta.setIdEstadoVisita(Ruta.AVisitar);
            ruta.setEnviado(0);
            // limpia las otras propiedades de la ruta
            ruta.setObservaciones("");
            ruta.setIdentificadorUnico(null);

            rutasDB.update(ruta);
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();

        // Runs only after the reset loop. With idRuta 0 or negative, selection stays null and
        // every row of pedidos is deleted.
        bd = siMobileOpenHelper.getWritableDatabase();
        // delete
        selection = null;
        if (idRuta > 0) {
            // limita a la ruta indicada
            selection = "id_ruta = " + idRuta;
        }
        bd.delete("pedidos", selection, null);
        bd.close();

        // elimina temp_pedidos
        bd = siMobileOpenHelper.getWritableDatabase();
        // Cleared in full whatever idRuta was given.
        bd.delete("temp_pedidos", null, null);
        bd.close();
        return 0;
    }

    /**
     * Upserts by route and product. An existing line takes the new quantity, term, price, list,
     * change, bonus and notes, but keeps its client and order date. It is updated while its
     * quantity is non-zero or change or bonus is positive, and deleted otherwise; for example a
     * line with quantity 5 set to quantity 0, change 0, bonus 0 is removed. A new line is inserted
     * only under the same condition. Returns the affected row count, the new row id, or 0 when
     * nothing was written.
     */
    long set(Pedido pedido) {
        long output = 0;
        Pedido registered = this.get(pedido.getIdRuta(), pedido.getIdProducto()); // devuelve pedido si existe (si no existe devuelve null)
        if (registered != null) {
            // actualiza pedido existente
            registered.setCantidad(pedido.getCantidad());
            registered.setIdPlazoEntrega(pedido.getIdPlazoEntrega());
            registered.setPrecio(pedido.getPrecio());
            registered.setIdListaPrecios(pedido.getIdListaPrecios());
            registered.setCantidadCambio(pedido.getCantidadCambio());
            registered.setCantidadBonif(pedido.getCantidadBonif());
            registered.setNotaCambio(pedido.getNotaCambio());
            registered.setNotaBonif(pedido.getNotaBonif());

            if (registered.getCantidad() != 0 || pedido.getCantidadCambio() > 0 || pedido.getCantidadBonif() > 0) {
                output = this.update(registered);
            } else
                output = this.deleteProducto(registered.getIdRuta(), registered.getIdProducto());
        } else {
            // inserta nuevo solo si hay cantidad, cambio o bonificación
            if (pedido.getCantidad() != 0 || pedido.getCantidadCambio() > 0 || pedido.getCantidadBonif() > 0) {
                output = this.insert(pedido);
            }
        }
        return output;
    }

    /**
     * Maps a Pedido to column values. The id is included only for update, since insert leaves it
     * out of the new row.
     */
    private void cargaValoresDeEntidad(ContentValues values, Pedido pedido, Boolean incluirID) {
        if (incluirID) {
            values.put(Pedido.COLUMN_NAME_ID, pedido.getId());
        }
        values.put(Pedido.COLUMN_NAME_ID_PRODUCTO, pedido.getIdProducto());
        values.put(Pedido.COLUMN_NAME_ID_RUTA, pedido.getIdRuta());
        values.put(Pedido.COLUMN_NAME_ID_CLIENTE, pedido.getIdCliente());
        values.put(Pedido.COLUMN_NAME_CANTIDAD, pedido.getCantidad());
        values.put(Pedido.COLUMN_NAME_FECHA_PEDIDO, pedido.getFecha_pedido());
        values.put(Pedido.COLUMN_NAME_PRECIO, pedido.getPrecio());
        values.put(Pedido.COLUMN_NAME_ID_PLAZO_ENTREGA, pedido.getIdPlazoEntrega());
        values.put(Pedido.COLUMN_NAME_ID_LISTA_PRECIOS, pedido.getIdListaPrecios());
        values.put(Pedido.COLUMN_NAME_CANTIDAD_CAMBIO, pedido.getCantidadCambio());
        values.put(Pedido.COLUMN_NAME_NOTA_CAMBIO, pedido.getNotaCambio());
        values.put(Pedido.COLUMN_NAME_CANTIDAD_BONIF, pedido.getCantidadBonif());
        values.put(Pedido.COLUMN_NAME_NOTA_BONIF, pedido.getNotaBonif());
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public long insert(Pedido pedido) {
        ContentValues values = new ContentValues();
        cargaValoresDeEntidad(values, pedido, false);

        // Insertando nuevo row
        bd = new SiMobileOpenHelper(context).getWritableDatabase();
        long output = bd.insert("pedidos", null, values);
        bd.close();
        return output;
    }

    /**
     * Matches on id alone and returns the number of changed rows, so 0 means the id no longer
     * exists.
     */
    public long update(Pedido pedido) {
        ContentValues values = new ContentValues();
        cargaValoresDeEntidad(values, pedido, true);

        // actualiza el row por id
        bd = new SiMobileOpenHelper(context).getWritableDatabase();
        long output = bd.update("pedidos",
                values, "id = ?",
                new String[]{String.valueOf(pedido.getId())});
        bd.close();
        return output;
    }

    /**
     * Returns how many lines of that route stop and client were removed.
     */
    public long delete(int id_ruta, int id_cliente) {
        // elimina los pedidos de la ruta y cliente
        bd = new SiMobileOpenHelper(context).getWritableDatabase();
        long output = bd.delete("pedidos",
                "id_ruta = ? AND id_cliente = ?",
                new String[]{"" + id_ruta, "" + id_cliente});
        bd.close();
        return output;
    }

    /**
     * Used by set when a line ends up with no quantity, change or bonus.
     */
    private long deleteProducto(int idRuta, String idProducto) {
        bd = new SiMobileOpenHelper(context).getWritableDatabase();
        long output = bd.delete("pedidos",
                "id_ruta = ? AND id_producto = ?",
                new String[]{"" + idRuta, idProducto});
        bd.close();
        return output;
    }

    /**
     * Removes every order line of every route and returns the count.
     */
    public long deleteAll() {
        bd = new SiMobileOpenHelper(context).getWritableDatabase();
        long output = bd.delete("pedidos", null, null);
        bd.close();
        return output;
    }

    /**
     * Returns the first line for the route and product, or null if there is none. Description and
     * family are left empty, since only pedidos is read.
     */
    public Pedido get(int id_ruta, String id_producto) {
        List<Pedido> list = new ArrayList<Pedido>();
        bd = new SiMobileOpenHelper(context).getReadableDatabase();
        String[] projection = {
                "id",
                "id_ruta",
                "id_cliente",
                "id_producto",
                "cantidad",
                "fecha_pedido",
                "precio",
                "id_plazo_entrega",
                "id_lista_precios",
                Pedido.COLUMN_NAME_CANTIDAD_CAMBIO,
                Pedido.COLUMN_NAME_CANTIDAD_BONIF,
                Pedido.COLUMN_NAME_NOTA_CAMBIO,
                Pedido.COLUMN_NAME_NOTA_BONIF
        };
        String selection = "id_ruta =? AND id_producto =?";
        Cursor cursor = bd.query("pedidos", projection, selection,
                new String[]{String.valueOf(id_ruta), id_producto}, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String idProducto = cursor.getString(cursor.getColumnIndex("id_producto"));
            Producto producto = new ProductosDB(context).get(idProducto);

            Pedido result = new Pedido(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("id_ruta")),
                    idProducto,
                    producto,
                    cursor.getDouble(cursor.getColumnIndex("cantidad")),
                    cursor.getDouble(cursor.getColumnIndex("precio")),
                    "",
                    cursor.getInt(cursor.getColumnIndex("id_cliente")),
                    "",
                    cursor.getInt(cursor.getColumnIndex("id_plazo_entrega")),
                    cursor.getInt(cursor.getColumnIndex("id_lista_precios")),
                    cursor.getDouble(cursor.getColumnIndex(Pedido.COLUMN_NAME_CANTIDAD_CAMBIO)),
                    cursor.getString(cursor.getColumnIndex(Pedido.COLUMN_NAME_NOTA_CAMBIO)),
                    cursor.getDouble(cursor.getColumnIndex(Pedido.COLUMN_NAME_CANTIDAD_BONIF)),
                    cursor.getString(cursor.getColumnIndex(Pedido.COLUMN_NAME_NOTA_BONIF)));

            // Position 5 is fecha_pedido in the projection above, so reordering that array changes
            // what lands here.
            result.setFecha_pedido(cursor.getString(5));

            list.add(result);
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();

        if (list.size() > 0)
            return list.get(0);
        else
            return null;
    }

    /**
     * For each family with at least one ordered product, adds up, over all of that family's
     * products, the ordered quantity and the quantity times the current product price. Stored
     * order prices are not used. For example, A at 2 ordered 3 and B at 5 ordered 1 gives quantity
     * 4 and total 11.
     */
    public List<Ventas> ventasPorFamilia() {
        List<Ventas> list = new ArrayList<Ventas>();
        bd = new SiMobileOpenHelper(context).getReadableDatabase();

        String query = "select distinct pr.id_familia from productos pr inner join pedidos ped on (pr.codigo = ped.id_producto)";

        Cursor cursor = bd.rawQuery(query, null);

        Log.d("Ventas por familia: ", "familias por productos pedidos: " + cursor.getCount());

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            String query2 = "select codigo, precio from productos where id_familia=?";

            Cursor cursor2 = bd.rawQuery(query2, new String[]{cursor.getString(0)});

            cursor2.moveToFirst();

            double tventa = 0;
            double cantidad = 0;

            while (!cursor2.isAfterLast()) {

                String query3 = "select sum(cantidad) from pedidos where id_producto=?";

                Cursor cursor3 = bd.rawQuery(query3, new String[]{cursor2.getString(0)});

                cursor3.moveToFirst();

                // A product with no orders gets a NULL sum, which reads as 0 and adds nothing.
                double c = cursor3.getDouble(0);
                tventa += c * cursor2.getDouble(1);
                cantidad += c;

                cursor3.close();
                cursor2.moveToNext();
            }
            cursor2.close();

            // Column 0, the family id, fills both the numeric and the text field.
            list.add(new Ventas(0, cursor.getInt(0), cursor.getString(0), 0, "", cantidad, tventa));
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();
        return list;
    }

    /**
     * For each ordered product, returns its description, the total ordered quantity and that
     * quantity times the current product price; for example 3 units at 2.5 gives 7.5.
     */
    public List<Ventas> ventasPorProducto() {
        List<Ventas> list = new ArrayList<Ventas>();
        bd = new SiMobileOpenHelper(context).getReadableDatabase();

        String query = "select distinct pr.codigo from productos pr inner join pedidos ped on (pr.codigo = ped.id_producto)";

        Cursor cursor = bd.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            String query2 = "select precio, desc_corta from productos where codigo=?";
            String query3 = "select sum(cantidad) from pedidos where id_producto=?";

            Cursor cursor2 = bd.rawQuery(query2, new String[]{cursor.getString(0)});
            Cursor cursor3 = bd.rawQuery(query3, new String[]{cursor.getString(0)});

            cursor2.moveToFirst();
            cursor3.moveToFirst();

            list.add(new Ventas(0, 0, "", cursor.getInt(0),
                    cursor2.getString(1), cursor3.getDouble(0), cursor3.getDouble(0) * cursor2.getDouble(0)));

            cursor3.close();
            cursor2.close();

            cursor.moveToNext();
        }
        cursor.close();
        bd.close();
        return list;
    }

    /**
     * Adds stored price times quantity over lines whose product exists. With no lines, SUM gives
     * NULL, which reads as 0, and a stored price of 0 contributes nothing.
     */
    public double vendido() {
        bd = new SiMobileOpenHelper(context).getReadableDatabase();

        String query = "select sum(ped.precio * ped.cantidad) from productos pr inner join pedidos ped on (pr.codigo = ped.id_producto)";
        Cursor cursor = bd.rawQuery(query, null);

        cursor.moveToFirst();

        double ingreso = cursor.getDouble(0);
        cursor.close();
        bd.close();
        return ingreso;
    }

    // marca como enviadas las rutas visitadas que aún no se enviaron
    long marcarVentasEmail() {
        // Uses the same visited-state filter as deleteVentas plus enviado '0'. Each matching route
        // is reloaded and saved through RutasDB with enviado 1, and the return value is always 0.
        bd = new SiMobileOpenHelper(context).getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("rutas");
        String[] projection = {
                "id",
                "orden",
                "id_cliente",
                "id_estado_visita",
                "observaciones"
        };
        String selection = "id_estado_visita != ? AND id_estado_visita != ? AND enviado = '0'";

        Cursor cursor = queryBuilder.query(bd, projection, selection, new String[]{String.valueOf(Ruta.AVisitar), String.valueOf(Ruta.Pendiente)}, null, null, null);
        RutasDB rutasDB = new RutasDB(context);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ruta ruta = rutasDB.get(cursor.getString(0));
            ruta.setEnviado(1);

            rutasDB.update(ruta);
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();

        return 0;
    }
}

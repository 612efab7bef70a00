/*
 * Opens simobile.db, creates all its tables the first time, and gives the handlers two one-shot
 * helpers: insertar adds a row and borrar empties a table. Both open the writable database, run
 * one statement and close it, so each call uses its own connection and no caller holds the
 * database open between calls.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. Column names are the ones that the handlers' SQL reads.
 */
public class SiMobileOpenHelper extends SQLiteOpenHelper {

    private static final String NOMBRE_BD = "simobile.db";
    /**
     * onCreate runs only when simobile.db does not exist yet, so edits to the CREATE statements
     * below reach only a newly created database.
     */
    private static final int VERSION_BD = 1;

    // pedidos and temp_pedidos share the same columns.
    private static final String COLUMNAS_PEDIDOS = " (id INTEGER PRIMARY KEY AUTOINCREMENT, id_producto TEXT, "
            + "id_ruta INTEGER, id_cliente INTEGER, cantidad NUMERIC, fecha_pedido TEXT, precio REAL, "
            + "id_plazo_entrega INTEGER, id_lista_precios INTEGER, cantidad_cambio REAL, nota_cambio TEXT, "
            + "cantidad_bonif REAL, nota_bonif TEXT)";

    public SiMobileOpenHelper(Context context) {
        super(context, NOMBRE_BD, null, VERSION_BD);
    }

    @Override
    public void onCreate(SQLiteDatabase bd) {
        // clientes has no primary key, and neither do emails, productos, familias, plazos_entrega,
        // listas_precios and ctacte_clientes, so inserting the same values twice keeps two rows.
        bd.execSQL("CREATE TABLE clientes (codigo TEXT, nombre TEXT, direccion TEXT, localidad TEXT, "
                + "telefono TEXT, cuit TEXT, condicion_iva TEXT, lista_precios TEXT, email TEXT)");
        bd.execSQL("CREATE TABLE emails (id INTEGER, email TEXT)");
        // A route id that is already stored keeps its row when the routes file is imported again.
        bd.execSQL("CREATE TABLE rutas (id INTEGER PRIMARY KEY, orden INTEGER, id_cliente INTEGER, "
                + "id_estado_visita INTEGER, enviado INTEGER DEFAULT 0, observaciones TEXT, fecha_visita TEXT, "
                + "id_plazo_entrega INTEGER, identificador_unico TEXT)");
        // temp_variables has one column; RutasDB empties it before each insert, so it holds a
        // single row.
        bd.execSQL("CREATE TABLE temp_variables (codigo_vendedor TEXT)");
        bd.execSQL("CREATE TABLE historico (id INTEGER PRIMARY KEY AUTOINCREMENT, id_cliente INTEGER, "
                + "id_producto TEXT, anio INTEGER, mes INTEGER, cantidad INTEGER, cantidad_bonif INTEGER, "
                + "observacion TEXT)");
        bd.execSQL("CREATE TABLE productos (codigo TEXT, desc_corta TEXT, rubro TEXT, id_familia TEXT, "
                + "porc_dto REAL, precio REAL, activo INTEGER, observacion TEXT, posee_promocion INTEGER, "
                + "mostrar_precio INTEGER)");
        bd.execSQL("CREATE TABLE familias (id TEXT, descripcion TEXT)");
        bd.execSQL("CREATE TABLE plazos_entrega (id_plazo_entrega INTEGER, descripcion TEXT, dias INTEGER)");
        bd.execSQL("CREATE TABLE listas_precios (id_producto TEXT, id_lista INTEGER, descripcion TEXT, "
                + "precio REAL, fecha INTEGER)");
        bd.execSQL("CREATE TABLE ctacte_clientes (id_cliente TEXT, comprobante TEXT, fecha INTEGER, "
                + "importe REAL, saldo REAL)");
        // Both tables come from the same column string, so a change to it alters both in new
        // databases.
        bd.execSQL("CREATE TABLE pedidos" + COLUMNAS_PEDIDOS);
        bd.execSQL("CREATE TABLE temp_pedidos" + COLUMNAS_PEDIDOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase bd, int oldVersion, int newVersion) {
        // There is only version 1.
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    long insertar(String tabla, ContentValues values) {
        SQLiteDatabase bd = getWritableDatabase();
        long output = bd.insert(tabla, null, values);
        bd.close();
        return output;
    }

    long borrar(String tabla) {
        SQLiteDatabase bd = getWritableDatabase();
        // A null where clause deletes every row of the table.
        long output = bd.delete(tabla, null, null);
        bd.close();
        return output;
    }
}

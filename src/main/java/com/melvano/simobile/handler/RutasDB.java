/*
 * Keeps the visit route in the rutas table: it imports new routes without touching stored ones,
 * reads one back by id, updates its visit fields, and stores the current seller code. insert and
 * update share cargaValores, so both write the same six columns; insert adds the id and update
 * matches on it.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvano.simobile.model.Ruta;

public class RutasDB {

    Context context;

    public RutasDB(Context context) {
        this.context = context;
    }

    // A route whose id is already stored is kept as it is, with its visit state.
    public long insert(Ruta ruta) {
        ContentValues values = new ContentValues();
        values.put("id", ruta.getId());
        cargaValores(values, ruta);
        SQLiteDatabase bd = new SiMobileOpenHelper(context).getWritableDatabase();
        // CONFLICT_IGNORE makes SQLite skip a row whose id is already a stored primary key,
        // instead of failing or replacing that row.
        long output = bd.insertWithOnConflict("rutas", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        bd.close();
        return output;
    }

    // temp_variables keeps only the last seller code, the one getVendedor reads.
    public long insert_vendedor(String codigoVendedor) {
        ContentValues values = new ContentValues();
        values.put("codigo_vendedor", codigoVendedor);
        SiMobileOpenHelper helper = new SiMobileOpenHelper(context);
        // The delete and the insert run on separate connections, not in one transaction, so a
        // failed insert leaves the table empty.
        helper.borrar("temp_variables");
        return helper.insertar("temp_variables", values);
    }

    // Null when no route has that id.
    public Ruta get(String id) {
        SQLiteDatabase bd = new SiMobileOpenHelper(context).getReadableDatabase();
        Cursor cursor = bd.query("rutas", new String[]{"id", "orden", "id_cliente", "id_estado_visita", "enviado",
                "observaciones", "identificador_unico"}, "id = ?", new String[]{id}, null, null, null);
        Ruta ruta = null;
        if (cursor.moveToFirst()) {
            // The constructor takes only id, orden and idCliente; the remaining columns are copied
            // in through setters.
            ruta = new Ruta(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            ruta.setIdEstadoVisita(cursor.getInt(3));
            ruta.setEnviado(cursor.getInt(4));
            ruta.setObservaciones(cursor.getString(5));
            ruta.setIdentificadorUnico(cursor.getString(6));
        }
        cursor.close();
        bd.close();
        return ruta;
    }

    /**
     * Returns the number of rows changed, which is 0 when no route has that id; a missing route is
     * never inserted here.
     */
    public long update(Ruta ruta) {
        ContentValues values = new ContentValues();
        cargaValores(values, ruta);
        SQLiteDatabase bd = new SiMobileOpenHelper(context).getWritableDatabase();
        long output = bd.update("rutas", values, "id = ?", new String[]{String.valueOf(ruta.getId())});
        bd.close();
        return output;
    }

    /**
     * fecha_visita and id_plazo_entrega are not among these columns, so neither insert nor update
     * in this class writes them.
     */
    private void cargaValores(ContentValues values, Ruta ruta) {
        values.put("orden", ruta.getOrden());
        values.put("id_cliente", ruta.getIdCliente());
        values.put("id_estado_visita", ruta.getIdEstadoVisita());
        values.put("enviado", ruta.getEnviado());
        values.put("observaciones", ruta.getObservaciones());
        values.put("identificador_unico", ruta.getIdentificadorUnico());
    }
}

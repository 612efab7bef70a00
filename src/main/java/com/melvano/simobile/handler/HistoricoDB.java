/*
 * Empties and refills the historico table with one row per Historico, each call on its own
 * short-lived connection.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;

import com.melvano.simobile.model.Historico;

public class HistoricoDB {

    Context context;

    public HistoricoDB(Context context) {
        this.context = context;
    }

    public long deleteAll() {
        return new SiMobileOpenHelper(context).borrar("historico");
    }

    // The id is left to the table's autoincrement.
    public long insert(Historico historico) {
        ContentValues values = new ContentValues();
        values.put("id_cliente", historico.getIdCliente());
        values.put("id_producto", historico.getIdProducto());
        values.put("anio", historico.getAnio());
        // anio and mes are written as given into INTEGER columns, with no range check.
        values.put("mes", historico.getMes());
        values.put("cantidad", historico.getCantidad());
        values.put("cantidad_bonif", historico.getCantidadBonif());
        values.put("observacion", historico.getObservacion());
        // Returns the row id that SQLite assigned, or -1 when the insert fails.
        return new SiMobileOpenHelper(context).insertar("historico", values);
    }
}

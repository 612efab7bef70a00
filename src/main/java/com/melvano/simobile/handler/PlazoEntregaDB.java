/*
 * Empties and refills plazos_entrega, one row per delivery term, through a new SiMobileOpenHelper
 * on each call.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;

import com.melvano.simobile.model.PlazoEntrega;

public class PlazoEntregaDB {

    Context context;

    public PlazoEntregaDB(Context context) {
        this.context = context;
    }

    public long deleteAll() {
        return new SiMobileOpenHelper(context).borrar("plazos_entrega");
    }

    public long insert(PlazoEntrega plazoEntrega) {
        ContentValues values = new ContentValues();
        // The key goes under the shared constant, which must stay equal to the id_plazo_entrega
        // column created in onCreate, or the insert fails and returns -1.
        values.put(PlazoEntrega.COLUMN_NAME_ID, plazoEntrega.getId());
        values.put("descripcion", plazoEntrega.getDescripcion());
        values.put("dias", plazoEntrega.getDias());
        return new SiMobileOpenHelper(context).insertar("plazos_entrega", values);
    }
}

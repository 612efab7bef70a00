/*
 * Empties and refills listas_precios, one row per price entry, each call opening and closing its
 * own connection.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;

import com.melvano.simobile.model.ListaDePrecios;

public class ListaDePreciosDB {

    Context context;

    public ListaDePreciosDB(Context context) {
        this.context = context;
    }

    public long deleteAll() {
        return new SiMobileOpenHelper(context).borrar("listas_precios");
    }

    // The date is stored in milliseconds.
    public long insert(ListaDePrecios listaDePrecios) {
        ContentValues values = new ContentValues();
        values.put("id_producto", listaDePrecios.getIdProducto());
        values.put("id_lista", listaDePrecios.getIdLista());
        values.put("descripcion", listaDePrecios.getDescripcion());
        // The float price is widened to double and kept in a REAL column.
        values.put("precio", listaDePrecios.getPrecio());
        // A null getFecha throws here, before the row is written.
        values.put("fecha", listaDePrecios.getFecha().getTimeInMillis());
        // Returns the new row id, or -1 on failure.
        return new SiMobileOpenHelper(context).insertar("listas_precios", values);
    }
}

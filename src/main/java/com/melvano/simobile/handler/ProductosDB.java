/*
 * Stores imported products and product families, empties their tables, and reads one product back
 * by code. insert and get use the same ten columns in the same order, so a product written by
 * insert comes back from get with the same fields, booleans included. Each call opens and closes
 * its own connection.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvano.simobile.model.Familia;
import com.melvano.simobile.model.Producto;

public class ProductosDB {

    Context context;

    public ProductosDB(Context context) {
        this.context = context;
    }

    public long deleteAll() {
        return new SiMobileOpenHelper(context).borrar("productos");
    }

    public long deleteFamilias() {
        return new SiMobileOpenHelper(context).borrar("familias");
    }

    // importeIva is the product's price, the "precio" column that the orders and reports read.
    public long insert(Producto producto) {
        ContentValues values = new ContentValues();
        values.put("codigo", producto.getCodigo());
        values.put("desc_corta", producto.getDescripcion());
        values.put("rubro", producto.getRubro());
        values.put("id_familia", producto.getFamilia());
        values.put("porc_dto", producto.getPorcDto());
        values.put("precio", producto.getImporteIva());
        // ContentValues stores booleans as 1 or 0, which is what get compares against 1 to rebuild
        // activo, posee_promocion and mostrar_precio.
        values.put("activo", producto.isActivo());
        values.put("observacion", producto.getObservacion());
        values.put("posee_promocion", producto.isPoseePromocion());
        values.put("mostrar_precio", producto.isMostrarPrecio());
        return new SiMobileOpenHelper(context).insertar("productos", values);
    }

    public long insert(Familia familia) {
        ContentValues values = new ContentValues();
        values.put("id", familia.getId());
        values.put("descripcion", familia.getDescripcion());
        return new SiMobileOpenHelper(context).insertar("familias", values);
    }

    // Null when no product has that code.
    public Producto get(String codigo) {
        SQLiteDatabase bd = new SiMobileOpenHelper(context).getReadableDatabase();
        // productos has no key, so several rows can share a code; only the first row the cursor
        // returns is used.
        Cursor cursor = bd.query("productos", new String[]{"codigo", "desc_corta", "rubro", "id_familia", "porc_dto",
                "precio", "activo", "observacion", "posee_promocion", "mostrar_precio"},
                "codigo = ?", new String[]{codigo}, null, null, null);
        Producto producto = null;
        if (cursor.moveToFirst()) {
            // Cursor indexes follow the projection above, 0 for codigo through 9 for
            // mostrar_precio, and map onto the constructor's parameters in the same order.
            producto = new Producto(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getDouble(4), cursor.getDouble(5), cursor.getInt(6) == 1,
                    cursor.getString(7), cursor.getInt(8) == 1, cursor.getInt(9) == 1);
        }
        // The cursor and the database are closed before returning, on both the found and the
        // not-found paths.
        cursor.close();
        bd.close();
        return producto;
    }
}

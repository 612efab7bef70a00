/*
 * Copies imported customers and their e-mail addresses into the clientes and emails tables, one
 * row per call, and empties each table. Every method builds a new SiMobileOpenHelper, so each call
 * opens and closes its own connection and no two calls share a transaction.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;

import com.melvano.simobile.model.Cliente;
import com.melvano.simobile.model.Email;

public class ClientesDB {

    Context context;

    public ClientesDB(Context context) {
        this.context = context;
    }

    public long deleteAll() {
        return new SiMobileOpenHelper(context).borrar("clientes");
    }

    /**
     * Neither table has a key, so inserting the same codigo twice keeps both rows; the result is
     * the new row id, or -1 when the insert fails.
     */
    public long insert(Cliente cliente) {
        ContentValues values = new ContentValues();
        values.put("codigo", cliente.getCodigo());
        values.put("nombre", cliente.getNombre());
        values.put("direccion", cliente.getDireccion());
        values.put("localidad", cliente.getLocalidad());
        values.put("telefono", cliente.getTelefono());
        values.put("cuit", cliente.getCuit());
        values.put("condicion_iva", cliente.getCondicionIva());
        values.put("lista_precios", cliente.getListaPrecios());
        values.put("email", cliente.getEmail());
        return new SiMobileOpenHelper(context).insertar("clientes", values);
    }

    public long deleteEmails() {
        return new SiMobileOpenHelper(context).borrar("emails");
    }

    public long insert(Email email) {
        ContentValues values = new ContentValues();
        values.put("id", email.getId());
        values.put("email", email.getEmail());
        return new SiMobileOpenHelper(context).insertar("emails", values);
    }
}

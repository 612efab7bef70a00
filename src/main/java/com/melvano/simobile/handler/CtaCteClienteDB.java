/*
 * Empties and refills ctacte_clientes, one row per insert, through a fresh SiMobileOpenHelper on
 * each call.
 */
package com.melvano.simobile.handler;

import android.content.ContentValues;
import android.content.Context;

import com.melvano.simobile.model.CtaCteCliente;

public class CtaCteClienteDB {

    Context context;

    public CtaCteClienteDB(Context context) {
        this.context = context;
    }

    public long deleteAll() {
        return new SiMobileOpenHelper(context).borrar("ctacte_clientes");
    }

    // The date is stored in milliseconds.
    public long insert(CtaCteCliente ctaCteCliente) {
        ContentValues values = new ContentValues();
        values.put("id_cliente", ctaCteCliente.getIdCliente());
        values.put("comprobante", ctaCteCliente.getComprobante());
        // getFecha must not be null or this line throws before anything is written;
        // getTimeInMillis counts from the epoch in UTC, so the Calendar's time zone does not
        // change the stored number.
        values.put("fecha", ctaCteCliente.getFecha().getTimeInMillis());
        values.put("importe", ctaCteCliente.getImporte());
        values.put("saldo", ctaCteCliente.getSaldo());
        return new SiMobileOpenHelper(context).insertar("ctacte_clientes", values);
    }
}

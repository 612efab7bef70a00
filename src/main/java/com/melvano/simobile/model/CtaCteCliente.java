/*
 * Immutable holder for one row of ctacte_clientes: a customer id, a comprobante, a date and two
 * amounts.
 */
package com.melvano.simobile.model;

import java.util.Calendar;

public class CtaCteCliente {

    private String idCliente;
    private String comprobante;
    /**
     * The Calendar is stored by reference, so a caller that changes it later also changes what
     * CtaCteClienteDB writes.
     */
    private Calendar fecha;
    private double importe;
    private double saldo;

    public CtaCteCliente(String idCliente, String comprobante, Calendar fecha, double importe, double saldo) {
        this.idCliente = idCliente;
        this.comprobante = comprobante;
        this.fecha = fecha;
        this.importe = importe;
        this.saldo = saldo;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public String getComprobante() {
        return comprobante;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public double getImporte() {
        return importe;
    }

    public double getSaldo() {
        return saldo;
    }
}

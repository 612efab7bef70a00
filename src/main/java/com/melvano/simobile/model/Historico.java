/*
 * Immutable holder for one historico row: a customer, a product code, a year and month, two
 * quantities and a note, which HistoricoDB writes.
 */
package com.melvano.simobile.model;

public class Historico {

    private int id;
    private int idCliente;
    /**
     * A text product code, matching the TEXT id_producto column of historico.
     */
    private String idProducto;
    private int anio;
    private int mes;
    /**
     * cantidad and cantidadBonif are whole numbers, while the pedidos quantities are REAL.
     */
    private int cantidad;
    private int cantidadBonif;
    private String observacion;

    public Historico(int id, int idCliente, String idProducto, int anio, int mes,
                     int cantidad, int cantidadBonif, String observacion) {
        this.id = id;
        this.idCliente = idCliente;
        this.idProducto = idProducto;
        this.anio = anio;
        this.mes = mes;
        this.cantidad = cantidad;
        this.cantidadBonif = cantidadBonif;
        this.observacion = observacion;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public int getAnio() {
        return anio;
    }

    public int getMes() {
        return mes;
    }

    public int getCantidad() {
        return cantidad;
    }

    public int getCantidadBonif() {
        return cantidadBonif;
    }

    public String getObservacion() {
        return observacion;
    }
}

/*
 * Immutable holder for one price row of listas_precios: a product code, a list number, a
 * description, a price and a date.
 */
package com.melvano.simobile.model;

import java.util.Calendar;

public class ListaDePrecios {

    private String idProducto;
    private int idLista;
    private String descripcion;
    /**
     * A float, so precio carries about seven significant digits before ListaDePreciosDB widens it
     * to double.
     */
    private float precio;
    private Calendar fecha;

    public ListaDePrecios(String idProducto, int idLista, String descripcion, float precio, Calendar fecha) {
        this.idProducto = idProducto;
        this.idLista = idLista;
        this.descripcion = descripcion;
        this.precio = precio;
        this.fecha = fecha;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public int getIdLista() {
        return idLista;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public float getPrecio() {
        return precio;
    }

    public Calendar getFecha() {
        return fecha;
    }
}

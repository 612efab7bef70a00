/*
 * Immutable holder for one delivery term: a numeric id, a description and a number of days, which
 * PlazoEntregaDB writes.
 */
package com.melvano.simobile.model;

public class PlazoEntrega {

    // The delivery term column in plazos_entrega, rutas and pedidos.
    public static final String COLUMN_NAME_ID = "id_plazo_entrega";

    private int id;
    private String descripcion;
    private int dias;

    public PlazoEntrega(int id, String descripcion, int dias) {
        this.id = id;
        this.descripcion = descripcion;
        this.dias = dias;
    }

    public int getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * dias is stored as given, with no check for negative values.
     */
    public int getDias() {
        return dias;
    }
}

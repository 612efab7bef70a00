/*
 * Immutable pair of a text id and a description, which ProductosDB writes as one row of familias.
 */
package com.melvano.simobile.model;

public class Familia {

    private String id;
    private String descripcion;

    public Familia(String id, String descripcion) {
        this.id = id;
        this.descripcion = descripcion;
    }

    public String getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }
}

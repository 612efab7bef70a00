/*
 * Immutable holder for one line of sales figures: family and product ids and names, a quantity and
 * a total; only the names, the quantity and the total have getters.
 */
package com.melvano.simobile.model;

public class Ventas {

    private int id;
    private int idFamilia;
    private String familia;
    private int idProducto;
    private String descripcion;
    private double cantidad;
    /**
     * total and cantidad are doubles, so sums of them carry floating-point rounding.
     */
    private double total;

    public Ventas(int id, int idFamilia, String familia, int idProducto, String descripcion, double cantidad,
                  double total) {
        this.id = id;
        this.idFamilia = idFamilia;
        this.familia = familia;
        this.idProducto = idProducto;
        this.descripcion = descripcion;
        this.cantidad = cantidad;
        this.total = total;
    }

    public String getFamilia() {
        return familia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getCantidad() {
        return cantidad;
    }

    public double getTotal() {
        return total;
    }
}

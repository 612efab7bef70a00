/*
 * Immutable holder for one product row; ProductosDB writes it field by field and rebuilds it from
 * a cursor in constructor order.
 */
package com.melvano.simobile.model;

public class Producto {

    private String codigo;
    private String descripcion;
    private String rubro;
    /**
     * Holds the family id, not a description, and is written to the id_familia column of
     * productos.
     */
    private String familia;
    /**
     * porcDto is a double, kept in the REAL porc_dto column; nothing here limits its range.
     */
    private double porcDto;
    private double importeIva;
    private boolean activo;
    private String observacion;
    private boolean poseePromocion;
    private boolean mostrarPrecio;

    /**
     * ProductosDB.get relies on this parameter order, so reordering it means changing the cursor
     * indexes there too.
     */
    public Producto(String codigo, String descripcion, String rubro, String familia, double porcDto,
                    double importeIva, boolean activo, String observacion, boolean poseePromocion, boolean mostrarPrecio) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.rubro = rubro;
        this.familia = familia;
        this.porcDto = porcDto;
        this.importeIva = importeIva;
        this.activo = activo;
        this.observacion = observacion;
        this.poseePromocion = poseePromocion;
        this.mostrarPrecio = mostrarPrecio;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getRubro() {
        return rubro;
    }

    public String getFamilia() {
        return familia;
    }

    public double getPorcDto() {
        return porcDto;
    }

    public double getImporteIva() {
        return importeIva;
    }

    public boolean isActivo() {
        return activo;
    }

    public String getObservacion() {
        return observacion;
    }

    public boolean isPoseePromocion() {
        return poseePromocion;
    }

    public boolean isMostrarPrecio() {
        return mostrarPrecio;
    }
}

/*
 * Immutable holder for one imported customer: nine text fields are set once in the constructor and
 * read through getters, and ClientesDB copies them into the clientes table column by column.
 */
package com.melvano.simobile.model;

public class Cliente {

    /**
     * Kept as text, matching the TEXT codigo column of clientes.
     */
    private String codigo;
    private String nombre;
    private String direccion;
    private String localidad;
    private String telefono;
    private String cuit;
    private String condicionIva;
    private String listaPrecios;
    private String email;

    /**
     * No argument is checked; null values pass through and ClientesDB stores them as NULL.
     */
    public Cliente(String codigo, String nombre, String direccion, String localidad, String telefono,
                   String cuit, String condicionIva, String listaPrecios, String email) {
        this.codigo = codigo;
        this.nombre = nombre;
        this.direccion = direccion;
        this.localidad = localidad;
        this.telefono = telefono;
        this.cuit = cuit;
        this.condicionIva = condicionIva;
        this.listaPrecios = listaPrecios;
        this.email = email;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getLocalidad() {
        return localidad;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCuit() {
        return cuit;
    }

    public String getCondicionIva() {
        return condicionIva;
    }

    public String getListaPrecios() {
        return listaPrecios;
    }

    public String getEmail() {
        return email;
    }
}

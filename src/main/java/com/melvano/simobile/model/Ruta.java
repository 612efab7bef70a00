/*
 * One stop of the visit route: its id, its place in the route and its customer are fixed at
 * construction, while the visit state, the sent flag, the notes and identificadorUnico can change.
 */
package com.melvano.simobile.model;

public class Ruta {

    // Visit states: to visit and pending. Any other value is a finished visit.
    public static final int AVisitar = 0;
    public static final int Pendiente = 1;

    private int id;
    private int orden;
    private int idCliente;
    /**
     * Starts at 0, which is AVisitar, so a newly built Ruta is to be visited.
     */
    private int idEstadoVisita;
    /**
     * Starts at 0, which is also the column default in rutas, and RutasDB writes it explicitly on
     * insert.
     */
    private int enviado = 0;
    private String observaciones;
    private String identificadorUnico;

    public Ruta(int id, int orden, int idCliente) {
        this.id = id;
        this.orden = orden;
        this.idCliente = idCliente;
    }

    public int getId() {
        return id;
    }

    public int getOrden() {
        return orden;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdEstadoVisita() {
        return idEstadoVisita;
    }

    public void setIdEstadoVisita(int idEstadoVisita) {
        this.idEstadoVisita = idEstadoVisita;
    }

    public int getEnviado() {
        return enviado;
    }

    public void setEnviado(int enviado) {
        this.enviado = enviado;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getIdentificadorUnico() {
        return identificadorUnico;
    }

    public void setIdentificadorUnico(String identificadorUnico) {
        this.identificadorUnico = identificadorUnico;
    }
}

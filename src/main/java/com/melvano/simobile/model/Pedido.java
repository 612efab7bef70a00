/*
 * Holds one order line in memory and names the columns of the pedidos and temp_pedidos tables. The
 * identifying fields (id, route, product and customer) are fixed by the constructor. Quantity,
 * price, delivery term, price list, the cambio and bonif quantities with their notes, and the
 * order date have setters. Some fields, such as producto, descripcion and idFamilia, have no
 * column in those tables.
 */
package com.melvano.simobile.model;

public class Pedido {

    /**
     * These names must match COLUMNAS_PEDIDOS in SiMobileOpenHelper, which builds both tables; SQL
     * built from a mismatched name fails at run time.
     */
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_ID_PRODUCTO = "id_producto";
    public static final String COLUMN_NAME_ID_RUTA = "id_ruta";
    public static final String COLUMN_NAME_ID_CLIENTE = "id_cliente";
    public static final String COLUMN_NAME_CANTIDAD = "cantidad";
    public static final String COLUMN_NAME_FECHA_PEDIDO = "fecha_pedido";
    public static final String COLUMN_NAME_PRECIO = "precio";
    /**
     * Taken from PlazoEntrega, so the two names can only change together.
     */
    public static final String COLUMN_NAME_ID_PLAZO_ENTREGA = PlazoEntrega.COLUMN_NAME_ID;
    public static final String COLUMN_NAME_ID_LISTA_PRECIOS = "id_lista_precios";
    public static final String COLUMN_NAME_CANTIDAD_CAMBIO = "cantidad_cambio";
    public static final String COLUMN_NAME_NOTA_CAMBIO = "nota_cambio";
    public static final String COLUMN_NAME_CANTIDAD_BONIF = "cantidad_bonif";
    public static final String COLUMN_NAME_NOTA_BONIF = "nota_bonif";

    private int id;
    private int idRuta;
    private String idProducto;
    private Producto producto;
    /**
     * cantidad is a double stored in a NUMERIC column, so fractional quantities such as 1.5 are
     * kept.
     */
    private double cantidad;
    private double precio;
    private String descripcion;
    /**
     * idCliente is an int, matching the INTEGER id_cliente column of pedidos.
     */
    private int idCliente;
    private String idFamilia;
    private int idPlazoEntrega;
    /**
     * idListaPrecios is an int, matching the INTEGER id_lista_precios column and the INTEGER
     * id_lista column of listas_precios.
     */
    private int idListaPrecios;
    private double cantidadCambio;
    private String notaCambio;
    /**
     * cantidadBonif is a double, kept in the REAL cantidad_bonif column.
     */
    private double cantidadBonif;
    private String notaBonif;
    /**
     * The constructor does not set this field: it stays null until setFecha_pedido is called, and
     * its column is TEXT.
     */
    private String fecha_pedido;

    /**
     * Takes fifteen values; fecha_pedido is the only field left out.
     */
    public Pedido(int id, int idRuta, String idProducto, Producto producto, double cantidad, double precio,
                  String descripcion, int idCliente, String idFamilia, int idPlazoEntrega, int idListaPrecios,
                  double cantidadCambio, String notaCambio, double cantidadBonif, String notaBonif) {
        this.id = id;
        this.idRuta = idRuta;
        this.idProducto = idProducto;
        this.producto = producto;
        this.cantidad = cantidad;
        this.precio = precio;
        this.descripcion = descripcion;
        this.idCliente = idCliente;
        this.idFamilia = idFamilia;
        this.idPlazoEntrega = idPlazoEntrega;
        this.idListaPrecios = idListaPrecios;
        this.cantidadCambio = cantidadCambio;
        this.notaCambio = notaCambio;
        this.cantidadBonif = cantidadBonif;
        this.notaBonif = notaBonif;
    }

    public int getId() {
        return id;
    }

    public int getIdRuta() {
        return idRuta;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public double getCantidad() {
        return cantidad;
    }

    /**
     * Changes only this object; no database write happens here.
     */
    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public int getIdPlazoEntrega() {
        return idPlazoEntrega;
    }

    public void setIdPlazoEntrega(int idPlazoEntrega) {
        this.idPlazoEntrega = idPlazoEntrega;
    }

    public int getIdListaPrecios() {
        return idListaPrecios;
    }

    public void setIdListaPrecios(int idListaPrecios) {
        this.idListaPrecios = idListaPrecios;
    }

    public double getCantidadCambio() {
        return cantidadCambio;
    }

    public void setCantidadCambio(double cantidadCambio) {
        this.cantidadCambio = cantidadCambio;
    }

    public String getNotaCambio() {
        return notaCambio;
    }

    public void setNotaCambio(String notaCambio) {
        this.notaCambio = notaCambio;
    }

    public double getCantidadBonif() {
        return cantidadBonif;
    }

    public void setCantidadBonif(double cantidadBonif) {
        this.cantidadBonif = cantidadBonif;
    }

    public String getNotaBonif() {
        return notaBonif;
    }

    public void setNotaBonif(String notaBonif) {
        this.notaBonif = notaBonif;
    }

    public String getFecha_pedido() {
        return fecha_pedido;
    }

    public void setFecha_pedido(String fecha_pedido) {
        this.fecha_pedido = fecha_pedido;
    }
}

/*
 * Holds one product row with a code, description, Linea, quantity and discount, exposed through
 * plain getters and setters with no checks or derived values.
 */
package com.renrarel.schmidts_pharmas2.utilis;

public class ProductoUltimaVenta {
    String CodigoProducto ;
    String Descripcion;
    String Linea;
    /**
     * Cantidad and Descuento are boxed, so they read null until set and throw NullPointerException
     * if unboxed to int or double before then.
     */
    Integer Cantidad;
    Double Descuento;

    public ProductoUltimaVenta() {
    }

    public String getCodigoProducto() {
        return CodigoProducto;
    }

    public void setCodigoProducto(String codigoProducto) {
        CodigoProducto = codigoProducto;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getLinea() {
        return Linea;
    }

    public void setLinea(String linea) {
        Linea = linea;
    }

    public Integer getCantidad() {
        return Cantidad;
    }

    public void setCantidad(Integer cantidad) {
        Cantidad = cantidad;
    }

    public Double getDescuento() {
        return Descuento;
    }

    public void setDescuento(Double descuento) {
        Descuento = descuento;
    }
}

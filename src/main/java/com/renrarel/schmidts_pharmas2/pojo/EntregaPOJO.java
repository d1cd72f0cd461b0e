/*
 * Mutable bean for one delivery: product id, visit id and delivered quantity, all ints that start
 * at 0 under the implicit constructor; the last two fields are declared after their accessors.
 */
package com.renrarel.schmidts_pharmas2.pojo;

public class EntregaPOJO {
    int IdProducto;

    public int getIdProducto() {
        return IdProducto;
    }

    public void setIdProducto(int idProducto) {
        IdProducto = idProducto;
    }

    public int getIdVisita() {
        return IdVisita;
    }

    public void setIdVisita(int idVisita) {
        IdVisita = idVisita;
    }

    public int getCantidadEntregada() {
        return CantidadEntregada;
    }

    public void setCantidadEntregada(int cantidadEntregada) {
        CantidadEntregada = cantidadEntregada;
    }

    int IdVisita;

    int CantidadEntregada;
}

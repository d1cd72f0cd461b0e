/*
 * Holds an invoice payment for one visit and client: amounts paid, pending and total, detail and
 * observation texts, and a list of DetalleCobranzaF payment lines. The constructor is the only way
 * this class sets values, and it has no accessors.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import java.util.List;

public class CobroFacturaPOJO {

    int UsuarioId;
    int VisitaId;
    int ClienteId;
    double Pagado;
    /**
     * Not checked against the other amounts: Pagado 60 and MontoPendiente 30 with MontoTotal 100
     * are kept as given.
     */
    double MontoPendiente;
    double MontoTotal;
    String Detalle;
    String Observacion;
    List<DetalleCobranzaF> detalleCobranzaF;

    public CobroFacturaPOJO(int usuarioId, int visitaId, int clienteId, double pagado, double montoPendiente, double montoTotal, String detalle, String observacion, List<DetalleCobranzaF> detalleCobranzaF) {
        UsuarioId = usuarioId;
        VisitaId = visitaId;
        ClienteId = clienteId;
        Pagado = pagado;
        MontoPendiente = montoPendiente;
        MontoTotal = montoTotal;
        Detalle = detalle;
        Observacion = observacion;
        this.detalleCobranzaF = detalleCobranzaF;
    }


    public static class DetalleCobranzaF {
        private double monto;
        private double pendiente;
        private Integer tipo;

        public Integer getTipo() {
            return tipo;
        }

        public void setTipo(Integer tipo) {
            this.tipo = tipo;
        }

        public double getMonto() {
            return monto;
        }

        public void setMonto(double monto) {
            this.monto = monto;
        }

        public double getPendiente() {
            return pendiente;
        }

        public void setPendiente(double pendiente) {
            this.pendiente = pendiente;
        }

        /**
         * Takes monto, pendiente and tipo in that order, unlike CheckOut.DetalleCobranza, and
         * carries no invoice id.
         */
        public DetalleCobranzaF(double monto, double pendiente, Integer tipo) {
            this.monto = monto;
            this.pendiente = pendiente;
            this.tipo = tipo;
        }
    }


}

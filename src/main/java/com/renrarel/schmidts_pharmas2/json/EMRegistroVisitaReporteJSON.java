/*
 * Gson model of a visit report with the same visit fields as the detail record, plus a state
 * string read from sEstado, a Tipo string and a list of sales. Data is nested as the JSON is: each
 * VentaProductos holds observation and detail text, a Total and its VentaDetalleProductos lines,
 * and each line holds code, quantity, unit price, discount and subtotal. All classes here only
 * store and return values.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EMRegistroVisitaReporteJSON {

    /**
     * The wire key is sEstado while the field is estado; the annotation controls the key, so
     * renaming the field does not change the JSON.
     */
    @SerializedName("sEstado")
    @Expose
    private String estado;
    @SerializedName("Tipo")
    @Expose
    private String tipo;
    @SerializedName("VId")
    @Expose
    private Integer vId;
    @SerializedName("FHChIn")
    @Expose
    private String fHChIn;
    @SerializedName("FHChOut")
    @Expose
    private String fHChOut;
    @SerializedName("Lat")
    @Expose
    private String lat;
    @SerializedName("Lng")
    @Expose
    private String lng;
    @SerializedName("CumpleUb")
    @Expose
    private Boolean cumpleUb;
    @SerializedName("PerfilId")
    @Expose
    private Integer perfilId;
    @SerializedName("PuntoId")
    @Expose
    private Integer puntoId;
    @SerializedName("VentaProductos")
    @Expose
    private List<VentaProductos> ventaProductos = null;

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getVId() {
        return vId;
    }

    public void setVId(Integer vId) {
        this.vId = vId;
    }

    public String getFHChIn() {
        return fHChIn;
    }

    public void setFHChIn(String fHChIn) {
        this.fHChIn = fHChIn;
    }

    public String getFHChOut() {
        return fHChOut;
    }

    public void setFHChOut(String fHChOut) {
        this.fHChOut = fHChOut;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public Boolean getCumpleUb() {
        return cumpleUb;
    }

    public void setCumpleUb(Boolean cumpleUb) {
        this.cumpleUb = cumpleUb;
    }

    public Integer getPerfilId() {
        return perfilId;
    }

    public void setPerfilId(Integer perfilId) {
        this.perfilId = perfilId;
    }

    public Integer getPuntoId() {
        return puntoId;
    }

    public void setPuntoId(Integer puntoId) {
        this.puntoId = puntoId;
    }

    public List<VentaProductos> getVentaProductos() {
        return ventaProductos;
    }

    public void setVentaProductos(List<VentaProductos> ventaProductos) {
        this.ventaProductos = ventaProductos;
    }
    /**
     * One sale in the report, built by Gson from each element of the VentaProductos array.
     */
    public class VentaProductos {

        @SerializedName("ObservacionV")
        @Expose
        private String ObservacionV;
        @SerializedName("DetalleV")
        @Expose
        private String DetalleV;

        @SerializedName("Total")
        @Expose
        private Double Total;


        @SerializedName("VentaDetalleProductos")
        @Expose
        private List<VentaDetalleProductos> ventaDetalleProductos = null;

        public String getDetalleV() {
            return DetalleV;
        }

        public void setDetalleV(String detalleV) {
            DetalleV = detalleV;
        }

        public String getObservacionV() {
            return ObservacionV;
        }

        public void setObservacionV(String observacionV) {
            ObservacionV = observacionV;
        }

        public Double getTotal() {
            return Total;
        }

        public void setTotal(Double total) {
            Total = total;
        }

        public List<VentaDetalleProductos> getVentaDetalleProductos() {
            return ventaDetalleProductos;
        }

        public void setVentaDetalleProductos(List<VentaDetalleProductos> ventaDetalleProductos) {
            this.ventaDetalleProductos = ventaDetalleProductos;
        }

    }

    /**
     * One product line of a sale.
     */
    public class VentaDetalleProductos {
        @SerializedName("Codigo")
        @Expose
        private String Codigo;
        @SerializedName("Cantidad")
        @Expose
        private Integer Cantidad;
        @SerializedName("PrecioVentaU")
        @Expose
        private Double PrecioVentaU;
        @SerializedName("Descuento")
        @Expose
        private Double Descuento;
        /**
         * Read as sent; nothing here computes it from Cantidad, PrecioVentaU and Descuento or
         * checks it against them.
         */
        @SerializedName("SubTotal")
        @Expose
        private Double SubTotal;

        public String getCodigo() {
            return Codigo;
        }

        public void setCodigo(String codigo) {
            Codigo = codigo;
        }

        public Integer getCantidad() {
            return Cantidad;
        }

        public void setCantidad(Integer cantidad) {
            Cantidad = cantidad;
        }

        public Double getPrecioVentaU() {
            return PrecioVentaU;
        }

        public void setPrecioVentaU(Double precioVentaU) {
            PrecioVentaU = precioVentaU;
        }

        public Double getDescuento() {
            return Descuento;
        }

        public void setDescuento(Double descuento) {
            Descuento = descuento;
        }

        public Double getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(Double subTotal) {
            SubTotal = subTotal;
        }
    }


}

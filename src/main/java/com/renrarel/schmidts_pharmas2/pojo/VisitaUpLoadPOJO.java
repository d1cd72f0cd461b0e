/*
 * Describes the outcome of one visit for upload: visit id, status, check-in and check-out strings,
 * coordinates as strings, two text fields, a motivoId and a payload. Nested types model three
 * payload shapes: a list of Entrega items, a Venta with DetalleProducto lines, or a Cobranza with
 * DetalleCobranza lines. Each constructor fills the common fields plus one payload and leaves the
 * other two null, unless a setter fills them later. toString walks the Entrega list and chains
 * into Venta.toString to produce a readable dump.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import java.util.List;

public class VisitaUpLoadPOJO {
    private Integer visitaId;
    private Integer estado;
    /**
     * Times and coordinates stay as strings; nothing here parses or validates them.
     */
    private String fHChIn;
    private String fHChOut;
    private String lat;
    private String lng;
    private String detalle;
    private String observacion;
    /**
     * The explicit null is the default anyway; it stays null when the Venta or Cobranza
     * constructor is used.
     */
    private List<Entrega> entrega = null;
    /**
     * One Entrega item: a product id and a quantity, both boxed, so either may be null.
     */
    public static class Entrega
    {
        private Integer productoId;
        private Integer cantidad;

        public Entrega(Integer productoId, Integer cantidad)
        {
            this.productoId = productoId;
            this.cantidad = cantidad;
        }

        public Integer getProductoId() {
            return productoId;
        }

        public void setProductoId(Integer productoId) {
            this.productoId = productoId;
        }

        public Integer getCantidad() {
            return cantidad;
        }

        public void setCantidad(Integer cantidad) {
            this.cantidad = cantidad;
        }

        @Override
        public String toString() {
            // Produces, for example, Entrega{productoId=7, cantidad=3}; VisitaUpLoadPOJO.toString
            // joins these with no separator.
            return "Entrega{" +
                    "productoId=" + productoId +
                    ", cantidad=" + cantidad +
                    '}';
        }
    }
    /**
     * One product line with quantity, unit price, discount and subtotal. No arithmetic links them,
     * so subTotal is whatever the caller computed.
     */
    public static class DetalleProducto
    {
        private Integer productoId;
        private Integer cantidad;
        /**
         * These fields are boxed Double, but the constructor takes primitives, so a freshly built
         * instance never holds null here. Only setPrecioVentaUnidad and setDescuento can later
         * store null.
         */
        private Double precioVentaUnidad;
        private Double descuento;
        private Double subTotal;

        public Integer getProductoId() {
            return productoId;
        }

        public void setProductoId(Integer productoId) {
            this.productoId = productoId;
        }

        public Integer getCantidad() {
            return cantidad;
        }

        public void setCantidad(Integer cantidad) {
            this.cantidad = cantidad;
        }

        public Double getPrecioVentaUnidad() {
            return precioVentaUnidad;
        }

        public void setPrecioVentaUnidad(Double precioVentaUnidad) {
            this.precioVentaUnidad = precioVentaUnidad;
        }

        public Double getDescuento() {
            return descuento;
        }

        public void setDescuento(Double descuento) {
            this.descuento = descuento;
        }

        /**
         * Unboxes subTotal to double. The constructor and setter both take primitive double, so
         * the field can't be null and this call doesn't throw.
         */
        public double getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(double subTotal) {
            this.subTotal = subTotal;
        }

        public DetalleProducto(Integer productoId, Integer cantidad, double precioVentaUnidad, double descuento, double subTotal)
        {
            this.productoId = productoId;
            this.cantidad = cantidad;
            this.precioVentaUnidad = precioVentaUnidad;
            this.descuento = descuento;
            this.subTotal = subTotal;
        }
    }
    /**
     * One line of a Cobranza: a facturaId, a type code, and monto and pendiente amounts. All are
     * stored as given, with no check between monto and pendiente.
     */
    public static class DetalleCobranza
    {
        private Integer facturaId;
        /**
         * tipo is boxed but getTipo returns int, so a null tipo passed to the constructor makes
         * getTipo throw NullPointerException; setTipo can only store non-null values.
         */
        private Integer tipo;
        private double monto;
        private double pendiente;

        public DetalleCobranza(Integer facturaId, Integer tipo, double monto, double pendiente) {
            this.facturaId = facturaId;
            this.tipo = tipo;
            this.monto = monto;
            this.pendiente = pendiente;
        }

        public Integer getFacturaId() {
            return facturaId;
        }

        public void setFacturaId(Integer facturaId) {
            this.facturaId = facturaId;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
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
    }
    /**
     * Cobranza payload: the visit id, two text fields, a total and its DetalleCobranza lines.
     * total is stored as passed, not summed from the lines.
     */
    public static class Cobranza
    {
        private Integer visitaId;
        private String detalle;
        private String subDetalle;
        private double total;
        /**
         * The constructor overwrites this initializer, so the field is null afterwards only if the
         * caller passed null.
         */
        private List<DetalleCobranza> detalleCobranza = null;

        public Cobranza(Integer visitaId, String detalle, String subDetalle, double total, List<DetalleCobranza> detalleCobranza)
        {
            this.visitaId = visitaId;
            this.detalle = detalle;
            this.subDetalle = subDetalle;
            this.total = total;
            this.detalleCobranza = detalleCobranza;
        }

        public Integer getVisitaId() {
            return visitaId;
        }

        public void setVisitaId(Integer visitaId) {
            this.visitaId = visitaId;
        }

        public String getDetalle() {
            return detalle;
        }

        public void setDetalle(String detalle) {
            this.detalle = detalle;
        }

        public String getSubDetalle() {
            return subDetalle;
        }

        public void setSubDetalle(String subDetalle) {
            this.subDetalle = subDetalle;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, so edits made by the caller change this Cobranza.
         */
        public List<DetalleCobranza> getDetalleCobranza() {
            return detalleCobranza;
        }

        public void setDetalleCobranza(List<DetalleCobranza> detalleCobranza) {
            this.detalleCobranza = detalleCobranza;
        }
    }
    /**
     * Venta payload: visit id, text fields, total, MontoTotal, MontoPendiente and Pagado amounts,
     * a TipoCobro code, client and user ids, and DetalleProducto lines. None of these amounts is
     * derived here from another or from the lines.
     */
    public static class Venta
    {

        private Integer visitaId;
        private String detalle;
        private String subDetalle;
        private double total;
        private double MontoTotal;
        private double MontoPendiente;
        private double Pagado;
        private int TipoCobro;
        private Integer ClienteId;
        private Integer UsuarioId;
        private List<DetalleProducto> detalleProductos = null;

        /**
         * Leaves the doubles at 0.0, TipoCobro at 0, and the ids, strings and line list null, for
         * setters to fill.
         */
        public Venta() {
        }

        public Venta(Integer visitaId, String detalle, String subDetalle, double total, double montoTotal, double montoPendiente, double pagado, int tipoCobro, Integer clienteId, Integer usuarioId, List<DetalleProducto> detalleProductos) {
            this.visitaId = visitaId;
            this.detalle = detalle;
            this.subDetalle = subDetalle;
            this.total = total;
            MontoTotal = montoTotal;
            MontoPendiente = montoPendiente;
            Pagado = pagado;
            TipoCobro = tipoCobro;
            ClienteId = clienteId;
            UsuarioId = usuarioId;
            this.detalleProductos = detalleProductos;
        }

        public Integer getVisitaId() {
            return visitaId;
        }

        public void setVisitaId(Integer visitaId) {
            this.visitaId = visitaId;
        }

        public String getDetalle() {
            return detalle;
        }

        public void setDetalle(String detalle) {
            this.detalle = detalle;
        }

        public String getSubDetalle() {
            return subDetalle;
        }

        public void setSubDetalle(String subDetalle) {
            this.subDetalle = subDetalle;
        }

        public double getTotal() {
            return total;
        }

        /**
         * Takes a boxed Integer and unboxes it, then widens it to double, so a null argument
         * throws. A plain int such as setTotal(5) picks setTotal(double) instead, because widening
         * int to double beats boxing during overload resolution.
         */
        public void setTotal(Integer total) {
            this.total = total;
        }
        public void setTotal(double total) {
            this.total = total;
        }

        public double getMontoTotal() {
            return MontoTotal;
        }

        public void setMontoTotal(double montoTotal) {
            MontoTotal = montoTotal;
        }

        public double getMontoPendiente() {
            return MontoPendiente;
        }

        public void setMontoPendiente(double montoPendiente) {
            MontoPendiente = montoPendiente;
        }

        public double getPagado() {
            return Pagado;
        }

        public void setPagado(double pagado) {
            Pagado = pagado;
        }

        public int getTipoCobro() {
            return TipoCobro;
        }

        public void setTipoCobro(int tipoCobro) {
            TipoCobro = tipoCobro;
        }

        public Integer getClienteId() {
            return ClienteId;
        }

        public void setClienteId(Integer clienteId) {
            ClienteId = clienteId;
        }

        public Integer getUsuarioId() {
            return UsuarioId;
        }

        public void setUsuarioId(Integer usuarioId) {
            UsuarioId = usuarioId;
        }

        public List<DetalleProducto> getDetalleProductos() {
            return detalleProductos;
        }

        public void setDetalleProductos(List<DetalleProducto> detalleProductos) {
            this.detalleProductos = detalleProductos;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, but the MontoTotal through UsuarioId labels
            // have no '=' and some lack a comma, so values run straight on, as in MontoTotal150.0.
            // detalleProductos prints through List.toString, and since DetalleProducto has no
            // toString of its own, each line shows in the default class-name-and-hash form.
            return "Venta{" +
                    "visitaId=" + visitaId +
                    ", detalle='" + detalle + '\'' +
                    ", subDetalle='" + subDetalle + '\'' +
                    ", total=" + total +
                    ", MontoTotal"+MontoTotal +
                    ",MontoPendiente"+MontoPendiente +
                    ",Pagado"+Pagado +
                    ",TipoCobro"+TipoCobro +
                    "ClienteId"+ClienteId +
                    "UsuarioId"+UsuarioId +
                    ", detalleProductos=" + detalleProductos +
                    '}';
        }
    }

    /**
     * Set only by the Venta constructor or setVenta; null otherwise.
     */
    private Venta venta;
    /**
     * Set only by the Cobranza constructor or setCobranza; null otherwise.
     */
    private Cobranza cobranza;
    private Integer motivoId;

    /**
     * Entrega variant: stores the list by reference and leaves venta and cobranza null. The three
     * constructors differ only in their ninth parameter type. A caller passing a bare null there
     * must cast it, as in (Venta) null, or the call is ambiguous and won't compile.
     */
    public VisitaUpLoadPOJO(Integer visitaId, Integer estado, String fHChIn, String fHChOut, String lat, String lng, String detalle, String observacion, List<Entrega> entrega, Integer motivoId) {
        this.visitaId = visitaId;
        this.estado = estado;
        this.fHChIn = fHChIn;
        this.fHChOut = fHChOut;
        this.lat = lat;
        this.lng = lng;
        this.detalle = detalle;
        this.observacion = observacion;
        this.entrega = entrega;
        this.motivoId = motivoId;
    }
    /**
     * Venta variant: entrega and cobranza stay null, so toString shows an empty entrega.
     */
    public VisitaUpLoadPOJO(Integer visitaId, Integer estado, String fHChIn, String fHChOut, String lat, String lng, String detalle, String observacion, Venta venta, Integer motivoId) {
        this.visitaId = visitaId;
        this.estado = estado;
        this.fHChIn = fHChIn;
        this.fHChOut = fHChOut;
        this.lat = lat;
        this.lng = lng;
        this.detalle = detalle;
        this.observacion = observacion;
        this.venta = venta;
        this.motivoId = motivoId;
    }

    /**
     * Cobranza variant: entrega and venta stay null.
     */
    public VisitaUpLoadPOJO(Integer visitaId, Integer estado, String fHChIn, String fHChOut, String lat, String lng, String detalle, String observacion, Cobranza cobranza, Integer motivoId) {
        this.visitaId = visitaId;
        this.estado = estado;
        this.fHChIn = fHChIn;
        this.fHChOut = fHChOut;
        this.lat = lat;
        this.lng = lng;
        this.detalle = detalle;
        this.observacion = observacion;
        this.cobranza = cobranza;
        this.motivoId = motivoId;
    }

    public Integer getVisitaId() {
        return visitaId;
    }

    public void setVisitaId(Integer visitaId) {
        this.visitaId = visitaId;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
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

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    /**
     * Returns the stored list itself, which is null for the Venta and Cobranza variants.
     */
    public List<Entrega> getEntrega() {
        return entrega;
    }

    public void setEntrega(List<Entrega> entrega) {
        this.entrega = entrega;
    }
    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Cobranza getCobranza() {
        return cobranza;
    }

    public void setCobranza(Cobranza cobranza) {
        this.cobranza = cobranza;
    }

    public Integer getMotivoId() {
        return motivoId;
    }

    public void setMotivoId(Integer motivoId) {
        this.motivoId = motivoId;
    }

    @Override
    public String toString() {
        // Builds the entrega text first by appending each item's toString with no separator. Two
        // items give Entrega{productoId=1, cantidad=2}Entrega{productoId=5, cantidad=1}.
        String en="";
        // If entrega is null, entrega.size() throws NullPointerException and the catch below
        // swallows it, leaving en empty. A null element does the same, keeping only the items
        // appended before it.
        try{
            for (int i = 0; i < entrega.size(); i++) {
                en+=entrega.get(i).toString();
            }

        }catch (Exception e)
        {}
        // The \n puts venta on its own line. venta prints through Venta.toString, while cobranza
        // has no toString override and prints as null or in the default class-name-and-hash form.
        return "VisitaUpLoadPOJO{" +
                "visitaId=" + visitaId +
                ", estado=" + estado +
                ", fHChIn='" + fHChIn + '\'' +
                ", fHChOut='" + fHChOut + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", detalle='" + detalle + '\'' +
                ", observacion='" + observacion + '\'' +
                ", entrega=" + en +
                "\n, venta=" + venta +
                ", cobranza=" + cobranza +
                ", motivoId=" + motivoId +
                '}';
    }
}

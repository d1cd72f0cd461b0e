/*
 * Holds the payload for closing a visit: user and visit ids, a detail text, an observation and a
 * reason id. It also holds one body, chosen by the constructor used: a list of delivered products,
 * a sale, or a collection. Each of the three full constructors sets only its own body and leaves
 * the other two null. The nested classes describe those bodies: Producto for delivery lines, Venta
 * with ProductoVenta lines, and Cobranza with DetalleCobranza lines. Every value is stored exactly
 * as passed, with no checks and no derived totals.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import java.util.List;

public class CheckOut {

    int UsuarioId;
    int VisitaId;
    String Detalle;
    String Observacion;
    /**
     * Set by the delivery constructor; null after the sale or collection constructor unless
     * setEntrega is called later.
     */
    List<Producto> Entrega;
    /**
     * The field shares its name with the nested type Venta; the accessors below spell out the type
     * in full.
     */
    Venta Venta;
    int MotivoId;

    /**
     * No accessor in this class reads or writes it; among the constructors, only the collection
     * one sets it.
     */
    Cobranza cobranza;

    /**
     * Leaves the ids and MotivoId at 0 and all texts and bodies null, to be filled through the
     * setters.
     */
    public CheckOut() {
    }

    /**
     * Delivery checkout: Venta and cobranza stay null.
     */
    public CheckOut(int usuarioId, int visitaId, String detalle, String observacion, List<Producto> entrega, int motivoId) {
        UsuarioId = usuarioId;
        VisitaId = visitaId;
        Detalle = detalle;
        Observacion = observacion;
        Entrega = entrega;
        MotivoId = motivoId;
    }

    /**
     * Sale checkout: Entrega and cobranza stay null.
     */
    public CheckOut(int usuarioId, int visitaId, String detalle, String observacion, Venta venta, int motivoId) {
        UsuarioId = usuarioId;
        VisitaId = visitaId;
        Detalle = detalle;
        Observacion = observacion;
        Venta = venta;
        MotivoId = motivoId;
    }

    /**
     * Collection checkout: Entrega and Venta stay null.
     */
    public CheckOut(int usuarioId, int visitaId, String detalle, String observacion, Cobranza cobranza, int motivoId) {
        UsuarioId = usuarioId;
        VisitaId = visitaId;
        Detalle = detalle;
        Observacion = observacion;
        this.cobranza = cobranza;
        MotivoId = motivoId;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public int getVisitaId() {
        return VisitaId;
    }

    public void setVisitaId(int visitaId) {
        VisitaId = visitaId;
    }

    public String getDetalle() {
        return Detalle;
    }

    public void setDetalle(String detalle) {
        Detalle = detalle;
    }

    public String getObservacion() {
        return Observacion;
    }

    public void setObservacion(String observacion) {
        Observacion = observacion;
    }

    public List<Producto> getEntrega() {
        return Entrega;
    }

    public void setEntrega(List<Producto> entrega) {
        Entrega = entrega;
    }

    /**
     * The fully qualified return type names the nested Venta class, keeping it apart from the
     * field of the same name.
     */
    public com.renrarel.schmidts_pharmas2.pojo.CheckOut.Venta getVenta() {
        return Venta;
    }

    public void setVenta(com.renrarel.schmidts_pharmas2.pojo.CheckOut.Venta venta) {
        Venta = venta;
    }

    public int getMotivoId() {
        return MotivoId;
    }

    public void setMotivoId(int motivoId) {
        MotivoId = motivoId;
    }

    /**
     * One delivered line of product id and quantity; there is no range check, so a quantity of 0
     * or below is kept.
     */
    public static class Producto{
        int ProductoId;
        int Cantidad;

        public Producto(int productoId, int cantidad) {
            ProductoId = productoId;
            Cantidad = cantidad;
        }

        public int getProductoId() {
            return ProductoId;
        }

        public void setProductoId(int productoId) {
            ProductoId = productoId;
        }

        public int getCantidad() {
            return Cantidad;
        }

        public void setCantidad(int cantidad) {
            Cantidad = cantidad;
        }
    }

    public static class Venta{
        int VisitaId;
        String Detalle;
        String SubDetalle;
        /**
         * Stored as given; nothing here sums DetalleProductos to check it, so a Total of 50.0 over
         * lines adding up to 45.0 is kept unchanged.
         */
        double Total;
        List<ProductoVenta> DetalleProductos;

        public Venta(int visitaId, String detalle, String subDetalle, double total, List<ProductoVenta> detalleProductos) {
            VisitaId = visitaId;
            Detalle = detalle;
            SubDetalle = subDetalle;
            Total = total;
            DetalleProductos = detalleProductos;
        }

        public int getVisitaId() {
            return VisitaId;
        }

        public void setVisitaId(int visitaId) {
            VisitaId = visitaId;
        }

        public String getDetalle() {
            return Detalle;
        }

        public void setDetalle(String detalle) {
            Detalle = detalle;
        }

        public String getSubDetalle() {
            return SubDetalle;
        }

        public void setSubDetalle(String subDetalle) {
            SubDetalle = subDetalle;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double total) {
            Total = total;
        }

        public List<ProductoVenta> getDetalleProductos() {
            return DetalleProductos;
        }

        public void setDetalleProductos(List<ProductoVenta> detalleProductos) {
            DetalleProductos = detalleProductos;
        }
    }

    public static class ProductoVenta{
        int ProductoId;
        int Cantidad;
        double PrecioVentaUnidad;
        double Descuento;
        /**
         * Not derived: with Cantidad 3, PrecioVentaUnidad 10.0 and Descuento 2.0, the object still
         * holds whatever SubTotal the caller passed, and how the discount enters that sum is up to
         * the caller.
         */
        double SubTotal;


        public ProductoVenta(int productoId, int cantidad, double precioVentaUnidad, double descuento, double subTotal) {
            ProductoId = productoId;
            Cantidad = cantidad;
            PrecioVentaUnidad = precioVentaUnidad;
            Descuento = descuento;
            SubTotal = subTotal;
        }

        public int getProductoId() {
            return ProductoId;
        }

        public void setProductoId(int productoId) {
            ProductoId = productoId;
        }

        public int getCantidad() {
            return Cantidad;
        }

        public void setCantidad(int cantidad) {
            Cantidad = cantidad;
        }

        public double getPrecioVentaUnidad() {
            return PrecioVentaUnidad;
        }

        public void setPrecioVentaUnidad(double precioVentaUnidad) {
            PrecioVentaUnidad = precioVentaUnidad;
        }

        public double getDescuento() {
            return Descuento;
        }

        public void setDescuento(double descuento) {
            Descuento = descuento;
        }

        public double getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(double subTotal) {
            SubTotal = subTotal;
        }
    }

    /**
     * Inner rather than static, so each instance needs an enclosing CheckOut, as in outer.new
     * EmUsuarioSincronizacionJSON(); it gets its Cobranza only through the setter.
     */
    public class EmUsuarioSincronizacionJSON {

        private Cobranza cobranza;

        public Cobranza getCobranza() {
            return cobranza;
        }

        public void setCobranza(Cobranza cobranza) {
            this.cobranza = cobranza;
        }

    }
    public static class Cobranza {

        /**
         * A boxed Integer, so it can be null, unlike the primitive total, which defaults to 0.0.
         */
        private Integer visitaId;
        private String detalle;
        private String subDetalle;
        private double total;
        /**
         * The only constructor overwrites this null initializer, so the list is exactly what the
         * caller passed, null included.
         */
        private List<DetalleCobranza> detalleCobranza = null;

        public Cobranza(Integer visitaId, String detalle, String subDetalle, double total, List<DetalleCobranza> detalleCobranza) {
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

        public List<DetalleCobranza> getDetalleCobranza() {
            return detalleCobranza;
        }

        public void setDetalleCobranza(List<DetalleCobranza> detalleCobranza) {
            this.detalleCobranza = detalleCobranza;
        }

    }

    public static class DetalleCobranza {
        /**
         * facturaId and tipo are boxed and may be null; monto and pendiente are primitives.
         */
        private Integer facturaId;
        private Integer tipo;
        private double monto;
        private double pendiente;

        public Integer getFacturaId() {
            return facturaId;
        }

        public void setFacturaId(Integer facturaId) {
            this.facturaId = facturaId;
        }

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
         * Arguments come in the order facturaId, tipo, monto, pendiente.
         */
        public DetalleCobranza(Integer facturaId, Integer tipo, double monto, double pendiente) {
            this.facturaId = facturaId;
            this.tipo = tipo;
            this.monto = monto;
            this.pendiente = pendiente;
        }
    }


}

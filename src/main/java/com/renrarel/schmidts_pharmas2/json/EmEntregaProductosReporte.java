package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a product delivered in a reported visit: keys ProductoId and Cantidad.
 */
public class EmEntregaProductosReporte {
    @SerializedName("ProductoId")
    @Expose
    private Integer productoId;
    @SerializedName("Cantidad")
    @Expose
    private Integer cantidad;

    public Integer getProductoId() {
        return productoId;
    }

    public Integer getCantidad() {
        return cantidad;
    }
}

/*
 * Gson payload pairing a product id with a quantity under the keys ProductoId and Cantidad. Both
 * fields are primitive, so values never set are written as 0 rather than left out.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EMEntregaProductosRequest {
    @SerializedName("ProductoId")
    @Expose
    long ProductoId;
    @SerializedName("Cantidad")
    @Expose
    int Cantidad;

    public long getProductoId() {
        return ProductoId;
    }

    public void setProductoId(long productoId) {
        ProductoId = productoId;
    }

    public int getCantidad() {
        return Cantidad;
    }

    public void setCantidad(int cantidad) {
        Cantidad = cantidad;
    }


}

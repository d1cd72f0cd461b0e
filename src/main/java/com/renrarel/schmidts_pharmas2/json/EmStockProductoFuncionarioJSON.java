/*
 * Pairs a product id with an int value under the key Ext, both filled by Gson from JSON.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmStockProductoFuncionarioJSON {
    /**
     * These are primitive fields, so a missing key leaves 0 rather than null, and an absent value
     * cannot be told from a real 0.
     */
    @SerializedName("Ext")
    @Expose
    public int Ext;
    @SerializedName("ProdId")
    @Expose
    public long ProdId;

    public long getProdId() {
        return ProdId;
    }

    public void setProdId(long prodId) {
        ProdId = prodId;
    }

    public int getExt() {
        return Ext;
    }

    public void setExt(int ext) {
        Ext = ext;
    }
}

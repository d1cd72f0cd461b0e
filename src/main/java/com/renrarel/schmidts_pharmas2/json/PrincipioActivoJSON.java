/*
 * Maps a JSON record with the keys Id, PrdId, Nme, Val, Ord and Est into boxed fields through
 * Gson. It has the same shape as FichaTecnicaJson.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrincipioActivoJSON {
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("PrdId")
    @Expose
    private Integer prdId;
    @SerializedName("Nme")
    @Expose
    private String nme;
    /**
     * Val is kept as a String whatever it holds, so numeric content stays text until a caller
     * parses it.
     */
    @SerializedName("Val")
    @Expose
    private String val;
    @SerializedName("Ord")
    @Expose
    private Integer ord;
    /**
     * Est, like the other Integer fields, is null when absent. A comparison such as getEst() == 1
     * unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("Est")
    @Expose
    private Integer est;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPrdId() {
        return prdId;
    }

    public void setPrdId(Integer prdId) {
        this.prdId = prdId;
    }

    public String getNme() {
        return nme;
    }

    public void setNme(String nme) {
        this.nme = nme;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Integer getOrd() {
        return ord;
    }

    public void setOrd(Integer ord) {
        this.ord = ord;
    }

    public Integer getEst() {
        return est;
    }

    public void setEst(Integer est) {
        this.est = est;
    }

}

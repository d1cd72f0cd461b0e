/*
 * Maps a JSON record with the keys Id, CatId, Nme, DOR, DMM, Slog, ImgId, Acc, Est and Ctgo into
 * boxed fields through Gson. getImgId is the only accessor that changes what it returns.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductosJSON {
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("CatId")
    @Expose
    private Integer catId;
    @SerializedName("Nme")
    @Expose
    private String nme;
    /**
     * DOR and DMM are both Strings, stored and returned as sent, with no parsing here.
     */
    @SerializedName("DOR")
    @Expose
    private String dOR;
    @SerializedName("DMM")
    @Expose
    private String dMM;
    @SerializedName("Slog")
    @Expose
    private String slog;
    @SerializedName("ImgId")
    @Expose
    private Integer imgId;
    @SerializedName("Acc")
    @Expose
    private String acc;
    @SerializedName("Est")
    @Expose
    private Integer est;
    @SerializedName("Ctgo")
    @Expose
    private Boolean ctgo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCatId() {
        return catId;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    public String getNme() {
        return nme;
    }

    public void setNme(String nme) {
        this.nme = nme;
    }

    public String getDOR() {
        return dOR;
    }

    public void setDOR(String dOR) {
        this.dOR = dOR;
    }

    public String getDMM() {
        return dMM;
    }

    public void setDMM(String dMM) {
        this.dMM = dMM;
    }

    public String getSlog() {
        return slog;
    }

    public void setSlog(String slog) {
        this.slog = slog;
    }

    /**
     * Substitutes 0 when ImgId was absent or null, so callers never unbox null from this getter.
     * For example, a record without ImgId yields 0 while the field itself stays null, and
     * setImgId(null) returns it to that state.
     */
    public Integer getImgId() {
        if (imgId == null) {
            return 0;
        } else {
            return imgId;
        }
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public Integer getEst() {
        return est;
    }

    public void setEst(Integer est) {
        this.est = est;
    }

    /**
     * Ctgo has no such default, so a missing key returns null, and unboxing it to boolean throws
     * NullPointerException.
     */
    public Boolean getCtgo() {
        return ctgo;
    }

    public void setCtgo(Boolean ctgo) {
        this.ctgo = ctgo;
    }
}

/*
 * Holds one JSON record parsed by Gson, mixing scalar keys, three string-list keys (Esp, Telf,
 * PlnPr) and one key whose type is not fixed. Getters return the stored values without defaults or
 * copies.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicoJSON {
    @SerializedName("Id")
    @Expose
    private Integer id;

    @SerializedName("Nme")
    @Expose
    private String nme;

    @SerializedName("Cod")
    @Expose
    private String cod;

    /**
     * The explicit null changes nothing: Gson puts a new list here when the key is present and
     * leaves null when it is absent, so callers must check before iterating. The same applies to
     * telf and plnPr.
     */
    @SerializedName("Esp")
    @Expose
    private List<String> esp = null;

    /**
     * FecNac is an Object, so Gson stores a String for a JSON string, a Double for a number and
     * null for an absent key; callers must check the type before casting.
     */
    @SerializedName("FecNac")
    @Expose
    private Object fecNac;

    @SerializedName("Telf")
    @Expose
    private List<String> telf = null;

    @SerializedName("Hob")
    @Expose
    private String hob;

    @SerializedName("OtrInt")
    @Expose
    private String otrInt;

    @SerializedName("PlnPr")
    @Expose
    private List<String> plnPr = null;

    @SerializedName("Clasf")
    @Expose
    private String clasf;

    @SerializedName("Est")
    @Expose
    private Integer est;

    @SerializedName("ImgId")
    @Expose
    private Integer imgId;

    /**
     * Unlike ProductosJSON.getImgId, this getter returns null when ImgId was absent.
     */
    public Integer getImgId() {
        return imgId;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNme() {
        return nme;
    }

    public void setNme(String nme) {
        this.nme = nme;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    /**
     * Returns the stored list itself, so any change made through it alters this record.
     */
    public List<String> getEsp() {
        return esp;
    }

    public void setEsp(List<String> esp) {
        this.esp = esp;
    }

    public Object getFecNac() {
        return fecNac;
    }

    public void setFecNac(Object fecNac) {
        this.fecNac = fecNac;
    }

    public List<String> getTelf() {
        return telf;
    }

    public void setTelf(List<String> telf) {
        this.telf = telf;
    }

    public String getHob() {
        return hob;
    }

    public void setHob(String hob) {
        this.hob = hob;
    }

    public String getOtrInt() {
        return otrInt;
    }

    public void setOtrInt(String otrInt) {
        this.otrInt = otrInt;
    }

    public List<String> getPlnPr() {
        return plnPr;
    }

    public void setPlnPr(List<String> plnPr) {
        this.plnPr = plnPr;
    }

    public String getClasf() {
        return clasf;
    }

    public void setClasf(String clasf) {
        this.clasf = clasf;
    }

    public Integer getEst() {
        return est;
    }

    public void setEst(Integer est) {
        this.est = est;
    }

}

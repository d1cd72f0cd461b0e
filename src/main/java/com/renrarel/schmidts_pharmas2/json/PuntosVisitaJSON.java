/*
 * Holds one record parsed by Gson, with names, address text, coordinates, a zone id and an Est
 * value. Every field is boxed or a String, so any missing key reads back as null.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PuntosVisitaJSON {
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Nme")
    @Expose
    private String nme;
    @SerializedName("NmeRef")
    @Expose
    private String nmeRef;
    @SerializedName("RzSoc")
    @Expose
    private String rzSoc;
    @SerializedName("Dir")
    @Expose
    private String dir;
    /**
     * Nro is a String, so values with leading zeros or letters are kept exactly as sent.
     */
    @SerializedName("Nro")
    @Expose
    private String nro;
    /**
     * Lat and Lng are Double wrappers, unlike the String coordinates in
     * ListarSeguimientoManualJSON. A missing key gives null, so passing getLat() where a double is
     * expected throws NullPointerException on unboxing.
     */
    @SerializedName("Lat")
    @Expose
    private Double lat;
    @SerializedName("Lng")
    @Expose
    private Double lng;
    /**
     * ZonId is stored as sent; nothing here checks it against any list of zones.
     */
    @SerializedName("ZonId")
    @Expose
    private Integer zonId;
    @SerializedName("Est")
    @Expose
    private Integer est;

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

    public String getNmeRef() {
        return nmeRef;
    }

    public void setNmeRef(String nmeRef) {
        this.nmeRef = nmeRef;
    }

    public String getRzSoc() {
        return rzSoc;
    }

    public void setRzSoc(String rzSoc) {
        this.rzSoc = rzSoc;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getNro() {
        return nro;
    }

    public void setNro(String nro) {
        this.nro = nro;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Integer getZonId() {
        return zonId;
    }

    public void setZonId(Integer zonId) {
        this.zonId = zonId;
    }

    public Integer getEst() {
        return est;
    }

    public void setEst(Integer est) {
        this.est = est;
    }

}

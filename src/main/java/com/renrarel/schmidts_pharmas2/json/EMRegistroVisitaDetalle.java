/*
 * Gson model of one visit record: visit id, check-in and check-out strings, latitude and
 * longitude, the CumpleUb flag, profile and point ids, detail and observation text, and a list of
 * EmEntregaProductosReporte entries under the key Entrega. Getters and setters only copy fields,
 * with no checks or conversions.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EMRegistroVisitaDetalle {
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
    @SerializedName("Detalle")
    @Expose
    private String detalle;
    @SerializedName("Observacion")
    @Expose
    private String observacion;
    @SerializedName("Entrega")
    @Expose
    private List<EmEntregaProductosReporte> entrega = null;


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

    public List<EmEntregaProductosReporte> getEntrega() {
        return entrega;
    }

    public void setEntrega(List<EmEntregaProductosReporte> entrega) {
        this.entrega = entrega;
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

}

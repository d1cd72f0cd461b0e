/*
 * Holds dashboard figures that Gson reads from JSON, matching each field to the key named in its
 * SerializedName annotation. Every field is a boxed type, so a key missing from the payload leaves
 * its getter returning null.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmDatosDashboardJSON {
    @SerializedName("VisitasProg")
    @Expose
    private Integer visitasProg;
    @SerializedName("VisitasCum")
    @Expose
    private Integer visitasCum;
    /**
     * Cobertura, Eficacia and CoberturaReal are Double here, so a payload value such as 87.5 keeps
     * its fraction. The nested Dashboard in EmUsuarioSincronizacionJSON reads the same keys into
     * Integer instead.
     */
    @SerializedName("Cobertura")
    @Expose
    private Double cobertura;
    @SerializedName("Eficacia")
    @Expose
    private Double eficacia;
    @SerializedName("CoberturaReal")
    @Expose
    private Double coberturaReal;

    public Integer getVisitasProg() {
        return visitasProg;
    }

    public void setVisitasProg(Integer visitasProg) {
        this.visitasProg = visitasProg;
    }

    public Integer getVisitasCum() {
        return visitasCum;
    }

    public void setVisitasCum(Integer visitasCum) {
        this.visitasCum = visitasCum;
    }

    public Double getCobertura() {
        return cobertura;
    }

    public void setCobertura(Double cobertura) {
        this.cobertura = cobertura;
    }

    public Double getEficacia() {
        return eficacia;
    }

    public void setEficacia(Double eficacia) {
        this.eficacia = eficacia;
    }

    public Double getCoberturaReal() {
        return coberturaReal;
    }

    public void setCoberturaReal(Double coberturaReal) {
        this.coberturaReal = coberturaReal;
    }
}

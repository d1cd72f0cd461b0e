/*
 * Holds one tracking entry parsed by Gson: an id, position readings, a date and a description, all
 * as boxed values.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListarSeguimientoManualJSON {
    @SerializedName("SeguimientoId")
    @Expose
    private Integer SeguimientoId;
    /**
     * Latittud and, below, Presicion are the exact JSON key spellings. Gson matches keys as
     * written, so changing these strings would leave the fields null.
     */
    @SerializedName("Latittud")
    @Expose
    private String Latittud;
    /**
     * Longitud, like the other position values, is a String rather than a number, so callers must
     * parse it.
     */
    @SerializedName("Longitud")
    @Expose
    private String Longitud;
    @SerializedName("Presicion")
    @Expose
    private String Presicion;
    @SerializedName("Altitud")
    @Expose
    private String Altitud;
    /**
     * Fecha is raw text; no date format is applied here.
     */
    @SerializedName("Fecha")
    @Expose
    private String Fecha;
    @SerializedName("Descripcion")
    @Expose
    private String Descripcion;

    public Integer getSeguimientoId() {
        return SeguimientoId;
    }

    /**
     * The field names start with a capital, so the lowercase parameter does not shadow them and
     * the assignment needs no this.
     */
    public void setSeguimientoId(Integer seguimientoId) {
        SeguimientoId = seguimientoId;
    }

    public String getLatittud() {
        return Latittud;
    }

    public void setLatittud(String latittud) {
        Latittud = latittud;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getPresicion() {
        return Presicion;
    }

    public void setPresicion(String presicion) {
        Presicion = presicion;
    }

    public String getAltitud() {
        return Altitud;
    }

    public void setAltitud(String altitud) {
        Altitud = altitud;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}

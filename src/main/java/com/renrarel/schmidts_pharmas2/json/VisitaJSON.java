/*
 * Carries one record between JSON and Java through Gson. Each private field is bound to a JSON key
 * by @SerializedName, and the getters and setters only read or replace that field, with no checks
 * or conversion. Numeric values are boxed Integers, so a key missing from the JSON leaves the
 * field null. Time-like values stay as raw strings for callers to parse.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitaJSON {

    @SerializedName("MtvId")
    @Expose
    private Integer mtvId;
    @SerializedName("Tipo")
    @Expose
    private Integer tipo;
    @SerializedName("Horario")
    @Expose
    private String horario;
    @SerializedName("OrdHor")
    @Expose
    private Integer ordHor;
    /**
     * The field name is capitalized, unlike its neighbours, but the JSON key still comes from the
     * annotation, and getClasif/setClasif reach it directly.
     */
    @SerializedName("Clasif")
    @Expose
    private String Clasif;
    @SerializedName("Dia")
    @Expose
    private Integer dia;
    @SerializedName("Semana")
    @Expose
    private Integer semana;
    @SerializedName("Fp")
    @Expose
    private String fp;
    /**
     * The check-in and check-out values are kept as the strings received; no format is enforced
     * here.
     */
    @SerializedName("FHChIn")
    @Expose
    private String fhChin;
    @SerializedName("FHChOut")
    @Expose
    private String fhChout;
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("PMedId")
    @Expose
    private Integer pMedId;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    @SerializedName("PvId")
    @Expose
    private Integer pvId;
    @SerializedName("Esp")

    @Expose
    private String esp;
    @SerializedName("PlnPr")
    @Expose
    private String plnPr;
    @SerializedName("FI")
    @Expose
    private String fI;
    @SerializedName("FF")
    @Expose
    private String fF;
    /**
     * Gson fills Integer fields from JSON numbers and throws if a value cannot be read as an int,
     * so bad data fails during parsing, not in these accessors.
     */
    @SerializedName("Est")
    @Expose
    private Integer est;
    @SerializedName("EstVt")
    @Expose
    private Integer estVt;

    /**
     * Getters return the boxed value as stored. Assigning a result to a primitive, such as int x =
     * getMtvId(), throws NullPointerException when the key was absent from the JSON.
     */
    public Integer getMtvId() {
        return mtvId;
    }

    public void setMtvId(Integer mtvId) {
        this.mtvId = mtvId;
    }
    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public Integer getOrdHor() {
        return ordHor;
    }

    public void setOrdHor(Integer ordHor) {
        this.ordHor = ordHor;
    }

    public String getClasif() {
        return Clasif;
    }

    public void setClasif(String clasif) {
        this.Clasif = clasif;
    }

    public Integer getDia() {
        return dia;
    }

    public void setDia(Integer dia) {
        this.dia = dia;
    }

    public Integer getSemana() {
        return semana;
    }

    public void setSemana(Integer semana) {
        this.semana = semana;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getFhChin() {
        return fhChin;
    }

    public void setFhChin(String fhChin) {
        this.fhChin = fhChin;
    }

    public String getFhChout() {
        return fhChout;
    }

    public void setFhChout(String fhChout) {
        this.fhChout = fhChout;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPMedId() {
        return pMedId;
    }

    public void setPMedId(Integer pMedId) {
        this.pMedId = pMedId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getPvId() {
        return pvId;
    }

    public void setPvId(Integer pvId) {
        this.pvId = pvId;
    }

    public String getEsp() {
        return esp;
    }

    public void setEsp(String esp) {
        this.esp = esp;
    }

    public String getPlnPr() {
        return plnPr;
    }

    public void setPlnPr(String plnPr) {
        this.plnPr = plnPr;
    }

    public String getFI() {
        return fI;
    }

    public void setFI(String fI) {
        this.fI = fI;
    }

    public String getFF() {
        return fF;
    }

    public void setFF(String fF) {
        this.fF = fF;
    }

    public Integer getEst() {
        return est;
    }

    public void setEst(Integer est) {
        this.est = est;
    }

    public Integer getEstVt() {
        return estVt;
    }

    public void setEstVt(Integer estVt) {
        this.estVt = estVt;
    }


}

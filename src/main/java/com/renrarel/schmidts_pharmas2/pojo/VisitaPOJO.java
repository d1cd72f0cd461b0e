/*
 * Mutable holder for visit data: ids for the visit, pMed link, user and point, plus string dates
 * and times, status codes, day, week, a schedule slot and its order. It also holds references to a
 * MedicoPOJO and a PuntoVisitaPOJO. Each field has a matching getter and setter that stores or
 * returns the value with no checks or conversion. The object therefore holds whatever the caller
 * last set.
 */
package com.renrarel.schmidts_pharmas2.pojo;

public class VisitaPOJO
{
    /**
     * Boxed Integer fields start as null and stay null until set. A caller that unboxes a getter
     * result into int, such as int d = getDia(), gets a NullPointerException on an unset visit.
     */
    private Integer id;
    private Integer pMedId;
    private Integer userId;
    private Integer pvId;
    private String esp;
    private String plnPr;
    /**
     * Dates and times are kept as raw strings; no format is parsed or enforced here.
     */
    private String fI;
    private String fF;
    private Integer est;
    private Integer dia;
    private String horario;
    /**
     * Unlike its neighbours this is a primitive int, so an unset order reads as 0 rather than
     * null.
     */
    private int ordenHorario;
    private Integer semana;
    private String fp;
    private String fhChin;
    private String fhChout;
    private Integer estVt;
    private String clasificacionVisita;
    /**
     * These two references are public and also have accessors, so both paths read and write the
     * same field.
     */
    public MedicoPOJO medicoPOJO;
    public PuntoVisitaPOJO puntoVisitaPOJO;

    public int getOrdenHorario() {
        return ordenHorario;
    }

    public void setOrdenHorario(int ordenHorario) {
        this.ordenHorario = ordenHorario;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getClasificacionVisita() {
        return clasificacionVisita;
    }

    public void setClasificacionVisita(String clasificacionVisita) {
        this.clasificacionVisita = clasificacionVisita;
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

    public MedicoPOJO getMedicoPOJO() {
        return medicoPOJO;
    }

    public void setMedicoPOJO(MedicoPOJO medicoPOJO) {
        this.medicoPOJO = medicoPOJO;
    }

    public PuntoVisitaPOJO getPuntoVisitaPOJO() {
        return puntoVisitaPOJO;
    }

    public void setPuntoVisitaPOJO(PuntoVisitaPOJO puntoVisitaPOJO) {
        this.puntoVisitaPOJO = puntoVisitaPOJO;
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
    /**
     * estVt is a separate status code from est; nothing here links the two or keeps them in step.
     */
    public Integer getEstVt() {
        return estVt;
    }

    public void setEstVt(Integer estVt) {
        this.estVt = estVt;
    }

}

/*
 * Holds the Gson-mapped per-visit result with three fields: a sync status, the visit id and an
 * exception text. Accessors only get or set them.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitaUploadJSON {

    @SerializedName("EstadoSinc")
    @Expose
    private Integer EstadoSinc;
    /**
     * The id is a Long, so values beyond the int range still parse; the other numeric field here
     * stays Integer.
     */
    @SerializedName("VisitaId")
    @Expose
    private Long VisitaId;
    @SerializedName("Excep")
    @Expose
    private String Excep;

    public Long getVisitaId() {
        return VisitaId;
    }

    public void setVisitaId(Long visitaId) {
        VisitaId = visitaId;
    }

    public Integer getEstadoSinc() {
        return EstadoSinc;
    }

    public void setEstadoSinc(Integer estadoSinc) {
        EstadoSinc = estadoSinc;
    }

    public String getExcep() {
        return Excep;
    }

    public void setExcep(String excep) {
        this.Excep = excep;
    }

}

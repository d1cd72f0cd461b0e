/*
 * Generic request body for the REST endpoints. It carries a user id, a line id, a free string and
 * one typed payload, DatoG, whose type changes per call: Object[], Long, Integer or String.
 */
package com.renrarel.schmidts_pharmas2.retrofit;

public class ParametroApi<T> {

    public Long UserId;
    public T DatoG;
    public String DatoStr;
    public Long LineaId;


    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long userId) {
        this.UserId = userId;
    }

    public T getDatoG() {
        return DatoG;
    }

    public void setDatoG(T datoG) {
        this.DatoG = datoG;
    }

    public String getDatoStr() {
        return DatoStr;
    }

    public void setDatoStr(String datoStr) {
        this.DatoStr = datoStr;
    }

    public Long getLineaId() {
        return LineaId;
    }

    public void setLineaId(Long lineaId) {
        this.LineaId = lineaId;
    }
}

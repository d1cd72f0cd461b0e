package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a motive (reason a visit was not made). Keys Id, Motivo, Tipo and Est.
 */
public class MotivosJSON {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Motivo")
    @Expose
    private String motivo;
    @SerializedName("Tipo")
    @Expose
    private Integer tipo;
    @SerializedName("Est")
    @Expose
    private Integer est;

    public MotivosJSON(int id, String motivo, int tipo, int est) {
        this.id = id;
        this.motivo = motivo;
        this.tipo = tipo;
        this.est = est;
    }

    public Integer getId() {
        return id;
    }
}

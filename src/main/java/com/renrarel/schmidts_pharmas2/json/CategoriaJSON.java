/*
 * Gson model of a category with four fields read from the JSON keys Id, Nme, Des and Est, plus
 * plain getters and setters. The boxed Integer fields stay null when their key is absent. @Expose
 * only has an effect when the Gson instance excludes fields without it.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriaJSON {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Nme")
    @Expose
    private String nme;
    @SerializedName("Des")
    @Expose
    private String des;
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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Integer getEst() {
        return est;
    }

    public void setEst(Integer est) {
        this.est = est;
    }
}

/*
 * Mutable bean with long fields id, CatId and ImgId, a boolean ctgo, strings nme, dor, dmm, slog
 * and acc, and an int est, each with a getter and setter. The no-argument constructor leaves the
 * numbers at 0, ctgo false and every string null.
 */
package com.renrarel.schmidts_pharmas2.pojo;

public class ProductosPOJO {

    /**
     * The ids are long, so values beyond the int range fit.
     */
    long id;

    long CatId;

    long ImgId;

    boolean ctgo;
    String nme;

    String dor;
    String dmm;

    String slog;

    String acc;

    int est;

    public String getNme() {
        return nme;
    }

    public void setNme(String nme) {
        this.nme = nme;
    }

    public String getDor() {
        return dor;
    }

    public void setDor(String dor) {
        this.dor = dor;
    }

    public String getDmm() {
        return dmm;
    }

    public void setDmm(String dmm) {
        this.dmm = dmm;
    }

    public String getSlog() {
        return slog;
    }

    public void setSlog(String slog) {
        this.slog = slog;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public int getEst() {
        return est;
    }

    public void setEst(int est) {
        this.est = est;
    }

    public ProductosPOJO() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCatId() {
        return CatId;
    }

    public void setCatId(long catId) {
        CatId = catId;
    }

    public long getImgId() {
        return ImgId;
    }

    public void setImgId(long imgId) {
        ImgId = imgId;
    }

    /**
     * The boolean getter uses the is prefix rather than get.
     */
    public boolean isCtgo() {
        return ctgo;
    }

    public void setCtgo(boolean ctgo) {
        this.ctgo = ctgo;
    }
}

/*
 * Stores the app's session, user profile, settings and dashboard figures as key-value pairs in one
 * private SharedPreferences file named "Datos". Each setter writes a single key and finishes with
 * apply(), which updates memory at once and writes to disk in the background. Each getter returns
 * a fixed default when its key is absent: "" for text, 0 for numbers and false for flags. Every
 * instance opens the same file by name, so values written through one instance are seen by all the
 * others in the app.
 */
package com.renrarel.schmidts_pharmas2.utilis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Preferencias {
    private SharedPreferences preferences;

    public Preferencias(Context context){
        // MODE_PRIVATE keeps the file to this app. The shared name "Datos" is what ties separate
        // instances together.
        preferences = context.getSharedPreferences("Datos", Context.MODE_PRIVATE);
    }

    public boolean getGenerateDB() {
        return preferences.getBoolean("generateDB", false);
    }

    /**
     * The lint suppression covers the edit chain, which apply() completes in the same statement.
     */
    @SuppressLint("CommitPrefEdits")
    public void setGenerateDB(boolean value){
        preferences.edit().putBoolean("generateDB", value).apply();
    }

    /**
     * Returns false until setIniciarSesion(true) has been called, and again after
     * borrarPrefrencias.
     */
    public boolean getIniciarSesion() {
        return preferences.getBoolean("iniciarSesion", false);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    @SuppressLint("CommitPrefEdits")
    public void setIniciarSesion(Boolean value){
        preferences.edit().putBoolean("iniciarSesion", value).apply();
    }

    public void setUserPrefs(String values){
        preferences.edit().putString("username", values).apply();
    }

    public void setPassPreferences(String value){
        preferences.edit().putString("pass", value).apply();
    }

    /**
     * nombreUsuario supplies the first half of the text that getNombreApellidoUsuario builds.
     */
    public void setNombreUsuario(String value){
        preferences.edit().putString("nombreUsuario", value).apply();
    }

    /**
     * Writes apellidoUsuario; getApellidoUsuario() reads it back.
     */
    public void setApellidoUsuario(String value){
        preferences.edit().putString("apellidoUsuario", value).apply();
    }

    public void setCi(String value){
        preferences.edit().putString("ci", value).apply();
    }

    public void setCargo(String value){
        preferences.edit().putString("cargo", value).apply();
    }

    public void setnombreLinea(String value){
        preferences.edit().putString("nombreLinea", value).apply();
    }

    public void setSexo(String value){
        preferences.edit().putString("sexo", value).apply();
    }

    public void setUnidadNegocio(String value){
        preferences.edit().putString("unidadNegocio", value).apply();
    }

    public void setZona(String value){
        preferences.edit().putString("zona", value).apply();
    }

    /**
     * The Integer is unboxed for putInt, so a null argument throws NullPointerException; the same
     * holds for every Integer setter here.
     */
    public void setIdUsuario(Integer value){
        preferences.edit().putInt("idUsuario", value).apply();
    }

    public void setIdImagen(Integer value){
        preferences.edit().putInt("idImagen", value).apply();
    }

    public void setIdLinea(Integer value){
        preferences.edit().putInt("idLinea", value).apply();
    }

    public void setSeguimiento(boolean value){
        preferences.edit().putBoolean("seguimiento", value).apply();
    }

    /**
     * Returns false until setSeguimiento(true) is called, and again after the file is cleared.
     */
    public boolean getSeguimiento() {
        return preferences.getBoolean("seguimiento",false);
    }

    public void setGpsActivo(boolean value){
        preferences.edit().putBoolean("gps", value).apply();
    }

    public void setOfflineActivo(boolean value){
        preferences.edit().putBoolean("offline", value).apply();
    }

    public boolean getGpsActivo() {
        return preferences.getBoolean("gps",false);
    }

    /**
     * Reads key "offline", the same key setOfflineActivo writes; the getter's spelling differs
     * from the setter's, but the key does not.
     */
    public boolean getOffLineActivo() {
        return preferences.getBoolean("offline",false);
    }

    public void setFecha(String value){preferences.edit().putString("fecha",value).apply();}

    public void setColor(String value){preferences.edit().putString("color",value).apply();}
    /**
     * The secondary color is kept under "color_dos", which getColorSecundary reads back.
     */
    public void setColorSecundary(String value){preferences.edit().putString("color_dos",value).apply();}

    /**
     * The key starts with a capital letter, and keys are case-sensitive, so getUltimaSincro must
     * use the same spelling.
     */
    public void setUltimaSincro(String value){
        preferences.edit().putString("UltimaSincro",value).apply();
    }

    /**
     * Stored under "periodoId" rather than a key matching the method name; getIdPeriodo reads that
     * same key.
     */
    public void setIdPeriodo(Integer value){preferences.edit().putInt("periodoId",value).apply();}
    public void setPeriodoDesc(String value){preferences.edit().putString("periodoDesc",value).apply();}

    public void setURL(String value){preferences.edit().putString("URL",value).apply();}

    /**
     * Returns "" when no color was saved, so callers that parse the value as a color must handle
     * the empty case.
     */
    public String getColor() {
        return preferences.getString("color","");
    }
    public String getColorSecundary() {return preferences.getString("color_dos","");}

    public String getUserPrefs() {
        return preferences.getString("username","");
    }

    public String getPassPreferences() {
        return preferences.getString("pass","");
    }

    public String getNombreUsuario() {
        return preferences.getString("nombreUsuario","");
    }

    /**
     * Joins the two stored names with one space; when neither is saved, the result is a single
     * space.
     */
    public String getNombreApellidoUsuario() {
        return getNombreUsuario() + " " + getApellidoUsuario();
    }

    public String getApellidoUsuario() {
        return preferences.getString("apellidoUsuario","");
    }

    public String getCi() {
        return preferences.getString("ci","");
    }

    public String getCargo() {
        return preferences.getString("cargo","");
    }

    public String getSexo() {
        return preferences.getString("sexo","");
    }

    public String getUnidadNegocio() {
        return preferences.getString("unidadNegocio","");
    }

    public String getZona() {
        return preferences.getString("zona","");
    }

    /**
     * Returns 0 when no id was stored, so 0 cannot be told apart from an id actually saved as 0.
     */
    public int getIdUsuario() {
        return preferences.getInt("idUsuario",0);
    }

    public int getIdImagen() { return preferences.getInt("idImagen",0); }

    public int getIdLinea() { return preferences.getInt("idLinea",0); }

    public String getFecha() {
        return preferences.getString("fecha","");
    }

    public String getNombreLinea() {
        return preferences.getString("nombreLinea","");
    }

    public String getUltimaSincro() {
        return preferences.getString("UltimaSincro","");
    }

    public int getIdPeriodo() {
        return preferences.getInt("periodoId",0);
    }

    public String getPeriodoDesc() {
        return preferences.getString("periodoDesc","");
    }

    public  String getURL() {return preferences.getString("URL","");}

    public void setSeguimientoLineaTiempo(Integer value){preferences.edit().putInt("seguimientoLineaTiempo",value).apply();}

    public int getSeguimientoLineaTiempo() {
        return preferences.getInt("seguimientoLineaTiempo",0);
    }

    public void setVisitasProg(Integer value){preferences.edit().putInt("VisitasProg",value).apply();}

    public int getVisitasProg() {
        return preferences.getInt("VisitasProg",0);
    }

    public void setVisitasCum(Integer value){preferences.edit().putInt("VisitasCum",value).apply();}

    public int getVisitasCum() {
        return preferences.getInt("VisitasCum",0);
    }

    /**
     * Float figures default to 0 when unset, the same value as a stored zero.
     */
    public void setCobertura(float value){preferences.edit().putFloat("Cobertura",value).apply();}

    public float getCobertura() {
        return preferences.getFloat("Cobertura",0);
    }

    public void setEficacia(float value){preferences.edit().putFloat("Eficacia",value).apply();}

    public float getEficacia() {
        return preferences.getFloat("Eficacia",0);
    }

    public void setCoberturaReal(float value){preferences.edit().putFloat("CoberturaReal",value).apply();}

    public float getCoberturaReal() {
        return preferences.getFloat("CoberturaReal",0);
    }

    public int getDescuento() {
        return preferences.getInt("descuento",0);
    }

    public boolean getPermiteVentas() {
        return preferences.getBoolean("permiteVentas",false);
    }

    /**
     * Both flags default to false, so getPermiteVentas and getPermiteVisitas read false before any
     * setter runs.
     */
    public void setPermiteVentas(boolean value){preferences.edit().putBoolean("permiteVentas",value).apply();}

    public boolean getPermiteVisitas() {
        return preferences.getBoolean("permiteVisitas",false);
    }

    public void setPermiteVisitas(boolean value){preferences.edit().putBoolean("permiteVisitas",value).apply();}

    /**
     * Stored under "tipoEstadistica"; getEstadisticasTipo reads the same key.
     */
    public void setEstadisticasTipo(int value) {preferences.edit().putInt("tipoEstadistica",value).apply();}
    public int getEstadisticasTipo() {
        return preferences.getInt("tipoEstadistica",0);
    }

    public void setVisitasPorAprobar(int value) {preferences.edit().putInt("visitasPorAprobar",value).apply();}
    public int getVisitasPorAprobar() {return preferences.getInt("visitasPorAprobar",0); }

    public void setVisitasNoVisitas(int value){preferences.edit().putInt("visitasNoVisitas",value).apply();}
    public int getVisitasNoVisitas() {return preferences.getInt("visitasNoVisitas",0); }

    public void setVisitasAsignadas(int value){preferences.edit().putInt("visitasAsignadas",value).apply();}
    public int getVisitasAsignadas() {return preferences.getInt("visitasAsignadas",0); }

    public void setVisitasVencidas(int value){preferences.edit().putInt("visitasVencidas",value).apply();}
    public int getVisitasVencidas() {return preferences.getInt("visitasVencidas",0); }

    public void setVisitasCanceladas(int value){preferences.edit().putInt("visitasCanceladas",value).apply();}

    public int getLineaVer() {return preferences.getInt("LineaVer",0); }
    public void setLineaVer(int value) {preferences.edit().putInt("LineaVer",value).apply(); }

    public int getVisitasCanceladas() {return preferences.getInt("visitasCanceladas",0); }

    /**
     * Removes every key in the file, not only the session ones. Afterwards each getter returns its
     * default; for example, getIniciarSesion gives false and getIdUsuario gives 0.
     */
    public void borrarPrefrencias(){
        preferences.edit().clear().apply();
    }
}

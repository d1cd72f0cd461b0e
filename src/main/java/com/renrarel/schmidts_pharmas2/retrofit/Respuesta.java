/*
 * Generic response envelope. Codigo carries the status, Mensaje and FechaHora go with it, and Data
 * holds the typed payload that each service call declares.
 */
package com.renrarel.schmidts_pharmas2.retrofit;

public class Respuesta<T> {
    public String Codigo;
    public String FechaHora;
    public String Mensaje;

    public T Data;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getFechaHora() {
        return FechaHora;
    }

    public void setFechaHora(String fechaHora) {
        FechaHora = fechaHora;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    /**
     * Only Codigo "1" counts as failure; "0" and any other code count as success, so "2" returns
     * true. Codigo must not be null, because equals is called on it.
     */
    public boolean respuestaExitosa() {
        if (Codigo.equals("0")) return true;
        if (Codigo.equals("1")) return false;
        return true;
    }
}

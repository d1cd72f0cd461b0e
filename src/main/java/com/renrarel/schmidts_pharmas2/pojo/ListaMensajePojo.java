/*
 * Gson model of a user message. Each field is filled from its SerializedName key. FechaHora stays
 * a raw string and is not parsed here. Only the read state has a setter, so callers can mark a
 * message read after it is loaded.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A message for the user. FechaHora comes as "yyyy-MM-ddTHH:mm:ss"; EstadoLectura 0 means unread.
 */
public class ListaMensajePojo {
    @SerializedName("MensajeId")
    private Long mensajeId;
    @SerializedName("Titulo")
    private String titulo;
    @SerializedName("Contenido")
    private String contenido;
    @SerializedName("FechaHora")
    private String fechaHora;
    /**
     * A primitive int, so a missing key leaves 0, which means unread.
     */
    @SerializedName("EstadoLectura")
    private int estadoLectura;

    public Long getMensajeId() {
        return mensajeId;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getContenido() {
        return contenido;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    public int getEstadoLectura() {
        return estadoLectura;
    }

    /**
     * Changes only this object in memory; nothing here sends or stores the change.
     */
    public void setEstadoLectura(int estadoLectura) {
        this.estadoLectura = estadoLectura;
    }
}

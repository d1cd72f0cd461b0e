/*
 * Mutable chat entry with mensaje, titutlo and hora strings, all null until set; the no-argument
 * constructor and the setters are the only way to fill it.
 */
package com.renrarel.schmidts_pharmas2.pojo;

public class ChatPOJO {
    private String mensaje;
    private String titutlo;
    private String hora;

    public ChatPOJO() {
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getTitutlo() {
        return titutlo;
    }

    public void setTitutlo(String titutlo) {
        this.titutlo = titutlo;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }
}

package com.renrarel.schmidts_pharmas2.utilis;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Fecha {

    /**
     * Takes a "yyyy-MM-dd" string, optionally followed by "T" and a time, and returns "<weekday>
     * <day> de <month>" in Spanish. Fewer than three date parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static String formatearFecha(String fecha) {
        String[] fechaHora = fecha.split("T");
        String[] partes = fechaHora[0].split("-");

        String anioS = partes[0];
        String mesS = partes[1];
        String diaS = partes[2];

        String dia = "";

        String mes = "";

        int Nmes;
        int Ndia;
        int anio;

        
        Nmes = Integer.parseInt(String.valueOf(mesS));
        Ndia = Integer.parseInt(String.valueOf(diaS));
        anio = Integer.parseInt(String.valueOf(anioS));

        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar(timeZone);
        // Calendar months are zero-based, hence Nmes - 1. The calendar is lenient, so an
        // out-of-range day or month rolls over into the weekday and month name. diaS is still
        // printed as given, zero padding included.
        calendar.set(anio, (Nmes - 1), Ndia);

        int mesInt = calendar.get(Calendar.DAY_OF_WEEK);
        int mesSr = calendar.get(Calendar.MONTH);

        switch (mesInt) {
            case 1:
                dia = "Domingo";
                break;
            case 2:
                dia = "Lunes";
                break;
            case 3:
                dia = "Martes";
                break;
            case 4:
                dia = "Miercoles";
                break;
            case 5:
                dia = "Jueves";
                break;
            case 6:
                dia = "Viernes";
                break;
            case 7:
                dia = "Sabado";
                break;
        }

        switch (mesSr) {
            case 0:
                mes = "Enero";
                break;
            case 1:
                mes = "Febrero";
                break;
            case 2:
                mes = "Marzo";
                break;
            case 3:
                mes = "Abril";
                break;
            case 4:
                mes = "Mayo";
                break;
            case 5:
                mes = "Junio";
                break;
            case 6:
                mes = "Julio";
                break;
            case 7:
                mes = "Agosto";
                break;
            case 8:
                mes = "Septiembre";
                break;
            case 9:
                mes = "Octubre";
                break;
            case 10:
                mes = "Noviembre";
                break;
            case 11:
                mes = "Diciembre";
                break;
        }

        return  dia + " " + diaS + " de " + mes;
    }

    /**
     * Returns today's date in the default time zone with a midnight time suffix, in the shape
     * formatearFecha accepts.
     */
    public static String Hoy(){
        SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date fechaActual = new Date();
        return formateador.format(fechaActual) + "T00:00:00";
    }

}

/*
 * Turns a date-time string of the form year-month-day, optionally followed by "T" and a time, into
 * a Spanish label of weekday, day and month. It also builds today's date in that same string form.
 * formatearFecha reads only the part before the "T" and finds the weekday with a Gregorian
 * calendar in the default time zone, and the output of Hoy can be passed straight back into it.
 */
package com.renrarel.schmidts_pharmas2.utilis;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Fecha {

    public static String formatearFecha(String fecha) {
        // Without a "T" the whole text stays in element 0. Fewer than three hyphen parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException below.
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

        
        Nmes = Integer.parseInt(mesS);
        Ndia = Integer.parseInt(diaS);
        anio = Integer.parseInt(anioS);

        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar(timeZone);
        // Calendar months are zero-based, hence the minus one: month text "03" becomes index 2,
        // which the switch maps to "Marzo". The calendar is lenient, so an out-of-range day or
        // month rolls into the next month or year instead of failing.
        calendar.set(anio, (Nmes - 1), Ndia);

        int diaSemana = calendar.get(Calendar.DAY_OF_WEEK);
        int mesCalendario = calendar.get(Calendar.MONTH);

        switch (diaSemana) {
            case Calendar.SUNDAY:
                dia = "Domingo";
                break;
            case Calendar.MONDAY:
                dia = "Lunes";
                break;
            case Calendar.TUESDAY:
                dia = "Martes";
                break;
            case Calendar.WEDNESDAY:
                dia = "Miercoles";
                break;
            case Calendar.THURSDAY:
                dia = "Jueves";
                break;
            case Calendar.FRIDAY:
                dia = "Viernes";
                break;
            case Calendar.SATURDAY:
                dia = "Sabado";
                break;
        }

        switch (mesCalendario) {
            case Calendar.JANUARY:
                mes = "Enero";
                break;
            case Calendar.FEBRUARY:
                mes = "Febrero";
                break;
            case Calendar.MARCH:
                mes = "Marzo";
                break;
            case Calendar.APRIL:
                mes = "Abril";
                break;
            case Calendar.MAY:
                mes = "Mayo";
                break;
            case Calendar.JUNE:
                mes = "Junio";
                break;
            case Calendar.JULY:
                mes = "Julio";
                break;
            case Calendar.AUGUST:
                mes = "Agosto";
                break;
            case Calendar.SEPTEMBER:
                mes = "Septiembre";
                break;
            case Calendar.OCTOBER:
                mes = "Octubre";
                break;
            case Calendar.NOVEMBER:
                mes = "Noviembre";
                break;
            case Calendar.DECEMBER:
                mes = "Diciembre";
                break;
        }

        // The day is the input text rather than the calendar's value, so "05" keeps its zero, and
        // the year is left out.
        return  dia + " " + diaS + " de " + mes;
    }

    /**
     * Midnight is appended whatever the current hour, so only the date part carries information.
     */
    public static String Hoy(){
        SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date fechaActual = new Date();
        return formateador.format(fechaActual) + "T00:00:00";
    }

}

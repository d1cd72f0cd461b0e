/*
 * Carries one position sample: an id, latitude, longitude, precision, altitude, a type code and a
 * description. It has no setters and its fields are package-private, so values come in through the
 * constructor.
 */
package com.renrarel.schmidts_pharmas2.pojo;

public class SeguimientoPOJO
{
    int FuncionarioId;
    double Lat;
    double Lng;
    double Precision;
    double Altitud;
    int Tipo;
    String Descripcion;

    public SeguimientoPOJO(int funcionarioId, double lat, double lng, double precision, double altitud, int tipo, String descripcion) {
        FuncionarioId = funcionarioId;
        Lat = lat;
        Lng = lng;
        Precision = precision;
        Altitud = altitud;
        Tipo = tipo;
        Descripcion = descripcion;
    }
}

/*
 * Holds process-wide static values that one screen sets and another reads, such as the chosen
 * visit, its type and the medico fields. Ints start at 0 and object fields at null until assigned,
 * and any caller may overwrite them.
 */
package com.renrarel.schmidts_pharmas2.utilis;

import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaReporteJSON;
import com.renrarel.schmidts_pharmas2.json.ListarSeguimientoManualJSON;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;

public class PasoDeParametros {
    public static int ID_VISITA = 0;
    public static int TIPO_VISITA = 0;
    public static int MedicoId = 0;
    public static String CODIGO_MEDICO;
    public static String NOMBRE_MEDICO;
    public static String PUNTO_VISITA;
    public static int ID_MEDICO = 0;
    public static T_Visita.Visita VISITA = null;
    public static ListarSeguimientoManualJSON listarSeguimientoM = null;
    public static EMRegistroVisitaReporteJSON visitaDetalle = null;
}

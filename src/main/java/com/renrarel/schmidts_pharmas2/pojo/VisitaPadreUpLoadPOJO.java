/*
 * Pairs a user id with a list of VisitaUpLoadPOJO entries, storing the list reference as given.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import java.util.List;

public class VisitaPadreUpLoadPOJO
{
    int UsuarioId;
    List<VisitaUpLoadPOJO> Visitas;

    public VisitaPadreUpLoadPOJO(int usuarioId, List<VisitaUpLoadPOJO> visitas) {
        UsuarioId = usuarioId;
        Visitas = visitas;
    }
}

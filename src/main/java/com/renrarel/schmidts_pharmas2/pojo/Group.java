/*
 * Expandable list group of T_Visita.Visita items: passes its title and items to ExpandableGroup
 * and keeps an extra status text, set by the constructor and changeable later.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class Group extends ExpandableGroup<T_Visita.Visita> {

    String infoEstados;


    public Group(String title,String infoEstados, List<T_Visita.Visita> items) {
        super(title, items);
        this.infoEstados = infoEstados;
    }

    public String getInfoEstados() {
        return infoEstados;
    }

    public void setInfoEstados(String infoEstados) {
        this.infoEstados = infoEstados;
    }
}

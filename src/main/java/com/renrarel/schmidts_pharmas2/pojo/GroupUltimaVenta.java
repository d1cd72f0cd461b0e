/*
 * Expandable list group of T_UltimaVenta.UltimaVenta rows; the constructor passes only title and
 * items to ExpandableGroup, so infoEstados stays null until setInfoEstados is called.
 */
package com.renrarel.schmidts_pharmas2.pojo;

import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class GroupUltimaVenta  extends ExpandableGroup<T_UltimaVenta.UltimaVenta> {

    String infoEstados;


    public GroupUltimaVenta(String title, List<T_UltimaVenta.UltimaVenta> items) {
        super(title, items);
    }

    public String getInfoEstados() {
        return infoEstados;
    }

    public void setInfoEstados(String infoEstados) {
        this.infoEstados = infoEstados;
    }
}

/*
 * Feeds the last sales, grouped by doctor, into an expandable list. The thoughtbot adapter
 * flattens the groups given to the constructor into rows and asks these overrides for a group or a
 * child holder for each row. Group rows inflate item_grupo and reuse VisitaAdapter's
 * GrupoViewHolder, so both lists share that layout and its view ids. Child rows inflate
 * card_visita and pass each sale, with the activity, to AUltimasVentas.VisitaViewHolder.
 */
package com.renrarel.schmidts_pharmas2;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrarel.schmidts_pharmas2.adapters.AUltimasVentas;
import com.renrarel.schmidts_pharmas2.pojo.GroupUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;

/**
 * Last sales grouped by doctor: each group row shows the doctor's name, each child is a
 * card_visita bound by AUltimasVentas.VisitaViewHolder.
 */
public class UltimaVentaAdapter extends ExpandableRecyclerViewAdapter<VisitaAdapter.GrupoViewHolder, AUltimasVentas.VisitaViewHolder> {

    /**
     * Kept only to hand to each child holder's onBind.
     */
    FragmentActivity activity;

    public UltimaVentaAdapter(ArrayList<GroupUltimaVenta> grupos, FragmentActivity activity) {
        super(grupos);
        this.activity = activity;
    }

    @Override
    public VisitaAdapter.GrupoViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new VisitaAdapter.GrupoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grupo, parent, false));
    }

    @Override
    public AUltimasVentas.VisitaViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new AUltimasVentas.VisitaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visita, parent, false));
    }

    @Override
    public void onBindChildViewHolder(AUltimasVentas.VisitaViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex counts within the group's own items, not the flat list. The cast requires
        // every item of every group to be a T_UltimaVenta.UltimaVenta; any other item type throws
        // ClassCastException here.
        holder.onBind((T_UltimaVenta.UltimaVenta) group.getItems().get(childIndex), activity);
    }

    @Override
    public void onBindGroupViewHolder(VisitaAdapter.GrupoViewHolder holder, int flatPosition, ExpandableGroup group) {
        // Only the title is set. Unlike VisitaAdapter, tvInfo is left untouched.
        holder.tvTitulo.setText(group.getTitle());
    }
}

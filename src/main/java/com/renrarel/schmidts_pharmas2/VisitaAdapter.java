/*
 * Feeds visits, grouped by date, into an expandable list. The thoughtbot adapter flattens the
 * Group list given to the constructor and asks these overrides for holders. Group rows inflate
 * item_grupo and show the title and the group's state summary. Child rows inflate card_visita and
 * are bound by AVisitas.VisitaViewHolder with the activity. GrupoViewHolder is package-visible so
 * UltimaVentaAdapter can reuse the same group row.
 */
package com.renrarel.schmidts_pharmas2;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.adapters.AVisitas;
import com.renrarel.schmidts_pharmas2.pojo.Group;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;

/**
 * Visits grouped by date: each group row shows the date and done/total, each child is a
 * card_visita bound by AVisitas.VisitaViewHolder.
 */
public class VisitaAdapter extends ExpandableRecyclerViewAdapter<VisitaAdapter.GrupoViewHolder, AVisitas.VisitaViewHolder> {

    /**
     * Passed to every child holder's onBind.
     */
    FragmentActivity activity;

    /**
     * The ArrayList<Group> type is what makes the cast to Group in onBindGroupViewHolder hold.
     */
    public VisitaAdapter(ArrayList<Group> grupos, FragmentActivity activity) {
        super(grupos);
        this.activity = activity;
    }

    @Override
    public GrupoViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GrupoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grupo, parent, false));
    }

    @Override
    public AVisitas.VisitaViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new AVisitas.VisitaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visita, parent, false));
    }

    @Override
    public void onBindChildViewHolder(AVisitas.VisitaViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex is the position inside the group. Every item must be a T_Visita.Visita or the
        // cast throws.
        holder.onBind((T_Visita.Visita) group.getItems().get(childIndex), activity);
    }

    @Override
    public void onBindGroupViewHolder(GrupoViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.tvTitulo.setText(group.getTitle());
        // getInfoEstados supplies the done/total text. The cast relies on the constructor
        // accepting only Group instances.
        holder.tvInfo.setText(((Group) group).getInfoEstados());
    }

    /**
     * The two TextViews are looked up once, when the holder is created, so rebinding a recycled
     * row only sets text.
     */
    static class GrupoViewHolder extends GroupViewHolder {
        TextView tvTitulo;
        TextView tvInfo;

        GrupoViewHolder(View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.tvTituloGrupo);
            tvInfo = itemView.findViewById(R.id.tvInfoGrupo);
        }
    }
}

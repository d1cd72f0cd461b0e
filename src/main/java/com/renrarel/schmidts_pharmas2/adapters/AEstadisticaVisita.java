/*
 * Lists visits as cards in a RecyclerView, each showing the doctor code, doctor name and visit
 * date from one visit record. It inflates the same card layout as the sale-detail adapter.
 * SimpleViewHolder caches the text view, and onBindViewHolder fills it with HTML-styled text built
 * from the list item at that position.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;

import java.util.List;

public class AEstadisticaVisita extends RecyclerSwipeAdapter<AEstadisticaVisita.SimpleViewHolder> {

    Context context;
    List<T_Visita.Visita> list;
    int tipo;
    public AEstadisticaVisita(Context context, List<T_Visita.Visita> list, int tipo) {
        this.context = context;
        this.list = list;
        this.tipo = tipo;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_estadistica_visita, parent, false);


        return new SimpleViewHolder(v);

    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {
        // Labels and values share one black color here. The br tags put each field on its own line
        // once Html.fromHtml parses the string.
        String html = "<font color=\"#000000\">Codigo Medico: "+list.get(position).getCodigoMedico()+
                "<br>Nombre Medico: </font> <font color=\"#000000\">"+list.get(position).getNombreMedico()+"</font>"+
                "<br><font color=\"#000000\"> Fecha: </font> <font color=\"#000000\">"+list.get(position).getFpVisita()+"</font>"+
                "<br>";
        viewHolder.tvContenido.setText(Html.fromHtml(html));

    }

    @Override
    public int getItemCount() {
        // When the list is null, the exception is caught and zero rows are reported.
        try {
            return list.size();
        }catch (Exception e){
            return 0;
        }

    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView tvContenido;


        public SimpleViewHolder(View itemView) {

            super(itemView);
            // The text view is looked up once when the card is inflated and reused for every bind.
            tvContenido = itemView.findViewById(R.id.tvContenido);





        }

    }

}

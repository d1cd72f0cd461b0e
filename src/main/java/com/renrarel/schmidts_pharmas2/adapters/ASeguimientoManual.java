/*
 * Lists manual tracking entries as cards showing date, time and description, and opens
 * VisitaManual for the entry whose location button is tapped. Each bind reformats the entry's
 * timestamp and falls back to raw slices of the string when it can't be parsed. The tapped entry
 * reaches the next screen through a static field of PasoDeParametros, set just before the activity
 * starts.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.activity.VisitaManual;
import com.renrarel.schmidts_pharmas2.json.ListarSeguimientoManualJSON;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ASeguimientoManual extends RecyclerSwipeAdapter<ASeguimientoManual.SimpleViewHolder> {

    Context context;
    List<ListarSeguimientoManualJSON> list;
    String strLat, strLon;

    public ASeguimientoManual(Context context, List<ListarSeguimientoManualJSON> lista) {
        this.context=context;
        this.list=lista;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_listar_seguimiento_manual, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        strLat=list.get(position).getLatittud();
        strLon=list.get(position).getLongitud();
        // Parsing expects yyyy-MM-dd HH:mm:ss, which is why the T separator is replaced first; a
        // time part of 14:05:00 parses and, with h:mm a, shows as 2:05 followed by the locale's
        // afternoon marker, while the date shows as dd/MM/yyyy.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        String stringFecha = list.get(position).getFecha();
        stringFecha=stringFecha.replace('T', ' ');
        try {
            Date d = time.parse(stringFecha);
            viewHolder.tvFecha.setText(date.format(d));
        }catch (ParseException e) {
            // When parsing fails, the first ten characters of the raw value are shown, which is
            // the yyyy-MM-dd part for the expected shape.
            viewHolder.tvFecha.setText(list.get(position).getFecha().substring(0,10));
        }
        SimpleDateFormat date2 = new SimpleDateFormat("h:mm a");
        try {
            Date d = time.parse(stringFecha);
            viewHolder.tvHora.setText(date2.format(d));
        }catch (ParseException e) {
            // The raw fallback for the time takes characters 11 to 17 of the unchanged value, the
            // span right after the date and its separator.
            viewHolder.tvHora.setText(list.get(position).getFecha().substring(11,18));
        }
        viewHolder.tvDescripcion.setText(list.get(position).getDescripcion());
        viewHolder.btnUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasoDeParametros.listarSeguimientoM=list.get(position);
                context.startActivity(new Intent(context, VisitaManual.class));
            }
        });
    }

    /**
     * Returns 0 when the list is null, because size then throws and the catch ends the method;
     * otherwise the list size replaces the initial 1, which is never returned.
     */
    @Override
    public int getItemCount() {
        int c = 1;
        try {
            c = list.size();
        } catch (Exception e) {
            return 0;
        }
        return c;
    }

    /**
     * Returns 0 for every position, so this adapter gives the swipe library no swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvFecha, tvHora, tvDescripcion;
        Button btnUbicacion;
        public SimpleViewHolder(View itemView) {
            super(itemView);
                tvFecha=itemView.findViewById(R.id.tv_fecha_lsm);
                tvHora=itemView.findViewById(R.id.tv_hora_lsm);
                tvDescripcion=itemView.findViewById(R.id.tv_descripcion_lsm);
                btnUbicacion=itemView.findViewById(R.id.btn_ubicacion_lsm);
        }
    }
}

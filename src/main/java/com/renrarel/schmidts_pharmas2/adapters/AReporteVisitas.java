/*
 * Shows visit reports as cards, each with its type, state, start and end times and the names of
 * its doctor and visit point. The report list comes from the caller. The two names are looked up
 * for each card in local SQLite tables, through the database the constructor opens. Tapping a
 * card's info icon hands that report to MapsDetalleVisita through static fields of
 * PasoDeParametros.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.activity.MapsDetalleVisita;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaReporteJSON;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.List;

public class AReporteVisitas extends RecyclerView.Adapter<AReporteVisitas.ViewHolder>
{

    /**
     * Backs the cards in order; getItemCount and every bind read it, so it must not be null.
     */
    List<EMRegistroVisitaReporteJSON> listaReportes;
    Context context;
    Preferencias preferencias;
    /**
     * Every bind reuses it for both lookups and closes it after each one, so no cursor stays open
     * between binds.
     */
    Cursor cursor;
    /**
     * Opened once per adapter and then queried on the main thread during each bind.
     */
    SQLiteDatabase db;
    Conexion conexion;

    public AReporteVisitas(Context context, List<EMRegistroVisitaReporteJSON> lista) {
        this.context = context;
        this.listaReportes = lista;
        preferencias = new Preferencias(context);
        conexion = new Conexion(context);
        db = conexion.getWritableDatabase();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_reporte, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AReporteVisitas.ViewHolder holder, final int position)
    {
        // Timestamps arrive with a T between the date and the time; swapping it for a space turns
        // the shape yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss for display.
        String f1=listaReportes.get(position).getFHChIn().replace("T", " ");
        String f2=listaReportes.get(position).getFHChOut().replace("T", " ");

        // Html.fromHtml renders the b tags as bold labels and each br as a line break, all inside
        // one TextView.
        holder.txtFechaInicio.setText(Html.fromHtml(
                "<b>Tipo: </b>" +listaReportes.get(position).getTipo()+
                        " <br><b>Estado: </b>" +listaReportes.get(position).getEstado()+
                        " <br><b>Fecha Inicio: </b>"+f1));
        holder.txtFechaFinal.setText(Html.fromHtml("<b>Fecha Fin: </b>"+f2));

        // When no doctor row matches the id, the name view is emptied, as on a new card.
        cursor = db.rawQuery( "SELECT  nombreMedico FROM T_Medico WHERE idMedico = ?",
                new String[]{String.valueOf(listaReportes.get(position).getPerfilId())});
        if (cursor.moveToFirst()) {
            holder.txtNombreMedico.setText(Html.fromHtml("<b>Nombre Medico: </b> <br>"+
                    cursor.getString(cursor.getColumnIndex("nombreMedico"))));
        } else {
            holder.txtNombreMedico.setText("");
        }
        cursor.close();
        // The same rule applies here: without a matching visit point, the name view is emptied.
        cursor = db.rawQuery( "SELECT  nombrePuntoVisita FROM T_PuntosVisita WHERE idPuntoVisita = ?",
                new String[]{String.valueOf(listaReportes.get(position).getPuntoId())});
        if (cursor.moveToFirst()) {
            holder.txtNombrePuntoVisita.setText(Html.fromHtml("<b>Nombre Punto de visita: </b> <br>"+
                    cursor.getString(cursor.getColumnIndex("nombrePuntoVisita"))));
        } else {
            holder.txtNombrePuntoVisita.setText("");
        }
        cursor.close();
        // The listener captures the position given at this bind, so a tap opens the report that
        // held that index when the card was bound.
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detalleVisita(listaReportes.get(position));
            }
        });
    }
    /**
     * The Intent carries no extras, so the report and its id are left in static fields, where the
     * next report tapped overwrites them.
     */
    private void detalleVisita(EMRegistroVisitaReporteJSON visitaDetalle)
    {
        PasoDeParametros.ID_VISITA=visitaDetalle.getVId();
        PasoDeParametros.visitaDetalle=visitaDetalle;
        context.startActivity(new Intent(context, MapsDetalleVisita.class));
    }
    @Override
    public int getItemCount() {
        return listaReportes.size();
    }


    /**
     * Looks up the card's views once, when the holder is created, so each bind only sets text and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView info;
        TextView txtNombreMedico, txtNombrePuntoVisita, txtFechaInicio, txtFechaFinal;

        ViewHolder(View itemView)
        {
           super(itemView);
           info=itemView.findViewById(R.id.imgInfoReporte);
           txtNombrePuntoVisita=itemView.findViewById(R.id.txtNombrePuntoReporte);
           txtNombreMedico=itemView.findViewById(R.id.txtNombreMedicoReporte);
           txtFechaInicio=itemView.findViewById(R.id.txtFechaInicioReporte);
           txtFechaFinal=itemView.findViewById(R.id.txtFechaFinReporte);
        }
    }
}

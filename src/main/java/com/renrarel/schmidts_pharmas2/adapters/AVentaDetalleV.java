/*
 * Shows the product lines of one sale as cards, one card per line, with code, quantity, unit
 * price, discount and subtotal; it only displays the values it is given and computes none.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaReporteJSON;

import java.util.List;

public class AVentaDetalleV extends RecyclerSwipeAdapter<AVentaDetalleV.SimpleViewHolder> {

    Context context;
    List<EMRegistroVisitaReporteJSON.VentaDetalleProductos> lista;

    public AVentaDetalleV(Context context, List<EMRegistroVisitaReporteJSON.VentaDetalleProductos> list) {
        this.context=context;
        this.lista=list;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_detalle_venta_vendedor, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        // Numbers are turned into strings first because setText with a bare int would be read as a
        // string resource id.
        viewHolder.CodigoP.setText(lista.get(position).getCodigo());
        viewHolder.Cantidad.setText(Integer.toString(lista.get(position).getCantidad()));
        // Double.toString leaves values unformatted: a price of 10 shows as 10.0, and 12.345 keeps
        // all its digits.
        viewHolder.PrecioU.setText(Double.toString(lista.get(position).getPrecioVentaU()));
        viewHolder.Descuento.setText(Double.toString(lista.get(position).getDescuento()));
        viewHolder.SubTotal.setText(Double.toString(lista.get(position).getSubTotal()));
    }

    /**
     * Returns 0 when lista is null, because size throws and the catch returns early; otherwise it
     * returns the list size.
     */
    @Override
    public int getItemCount() {
        int c = 1;
        try {
            c = lista.size();
        } catch (Exception e) {
            return 0;
        }
        return c;
    }

    /**
     * Returns 0 for every position, so no swipe layout id is given.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView CodigoP,Cantidad,Descuento,SubTotal,PrecioU;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            CodigoP=itemView.findViewById(R.id.txt_codigodv);
            Cantidad=itemView.findViewById(R.id.txt_cantidaddv);
            Descuento=itemView.findViewById(R.id.txt_descdv);
            SubTotal=itemView.findViewById(R.id.txt_subtotaldv);
            PrecioU=itemView.findViewById(R.id.txt_prec_unit_dtv);
        }
    }
}

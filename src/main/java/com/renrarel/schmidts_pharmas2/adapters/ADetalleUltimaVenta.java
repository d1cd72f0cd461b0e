/*
 * Shows each line of a sale's detail as one card in a RecyclerView. onCreateViewHolder inflates
 * the card layout, and SimpleViewHolder looks up its text view once. onBindViewHolder then writes
 * the product row at that position as HTML-styled text. The list passed to the constructor is read
 * at bind time and by getItemCount, so changes to it appear only after the adapter is notified.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleUltimaVenta;

import java.util.List;

public class ADetalleUltimaVenta extends RecyclerSwipeAdapter<ADetalleUltimaVenta.SimpleViewHolder> {

    Context context;
    List<T_DetalleUltimaVenta.DetalleUltimaVenta> list;
    int tipo;
    public ADetalleUltimaVenta(Context context, List<T_DetalleUltimaVenta.DetalleUltimaVenta> list, int tipo) {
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
        // Labels use black and values use the second color. Html.fromHtml turns the font and br
        // tags into styled text inside the single TextView.
        String html = "<font color=\"#000000\">Nombre Producto: "+list.get(position).getNombreProducto()+
                "<br>Cantidad : </font> <font color=\"#21618c\">"+list.get(position).getCandtidad()+"</font>"+
                "<br><font color=\"#000000\"> Descuento%: </font> <font color=\"#21618c\">"+list.get(position).getDescuento()+"</font>"+
                "<br><font color=\"#000000\"> Precio en Venta: </font> <font color=\"#21618c\">"+list.get(position).getPrecio()+"</font>"+
                "<br><font color=\"#000000\"> SubTotal: </font> <font color=\"#21618c\">"+list.get(position).getSubTotal()+"</font>"+
                "<br>";
        viewHolder.tvContenido.setText(Html.fromHtml(html));

    }

    @Override
    public int getItemCount() {
        // A null list throws here and the exception is caught, so the RecyclerView shows zero
        // items instead of failing.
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

        LinearLayout itemRV;

        /**
         * Both views are found once per inflated card and reused on every later bind of that
         * holder.
         */
        public SimpleViewHolder(View itemView) {

            super(itemView);
            tvContenido = itemView.findViewById(R.id.tvContenido);
            itemRV = itemView.findViewById(R.id.itemRV);




        }

    }

}

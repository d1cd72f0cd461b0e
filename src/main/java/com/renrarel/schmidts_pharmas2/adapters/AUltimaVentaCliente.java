/*
 * Lists a client's recent sales as cards, narrows them by a text query, and opens a dialog with a
 * sale's product lines when a card is tapped. list is what the cards show, while ventaListCopia
 * keeps the list given at construction. Both filtering paths search ventaListCopia and put their
 * result into list. setVentaList changes only list, so a later filter searches the construction
 * list again.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;

import java.util.ArrayList;
import java.util.List;

public class AUltimaVentaCliente extends RecyclerSwipeAdapter<AUltimaVentaCliente.SimpleViewHolder> implements Filterable {
    /**
     * The rows currently shown: filtering and setVentaList replace it, and binds, taps and
     * getItemCount read it.
     */
    List<T_UltimaVenta.UltimaVenta> list;
    /**
     * The unfiltered source of this adapter; each instance keeps its own.
     */
    public List<T_UltimaVenta.UltimaVenta> ventaListCopia;
    /**
     * Holds the last result of getFilterList; getFilter does not use it.
     */
    public List<T_UltimaVenta.UltimaVenta> ventaFilterList;
    int tipo;
    Context context;

    public AUltimaVentaCliente(Context context, List<T_UltimaVenta.UltimaVenta> list, int tipo) {
        this.context=context;
        this.list=list;
        ventaListCopia = list;
        this.tipo=tipo;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_estadistica_visita, parent, false);
        return new SimpleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        String texto;
        // Every label and value sits in black font tags so Html.fromHtml renders the whole text
        // black, and the br tags put code, total and date on separate lines.
        texto="<font color=\"#000000\">Codigo Venta: "+list.get(position).getCodigo() + "<br>Total : </font> "
                + "<font color=\"#000000\">" + list.get(position).getTotal() + "</font>"+"<br><font color=\"#000000\"> Fecha: </font> "
                + "<font color=\"#000000\">"+list.get(position).getFecha()+"</font><br>";
        viewHolder.tvContenido.setText(Html.fromHtml(texto));
        viewHolder.itemRV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visualizarDetalleCarritoVenta(position);
            }
        });
    }
    /**
     * Swaps the shown rows and redraws; ventaListCopia is untouched, so filtering still starts
     * from the construction rows.
     */
    public void setVentaList( List<T_UltimaVenta.UltimaVenta> ventaList ) {
        this.list = ventaList;
        notifyDataSetChanged();
    }

    /**
     * Runs the same match as getFilter, but synchronously, and returns a new list of hits. As a
     * side effect it resets list to ventaListCopia without notifying the view, and it does not
     * display the hits itself.
     */
    public List<T_UltimaVenta.UltimaVenta> getFilterList(String texto) {
        ventaFilterList = new ArrayList<>();
        list = ventaListCopia;
        for (T_UltimaVenta.UltimaVenta v : list) {
            v.getVisita().getNombreMedico();
            // A row matches when the query is inside the code or the doctor name ignoring case,
            // inside FpVisita with case kept, or equal to the whole date; for the query ab, the
            // code XAB1 matches, but a date matches only if it is exactly ab.
            if ( v.getCodigo().toLowerCase().contains(texto.toLowerCase())||
                    v.getVisita().getNombreMedico().toLowerCase().contains(texto.toLowerCase()) ||
                    v.getVisita().getFpVisita().contains(texto)||
                    v.getFecha().equals(texto)) {
                ventaFilterList.add(v);
            }
        }
        return ventaFilterList;
    }

        @Override
    public int getItemCount() {
        // Returns 0 if list is null, since size then throws and the catch returns before c is
        // used.
        int c = 1;
        try {
            c = list.size();
        } catch (Exception e) {
            return 0;
        }
        return c;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs on the filter's worker thread, so it leaves list and the view alone.
                List<T_UltimaVenta.UltimaVenta> resultado = ventaListCopia;
                // An empty query leaves resultado as ventaListCopia, which restores every row.
                if (charSequence.toString().isEmpty()) {

                    new ArrayList<T_UltimaVenta.UltimaVenta>();

                } else {

                    ArrayList<T_UltimaVenta.UltimaVenta> filter = new ArrayList<>();

                    // A non-empty query filters the full set, so a broader query brings back
                    // what a narrower one dropped.
                    for (T_UltimaVenta.UltimaVenta v : ventaListCopia) {
                        if ( v.getCodigo().toLowerCase().contains(charSequence.toString().toLowerCase())||
                                v.getVisita().getNombreMedico().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                v.getVisita().getFpVisita().contains(charSequence.toString())||
                                v.getFecha().equals(charSequence.toString())) {
                            filter.add(v);
                        }
                    }
                    resultado = filter;
                }

                FilterResults filterResults = new FilterResults();
                // publishResults, on the main thread, assigns it to list and refreshes the view.
                filterResults.values = resultado;

                return filterResults;
            }

            // The cast to ArrayList holds only when the result is an ArrayList: the non-empty path
            // always builds one, but an empty query passes ventaListCopia, so that list must be an
            // ArrayList as well.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                //Update List
                list =  (ArrayList<T_UltimaVenta.UltimaVenta>) filterResults.values;

                notifyDataSetChanged();

            }
        };

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
    /**
     * Builds a new dialog on each tap, requesting the no-title feature before setContentView as
     * Android requires, with a transparent window background. The nested adapter gets the product
     * lines of the sale at this position in list, which after filtering is the filtered row.
     */
    private void visualizarDetalleCarritoVenta(int position){
        final Dialog dialogo = new Dialog(context);
        dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogo.setContentView(R.layout.ultima_venta_cliente);
        TextView tvTitle = dialogo.findViewById(R.id.tvTitle);
        LinearLayout container= dialogo.findViewById(R.id.containerList);
        container.setBackgroundColor(context.getResources().getColor(R.color.amdp_white_smoke));
        tvTitle.setText("Detalle Venta");
        RecyclerView rvVentas = dialogo.findViewById(R.id.rvVentas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVentas.setLayoutManager(linearLayoutManager);
        rvVentas.setAdapter(new ADetalleUltimaVenta(context, list.get(position).getDetalle(), 0));
        dialogo.show();
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvContenido;
        LinearLayout itemRV;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            tvContenido = itemView.findViewById(R.id.tvContenido);
            itemRV=itemView.findViewById(R.id.itemRV);

        }
    }
}

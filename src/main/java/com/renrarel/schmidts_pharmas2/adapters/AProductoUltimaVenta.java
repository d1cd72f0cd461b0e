/*
 * Fills RecyclerView rows with products from a last sale, showing code, description, line,
 * quantity and discount. The adapter extends a swipe adapter base, but binding only copies fields
 * from the list into text views, with no click handling or swipe setup.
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
import com.renrarel.schmidts_pharmas2.utilis.ProductoUltimaVenta;

import java.util.List;

public class AProductoUltimaVenta extends RecyclerSwipeAdapter<AProductoUltimaVenta.SimpleViewHolder> {

    /**
     * Held by reference and never modified here, so the caller must notify the adapter after
     * changing it.
     */
    List<ProductoUltimaVenta> list;
    Context context;

    public AProductoUltimaVenta(Context context, List<ProductoUltimaVenta> productoUltimaVentas) {
        this.context = context;
        this.list = productoUltimaVentas;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detalle_ultima_venta,parent,false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        holder.tvUltiCodigo.setText(list.get(position).getCodigoProducto());
        holder.tvUltiDescripcion.setText(list.get(position).getDescripcion());
        holder.tvUltiLinea.setText(list.get(position).getLinea());
        // Concatenating with an empty string always passes text to setText and avoids the
        // setText(int) overload, which treats an int as a string resource id.
        holder.tvUltiCantidad.setText(""+list.get(position).getCantidad());
        // Uses the default locale, so 12.5 shows as 12.50 or 12,50 depending on the device;
        // getDescuento must return a floating-point value, or String.format throws
        // IllegalFormatConversionException.
        holder.tvUltiDescuento.setText(String.format("%.2f",list.get(position).getDescuento()));
    }

    @Override
    public int getItemCount() {
        // If the list is null, size() throws and the catch reports 0 rows instead of crashing the
        // RecyclerView.
        try {
            return list.size();
        }catch (Exception e)
        {
            return 0;
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the five text views from
     * detalle_ultima_venta so each bind skips the view lookups.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView tvUltiCodigo;
        TextView tvUltiDescripcion;
        TextView tvUltiLinea;
        TextView tvUltiCantidad;
        TextView tvUltiDescuento;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            tvUltiCodigo = itemView.findViewById(R.id.tvUltiCodigo);
            tvUltiDescripcion = itemView.findViewById(R.id.tvUltiDescripcion);
            tvUltiLinea = itemView.findViewById(R.id.tvUltiLinea);
            tvUltiCantidad = itemView.findViewById(R.id.tvUltiCantidad);
            tvUltiDescuento = itemView.findViewById(R.id.tvUltiDescuento);
        }



    }

}

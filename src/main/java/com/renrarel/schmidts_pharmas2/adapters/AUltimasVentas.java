/*
 * Shows recent sales as folding cards in a RecyclerView and lets the list be searched. Each bind
 * looks up the doctor's name in the local T_Medico table, builds HTML text from the sale's items
 * and totals, and loads the doctor's photo with Glide from BaseUrl.URL_ARCHIVOS. The full list
 * sits in the static ventaListCopia and the displayed one in ventaList. The asynchronous Filter
 * and the synchronous getFilterList both search the full list with the same four match rules. The
 * nested VisitaViewHolder hides the visit-related views, has its own onBind with the same display,
 * and carries a check-in flow: it reads a GPS fix, sends it through Retrofit or writes it to the
 * local T_Visita table, and then opens a checkout activity.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.activity.CheckOutCobranza;
import com.renrarel.schmidts_pharmas2.activity.CheckOutVisitaVenta;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.VisitaJSON;
import com.renrarel.schmidts_pharmas2.lista_animacion.FoldingCell;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.GPSTracker;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is typed on VisitaViewHolder, whose ChildViewHolder base comes from the expandable
 * RecyclerView library and is itself a RecyclerView.ViewHolder, so it meets the adapter's type
 * bound.
 */
public class AUltimasVentas extends RecyclerView.Adapter<AUltimasVentas.VisitaViewHolder> implements Filterable {

    Context context;
    /**
     * The list that is shown. getItemCount and onBindViewHolder read it, while publishResults,
     * setVentaList and getFilterList reassign it.
     */
    List<T_UltimaVenta.UltimaVenta> ventaList;
    /**
     * Static, so every instance of this adapter shares it, and the most recently constructed
     * adapter decides which list all filters search.
     */
    public static List<T_UltimaVenta.UltimaVenta> ventaListCopia;
    /**
     * Holds the result of the last getFilterList call; until the first such call it is the list
     * given to the constructor.
     */
    public List<T_UltimaVenta.UltimaVenta> ventaFilterList;

    /**
     * Supplies the secondary color string that each bind parses with Color.parseColor for the
     * buttons and the status label.
     */
    Preferencias preferencias;
    Conexion conexion;
    /**
     * Open writable database that onBindViewHolder closes and reopens on every bind; the cursor
     * field below is reused the same way.
     */
    SQLiteDatabase db;
    Cursor cursor;
    GPSTracker gpsTracker;
    ProgressDialog progressDialog;
    String tipo = "";
    Double precisionPredeterminada = 40.0;

    /**
     * All three fields start as the same list object the caller passed, and nothing is copied.
     * Changes the caller makes to that list show up here, while filtering only swaps which list
     * ventaList points to.
     */
    public AUltimasVentas(Context context, List<T_UltimaVenta.UltimaVenta> planVentas) {
        this.context = context;
        this.ventaList = planVentas;
        ventaListCopia = planVentas;
        this.ventaFilterList = planVentas;
        preferencias = new Preferencias(context);
        conexion = new Conexion(context);
        db = conexion.getWritableDatabase();
    }

    @Override
    public AUltimasVentas.VisitaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_width and layout_height are not
        // applied from XML, and the RecyclerView's LayoutManager supplies default layout params
        // for the card.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visita, null);
        // viewType is ignored, so every row uses the same card_visita layout and the same holder
        // type.
        AUltimasVentas.VisitaViewHolder vh = new AUltimasVentas.VisitaViewHolder(v);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final AUltimasVentas.VisitaViewHolder holder, int position) {
        // Once a filter has run, ventaList is the filtered list, so positions refer to what is
        // displayed, not to ventaListCopia.
        final T_UltimaVenta.UltimaVenta current = ventaList.get(position);
        // A fresh Preferencias is read on each bind, so a color changed in preferences appears on
        // the next row that gets bound.
        preferencias = new Preferencias(context);
        // The connection of the constructor or of the last bind is closed before a new one opens.
        db.close();
        conexion = new Conexion(context);
        db = conexion.getWritableDatabase();
        // The doctor id is placed straight into the SQL text. When no row matches, neither
        // txtNombreMedico nor txtDVNombreMedico is set during this call.
        String sql = "SELECT  * FROM T_Medico WHERE T_Medico.idMedico = " + current.getIdPerfilMedico();
        cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            // Only the first matching row is used, and its name is read from the nombreMedico
            // column.
            holder.txtNombreMedico.setText(Html.fromHtml("<b>Nombre Medico: </b> " + cursor.getString(cursor.getColumnIndex("nombreMedico"))));
            String detalle = "";
            // Builds one HTML block per item. For a sale with two items the text holds "ITEM 1"
            // and "ITEM 2", each followed by name, unit price, quantity, discount and subtotal,
            // and each block ends in two breaks so that items are separated by a blank line.
            for (int i = 0; i < current.getDetalle().size(); i++) {
                detalle += "<b>ITEM " + (i + 1) + "</b> <br>";
                detalle += "<b>Nombre Producto: </b>" + current.getDetalle().get(i).getNombreProducto() + "<br>";
                // String.format without a locale uses the device's default format locale, so a
                // price of 12.5 becomes "12.50" or "12,50" depending on that locale; the same
                // applies to every %.2f on the card.
                detalle += "<b>Precio Unitario: </b>" + String.format("%.2f", current.getDetalle().get(i).getPrecio()) + "    <b>Cantidad: </b>" + current.getDetalle().get(i).getCandtidad() + "<br>";
                detalle += "<b>Descuento%: </b>" + String.format("%.2f", current.getDetalle().get(i).getDescuento()) + "    <b>SubTotal: </b>" + String.format("%.2f", current.getDetalle().get(i).getSubTotal()) + "<br><br>";
            }

            holder.txtDVNombreMedico.setText(Html.fromHtml(detalle));
        }
        // The cursor is closed whether or not a row matched, while db stays open until the next
        // bind closes it.
        cursor.close();

        holder.txtClasificationVD.setText(current.getVisita().getClasificacion());
        holder.txtFechaVisita.setText(current.getVisita().getFpVisita());
        // Adding the value to an empty string turns it into a String, so the call never resolves
        // to the setText(int) overload, which would treat a number as a string resource id.
        holder.txtDiaVisita.setText("" + current.getVisita().getDiaVisita());
        holder.txtSemanaVisita.setText("" + current.getVisita().getSemanadVisita());
        holder.txtHorarioDV.setText("" + current.getVisita().getHorario());
        // Setting a new listener on each bind replaces the one left on a recycled row, so a tap
        // always toggles this card's own FoldingCell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.fc.toggle(false);
            }
        });

        // Repeats the visit day, week, schedule and date with bold labels for another part of the
        // same card, using the values already set in plain form above.
        holder.txtDiaProgramado.setText(Html.fromHtml("<b>Día: </b> " + current.getVisita().getDiaVisita()));
        holder.txtSemanaProgramado.setText(Html.fromHtml("<b>Semana: </b> " + current.getVisita().getSemanadVisita()));
        holder.txtHorarioVisita.setText(Html.fromHtml("<b>Horario: </b> " + current.getVisita().getHorario()));
        holder.txtFechaProgramado.setText(Html.fromHtml("<b>Fecha: </b> " + current.getVisita().getFpVisita()));

        // This view shows the sale's totals. For example, a total of 150.5 with a discount of 10
        // renders as "Total Venta: 150.50" and, on a second line, "Total Descuento: 10.00%".
        holder.txtNombreHospital.setText(Html.fromHtml("<b>Total Venta: </b> " + String.format("%.2f",current.getTotal()) + "<br><b>Total Descuento: </b> " + String.format("%.2f",current.getDescuentoTotal()) + "%"));
        // This view shows the sale date and the sale code, each on its own line.
        holder.txtDireccionHospital.setText(Html.fromHtml("<b>Fecha Venta: </b> " + current.getFecha() + "<br><b>Código Venta: </b> " + current.getCodigo() + "<br>"));
        // Color.parseColor throws IllegalArgumentException unless the stored preference is a color
        // string it accepts, such as "#RRGGBB", so that preference must hold a valid color before
        // any row is bound.
        holder.card_visita_bt_registar_visita.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        holder.card_visita_bt_registar_cancelar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        holder.txtEstado.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        // The register button is hidden on every bind, so none of the cards in this list offer it.
        holder.card_visita_bt_registar_visita.setVisibility(View.GONE);
        holder.txtEstado.setText("Ultima Venta");

        // The photo URL is the base address followed by the doctor's image id. Glide decodes it at
        // 500 by 500, center-cropped and with no fade, keeps the downloaded source data in its
        // disk cache, and shows the launcher icon while loading. Loading into the same ImageView
        // cancels that view's earlier request, which matters when rows are recycled.
        Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS + current.getVisita().getImgIdMedico())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imgMedico);
    }

    private void showAlert(String mensaje) {
        // The context must be an Activity or this cast throws ClassCastException. Both button
        // listeners do nothing, so the dialog only informs the user.
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();


    }


    public List<T_UltimaVenta.UltimaVenta> getAll() {
        // After a filter this returns the filtered list, not the full one held in ventaListCopia.
        return ventaList;
    }


    @Override
    public int getItemCount() {
        // The count follows the displayed list, so it shrinks and grows with each published filter
        // result.
        return ventaList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Queuing and cancelling pending requests happen per
        // Filter instance, so they apply only when the caller keeps and reuses the returned
        // Filter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null. An empty text restores the full list from
                // ventaListCopia.
                String texto = constraint.toString();
                // Runs on the filter's worker thread, so it leaves ventaList and the view alone.
                List<T_UltimaVenta.UltimaVenta> resultado = ventaListCopia;
                if (!texto.isEmpty()) {
                    // se filtra siempre sobre la lista completa
                    List<T_UltimaVenta.UltimaVenta> filtrados = new ArrayList<>();
                    for (T_UltimaVenta.UltimaVenta venta : ventaListCopia) {
                        // Code and doctor name match as case-insensitive substrings, the
                        // programmed visit date matches as a case-sensitive substring, and the
                        // sale date must equal the text exactly. For example, "ana" matches a
                        // doctor named "ANA LOPEZ". All four getters must return non-null values,
                        // or the loop throws.
                        if (venta.getCodigo().toLowerCase().contains(texto.toLowerCase())
                                || venta.getVisita().getNombreMedico().toLowerCase().contains(texto.toLowerCase())
                                || venta.getVisita().getFpVisita().contains(texto)
                                || venta.getFecha().equals(texto)) {
                            // Matches are added in the order of the full list, so filtered rows
                            // keep their original relative order.
                            filtrados.add(venta);
                        }
                    }
                    resultado = filtrados;
                }
                FilterResults results = new FilterResults();
                // publishResults, on the main thread, makes it ventaList and refreshes.
                results.values = resultado;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering stores a List in values. When the text
                // was empty, ventaList becomes the very same object as ventaListCopia.
                ventaList = (List<T_UltimaVenta.UltimaVenta>) results.values;
                // Every visible row is rebound, and each rebind runs its own T_Medico query.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Only the displayed list changes. ventaListCopia keeps the list from construction, so the
     * next filter or getFilterList call searches that list and drops what was set here.
     */
    public void setVentaList(List<T_UltimaVenta.UltimaVenta> ventaList) {
        // The caller's list is shown as given, with no filtering applied and nothing copied.
        this.ventaList = ventaList;
        notifyDataSetChanged();
    }

    /**
     * Applies the same match rules as the filter, but synchronously. It also resets ventaList to
     * the full list without notifying the adapter, and replaces ventaFilterList with a new list
     * on each call.
     */
    public List<T_UltimaVenta.UltimaVenta> getFilterList(String texto) {
        // Builds the result in a new list, so a list returned by an earlier call is not changed by
        // later calls.
        ventaFilterList = new ArrayList<>();
        ventaList = ventaListCopia;
        for (T_UltimaVenta.UltimaVenta venta : ventaList) {
            venta.getVisita().getNombreMedico();
            // With empty text, contains("") is true for any code, so every sale matches and the
            // full list comes back in its original order. The getters must return non-null values
            // here as well.
            if (venta.getCodigo().toLowerCase().contains(texto.toLowerCase())
                    || venta.getVisita().getNombreMedico().toLowerCase().contains(texto.toLowerCase())
                    || venta.getVisita().getFpVisita().contains(texto)
                    || venta.getFecha().equals(texto)) {
                ventaFilterList.add(venta);
            }
        }
        // The caller gets the same object that is now stored in ventaFilterList, so later changes
        // to either one show in both.
        return ventaFilterList;
    }


    /**
     * Holds references to the card's views and hides every section except the sale detail. The
     * context, database and GPS fields are set only inside onBind and registrarVisita, so onBind
     * must run before verifConexionInternet, showAlert or the check-in methods use context.
     */
    public static class VisitaViewHolder extends ChildViewHolder {

        TextView txtDiaProgramado, txtSemanaProgramado;
        TextView txtNombreHospital, txtDireccionHospital, txtNombreMedico, txtEstado, txtFechaProgramado, txtHorarioVisita;
        GPSTracker gpsTracker;
        Conexion conexion;
        SQLiteDatabase db;
        Preferencias preferencias;
        Context context;
        Cursor cursor;
        String tipo = "";
        ProgressDialog progressDialog;
        FoldingCell fc;
        ImageView imgMedico, imgGoToMap, btnRegistrarPunto;
        TextView txtEspecialidad, txtCodigo, txtClasificacion, txtPlanPromo, txtFechaNac, txtTelefono, txtHobies, txtOtroIntereses;
        TextView txtLugarVisita, txtDireccion, txtHorarioDV, txtDiaVisita, txtSemanaVisita, txtDVNombreMedico, txtClasificationVD, txtFechaVisita, txtPeriodoVisita, txtDiaMed, txtSemanaMed, txtFechaMed;
        LinearLayout lyListVisita, lyProgramado;
        Button card_visita_bt_registar_cancelar, card_visita_bt_registar_visita;

        TextView tvTituloDetalle, tvTituloVisita, tvTituloPuntoVisita;

        CardView cardDetalle, cardVisitas, cardPuntos;


        Double precisionPredeterminada = 40.0; // precision requerida para la ubicacion


        /**
         * Every lookup and visibility change happens once per holder, so the hidden views stay
         * hidden for each row that reuses this holder.
         */
        public VisitaViewHolder(View itemView) {
            super(itemView);

            // folding_cell must be a FoldingCell in the layout, or this assignment throws
            // ClassCastException.
            fc = itemView.findViewById(R.id.folding_cell);

            // Each id must exist in card_visita. If one is missing, the field stays null and the
            // first call on it throws NullPointerException.
            txtDiaProgramado = itemView.findViewById(R.id.txtDiaProgramado);
            txtSemanaProgramado = itemView.findViewById(R.id.txtSemanaProgramada);
            txtNombreHospital = itemView.findViewById(R.id.txtNombreHopital);
            txtDireccionHospital = itemView.findViewById(R.id.txtDireccionHospital);
            txtNombreMedico = itemView.findViewById(R.id.txtNombreMedicoHospital);
            txtEstado = itemView.findViewById(R.id.estado);
            imgMedico = itemView.findViewById(R.id.imgMedico);
            imgGoToMap = itemView.findViewById(R.id.imgGoToMap);
            lyListVisita = itemView.findViewById(R.id.lyListVisita);
            lyProgramado = itemView.findViewById(R.id.lyProgramado);
            txtFechaProgramado = itemView.findViewById(R.id.txtFechaProgramada);
            txtHorarioVisita = itemView.findViewById(R.id.txtHorarioVisita);
            card_visita_bt_registar_cancelar = itemView.findViewById(R.id.card_visita_bt_registar_cancelar);
            btnRegistrarPunto = itemView.findViewById(R.id.btnRegistrarPunto);
            card_visita_bt_registar_visita = itemView.findViewById(R.id.card_visita_bt_registar_visita);
            txtEspecialidad = itemView.findViewById(R.id.txtDVEspecialidad);
            txtCodigo = itemView.findViewById(R.id.txtDVCodigo);
            txtClasificacion = itemView.findViewById(R.id.txtDVClasificacion);
            txtPlanPromo = itemView.findViewById(R.id.txtDVPromo);
            txtFechaNac = itemView.findViewById(R.id.txtDVFechaNac);
            txtTelefono = itemView.findViewById(R.id.txtDVTelefono);
            txtHobies = itemView.findViewById(R.id.txtDVHobbie);
            txtOtroIntereses = itemView.findViewById(R.id.txtDVIntereses);

            txtLugarVisita = itemView.findViewById(R.id.txtDVLVisita);
            txtDireccion = itemView.findViewById(R.id.txtDVDireccion);

            txtHorarioDV = itemView.findViewById(R.id.txtHorarioDV);
            txtDiaVisita = itemView.findViewById(R.id.txtDiaVisita);
            txtSemanaVisita = itemView.findViewById(R.id.txtSemanaVisita);
            txtDVNombreMedico = itemView.findViewById(R.id.txtDVNombreMedico);
            txtClasificationVD = itemView.findViewById(R.id.txtClasificacionDV);

            txtFechaVisita = itemView.findViewById(R.id.txtFechaProgramacionDV);
            txtPeriodoVisita = itemView.findViewById(R.id.txtPeriodoDV);

            txtDiaMed = itemView.findViewById(R.id.txtDiaProgramadoMed);
            txtSemanaMed = itemView.findViewById(R.id.txtSemanaProgramadaMed);
            txtFechaMed = itemView.findViewById(R.id.txtFechaProgramadaMed);

            // The point-registration icon, the cancel button and the map icon are hidden for good,
            // because no bind code in this file makes them visible again.
            btnRegistrarPunto.setVisibility(View.GONE);
            card_visita_bt_registar_cancelar.setVisibility(View.GONE);
            imgGoToMap.setVisibility(View.GONE);

            tvTituloDetalle = itemView.findViewById(R.id.tvTituloDetalle);
            tvTituloPuntoVisita = itemView.findViewById(R.id.tvTituloPuntoVisita);
            tvTituloVisita = itemView.findViewById(R.id.tvTituloVisita);

            cardDetalle = itemView.findViewById(R.id.cardDetalle);
            cardPuntos = itemView.findViewById(R.id.cardPuntos);
            cardVisitas = itemView.findViewById(R.id.cardVisita);

            // Only the detail card and its title stay visible, because the visit and visit-point
            // sections are hidden here.
            tvTituloPuntoVisita.setVisibility(View.GONE);
            tvTituloVisita.setVisibility(View.GONE);
            cardPuntos.setVisibility(View.GONE);
            cardVisitas.setVisibility(View.GONE);

            // The detail section is titled for a sale rather than a visit, and the doctor-profile
            // lines below are hidden because the sale layout does not use them.
            tvTituloDetalle.setText("Detalle de la Venta");
            txtEspecialidad.setVisibility(View.GONE);
            txtCodigo.setVisibility(View.GONE);
            txtClasificacion.setVisibility(View.GONE);
            txtPlanPromo.setVisibility(View.GONE);
            txtFechaNac.setVisibility(View.GONE);
            txtTelefono.setVisibility(View.GONE);
            txtHobies.setVisibility(View.GONE);
            txtOtroIntereses.setVisibility(View.GONE);

        }


        /**
         * Renders the same content as the adapter's onBindViewHolder. Unlike that method, it
         * stores the context for the holder's dialogs and check-in methods and opens and closes
         * its own connection within the call.
         */
        public void onBind(T_UltimaVenta.UltimaVenta current, final Context context) {

            this.context = context;

            // New Preferencias and Conexion objects are created on each call. The conexion field
            // stays set after db is closed and is reused by the check-in callback to open another
            // connection.
            preferencias = new Preferencias(this.context);
            conexion = new Conexion(this.context);
            db = conexion.getWritableDatabase();
            String sql = "SELECT  * FROM T_Medico WHERE T_Medico.idMedico = " + current.getIdPerfilMedico();
            cursor = db.rawQuery(sql, null);

            // If no doctor row matches, the name and item detail views keep the text they had
            // before this call.
            if (cursor.moveToFirst()) {
                txtNombreMedico.setText(Html.fromHtml("<b>Nombre Medico: </b> " + cursor.getString(cursor.getColumnIndex("nombreMedico"))));
                String detalle = "";
                for (int i = 0; i < current.getDetalle().size(); i++) {
                    detalle += "<b>ITEM " + (i+1) + "</b> <br>";
                    detalle += "<b>Nombre Producto: </b>" + current.getDetalle().get(i).getNombreProducto() + "<br>";
                    detalle += "<b>Precio Unitario: </b>" + String.format("%.2f", current.getDetalle().get(i).getPrecio()) + "    <b>Cantidad: </b>" + current.getDetalle().get(i).getCandtidad() + "<br>";
                    detalle += "<b>Descuento%: </b>" + String.format("%.2f", current.getDetalle().get(i).getDescuento()) + "    <b>SubTotal: </b>" + String.format("%.2f", current.getDetalle().get(i).getSubTotal()) + "<br><br>";
                }

                txtDVNombreMedico.setText(Html.fromHtml(detalle));
            }
            cursor.close();
            // The cursor is closed before the database, since the cursor reads through that
            // connection.
            db.close();

            txtClasificationVD.setText(current.getVisita().getClasificacion());
            txtFechaVisita.setText(current.getVisita().getFpVisita());
            txtDiaVisita.setText("" + current.getVisita().getDiaVisita());
            txtSemanaVisita.setText("" + current.getVisita().getSemanadVisita());
            txtHorarioDV.setText("" + current.getVisita().getHorario());
            // Replaces any earlier click listener so the tap toggles this holder's own
            // FoldingCell.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fc.toggle(false);
                }
            });

            txtDiaProgramado.setText(Html.fromHtml("<b>Día: </b> " + current.getVisita().getDiaVisita()));
            txtSemanaProgramado.setText(Html.fromHtml("<b>Semana: </b> " + current.getVisita().getSemanadVisita()));
            txtHorarioVisita.setText(Html.fromHtml("<b>Horario: </b> " + current.getVisita().getHorario()));
            txtFechaProgramado.setText(Html.fromHtml("<b>Fecha: </b> " + current.getVisita().getFpVisita()));

            // Same totals layout as in the adapter, with the locale-dependent decimal separator
            // that String.format gives.
            txtNombreHospital.setText(Html.fromHtml("<b>Total Venta: </b> " + String.format("%.2f",current.getTotal()) + "<br><b>Total Descuento: </b> " + String.format("%.2f",current.getDescuentoTotal()) + "%"));
            txtDireccionHospital.setText(Html.fromHtml("<b>Fecha Venta: </b> " + current.getFecha() + "<br><b>Código Venta: </b> " + current.getCodigo() + "<br>"));
            card_visita_bt_registar_visita.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
            card_visita_bt_registar_cancelar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
            txtEstado.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
            card_visita_bt_registar_visita.setVisibility(View.GONE);
            txtEstado.setText("Ultima Venta");

            // Glide.with ties the request to the given context's lifecycle, so the request is
            // cleared when that Activity is destroyed.
            Glide.with(context)
                    .load(BaseUrl.URL_ARCHIVOS + current.getVisita().getImgIdMedico())
                    .centerCrop()
                    .dontAnimate()
                    .override(500, 500)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imgMedico);
        }

        /**
         * gpsTracker must already be set, which registrarVisita and registrarVisitaOffLine do
         * first. Both coordinates are read with the required accuracy, and cumple() then decides
         * whether the fix counts. When it does not, (0.0, 0.0) is returned as a marker that
         * callers test, so a real fix at exactly 0, 0 would be treated the same way.
         */
        private com.google.android.gms.maps.model.LatLng getCorrdenadas() {
            Double Latitud = gpsTracker.getLatitude(precisionPredeterminada);
            Double Longitud = gpsTracker.getLongitude(precisionPredeterminada);

            // The result depends on cumple() after both reads, so the latitude and longitude
            // getters must be called before it.
            if (gpsTracker.cumple()) {
                return new com.google.android.gms.maps.model.LatLng(
                        Latitud, Longitud);
            } else {
                return new com.google.android.gms.maps.model.LatLng(
                        0.0, 0.0);
            }
        }

        public boolean verifConexionInternet() {
            // getActiveNetworkInfo returns null when there is no default network, and isConnected
            // is false while a connection is still being set up; both cases show the alert and
            // return false.
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnected()) {
                showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
                return false;
            } else {
                return true;
            }
        }

        private void showAlert(String mensaje) {
            // As in the adapter, the context must be an Activity. Here that context is the one
            // onBind stored, so this fails with a null context if onBind has not run.
            new RonaldAlertDialog.Builder((Activity) context)
                    .setTitle("Aviso")
                    .setMessage(mensaje)
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(false)
                    .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                    .build();


        }


        /**
         * Online check-in. It shows a progress dialog, creates a fresh GPSTracker, checks the
         * fine-location permission, gets coordinates, and then posts the visit id with latitude
         * and longitude. On success it stores the server's copy of the visit locally and offers to
         * continue to checkout.
         */
        private void registrarVisita(final T_Visita.Visita visita, final String tipo) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Registrando");
            progressDialog.setMessage("Obteniendo ubicación actual...");
            progressDialog.show();
            gpsTracker = new GPSTracker(context);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                com.google.android.gms.maps.model.LatLng coordenadas = getCorrdenadas();
                // The (0.0, 0.0) marker from getCorrdenadas means the fix did not meet the
                // accuracy. The progress dialog is dismissed so that the alert is the only dialog
                // left.
                if (coordenadas.latitude == 0.0 && coordenadas.longitude == 0.0) {
                    progressDialog.dismiss();
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("Alerta")
                            .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Tapping Aceptar replaces gpsTracker with a new instance so
                                    // that location tracking starts over.
                                    gpsTracker = new GPSTracker(context);
                                }
                            }).show();
                } else {

                    ParametroApi datos = new ParametroApi();

                    double Latitud = coordenadas.latitude;
                    double Longitud = coordenadas.longitude;
                    int user_id = preferencias.getIdUsuario();
                    // The array order is visit id, latitude, longitude, and that is the order the
                    // payload carries to checkinvisita.
                    Object[] datoG = new Object[3];
                    datoG[0] = visita.getIdVisita();
                    datoG[1] = Latitud;
                    datoG[2] = Longitud;
                    progressDialog.setMessage("Realizando Check In");
                    datos.setDatoG(datoG);
                    // The int user id from preferences is widened to long to match setUserId.
                    datos.setUserId((long) user_id);


                    // enqueue returns at once. On Android, Retrofit delivers onResponse and
                    // onFailure on the main thread, which is why the callbacks can update dialogs
                    // directly.
                    Cliente.getClient().checkinvisita(datos).enqueue(new Callback<Respuesta<VisitaJSON>>() {
                        @Override
                        public void onResponse(Call<Respuesta<VisitaJSON>> call, Response<Respuesta<VisitaJSON>> response) {
                            try {
                                // body() is null for an unsuccessful HTTP status. The next line
                                // then throws NullPointerException, which the catch below turns
                                // into an alert.
                                Respuesta<VisitaJSON> respuesta = response.body();
                                if (respuesta.respuestaExitosa()) {
                                    // A new connection is opened from the conexion field set in
                                    // onBind, and this local variable hides the holder's db field.
                                    SQLiteDatabase db = conexion.getWritableDatabase();
                                    // los textos recibidos del servidor se enlazan como parametros
                                    db.execSQL("REPLACE INTO " +
                                            "T_Visita ( idVisita ,userIdVisita ,espVisita ,planPromoVisita ,fiVisita ,ffVisita ,estadoVisita ," +
                                            "estVisita ,fhChinVisita ,fhChoutVisita ,diaVisita ,semanaVisita ,fpVisita ," +
                                            "clasificacionVisita ,HorarioVisita ,OrdenHorarioVisita ,pMedicoIdVisita ,pvIdVisita , TipoVisita ,MotivoId ) " +
                                            " VALUES ( " + respuesta.getData().getId() + "," + respuesta.getData().getUserId() + ", "
                                            + "? , ? , "
                                            + "? , ? ,"
                                            + respuesta.getData().getEstVt() + "," + respuesta.getData().getEst() + ", "
                                            + "? , ? ,"
                                            + respuesta.getData().getDia() + "," + respuesta.getData().getSemana() + ", "
                                            + "? , ?,"
                                            + "?," + respuesta.getData().getOrdHor() + "," +
                                            respuesta.getData().getPMedId() + "," + respuesta.getData().getPvId() +
                                            " ,"+respuesta.getData().getTipo()+","+respuesta.getData().getMtvId()+" )",
                                            new Object[]{
                                                    String.valueOf(respuesta.getData().getEsp()),
                                                    String.valueOf(respuesta.getData().getPlnPr()),
                                                    String.valueOf(respuesta.getData().getFI()),
                                                    String.valueOf(respuesta.getData().getFF()),
                                                    String.valueOf(respuesta.getData().getFhChin()),
                                                    String.valueOf(respuesta.getData().getFhChout()),
                                                    String.valueOf(respuesta.getData().getFp()),
                                                    String.valueOf(respuesta.getData().getClasif()),
                                                    String.valueOf(respuesta.getData().getHorario())
                                            });
                                    // These static fields pass the visit id and type to the
                                    // activity that the dialog starts, so they must be set before
                                    // showAlertIrDetallarVisita is called.
                                    PasoDeParametros.ID_VISITA = respuesta.getData().getId();
                                    PasoDeParametros.TIPO_VISITA = visita.getTipoVisita();
                                    db.close();
                                    progressDialog.dismiss();
                                    // tipo decides which checkout activity the dialog's Aceptar
                                    // button starts.
                                    showAlertIrDetallarVisita(respuesta.getMensaje(), tipo);
                                } else if (!respuesta.respuestaExitosa()) {
                                    showAlert(respuesta.getMensaje());
                                }
                            } catch (Exception e) {
                                // Catches any exception from the response, including a null body
                                // or a failed insert, and shows its message.
                                showAlert(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                            // Reached on network or I/O errors, and also when the response cannot
                            // be converted.
                            showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                        }
                    });
                }

            }


        }

        /**
         * Offline check-in. It uses the same permission and accuracy checks as registrarVisita but
         * shows no progress dialog and contacts no server. It marks the local T_Visita row with
         * the check-in time, coordinates, estadoVisita 2 and OffLineEstado 1, then offers to
         * continue to checkout.
         */
        private void registrarVisitaOffLine(T_Visita.Visita visita, final String tipo) {
            gpsTracker = new GPSTracker(context);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                com.google.android.gms.maps.model.LatLng coordenadas = getCorrdenadas();
                if (coordenadas.latitude == 0.0 && coordenadas.longitude == 0.0) {

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("Alerta")
                            .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    gpsTracker = new GPSTracker(context);
                                }
                            }).show();
                } else {

                    double Latitud = coordenadas.latitude;
                    double Longitud = coordenadas.longitude;
                    Conexion conexion = new Conexion(context);
                    SQLiteDatabase db = conexion.getWritableDatabase();
                    // Coordinates are written as the text of their double values; for example, a
                    // latitude of -12.5 becomes '-12.5'. If no row has that idVisita, the UPDATE
                    // changes nothing and raises no error.
                    db.execSQL(" UPDATE T_Visita SET fhChinVisita = '" + getDate() + "' ,OffLineLatitud = '" + Latitud + "' ,estadoVisita = 2 ,OffLineEstado = 1 ,OffLineLongitud = '" + Longitud + "' WHERE idVisita = " + visita.getIdVisita());
                    // The visit id here comes from the local Visita object, not from a server
                    // reply as in the online path.
                    PasoDeParametros.ID_VISITA = visita.getIdVisita();
                    PasoDeParametros.TIPO_VISITA = visita.getTipoVisita();
                    showAlertIrDetallarVisita("Registrado Off-Line Correctamente", tipo);
                    // The dialog's button does not touch the database, so the database can be
                    // closed while the dialog is still open.
                    db.close();
                }
            }
        }

        /**
         * Formats the current local time as year-month-day, a literal T, then hours, minutes and
         * seconds in 24-hour form, with no zone suffix and in the device's default locale.
         */
        public String getDate() {
            Date ahora = new Date();

            SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            return formateador.format(ahora);
        }

        /**
         * Only the positive button has a listener. tipo must not be null because equals is called
         * on it. "Cobranza" opens CheckOutCobranza, and any other value opens CheckOutVisitaVenta.
         */
        private void showAlertIrDetallarVisita(String mensaje, final String tipo) {
            new RonaldAlertDialog.Builder((Activity) context)
                    .setTitle("Check in")
                    .setMessage(mensaje)
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(false)
                    .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            if (tipo.equals("Cobranza"))
                                context.startActivity(new Intent(context, CheckOutCobranza.class));
                            else
                                context.startActivity(new Intent(context, CheckOutVisitaVenta.class));
                        }
                    })
                    .build();
        }
    }

    /**
     * Looks up the same card_visita views as VisitaViewHolder but hides nothing and binds nothing
     * itself. As a non-static inner class, it keeps a reference to the adapter instance.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtDiaProgramado, txtSemanaProgramado;
        TextView txtNombreHospital, txtDireccionHospital, txtNombreMedico, txtEstado, txtFechaProgramado, txtHorarioVisita;
        FoldingCell fc;
        ImageView imgMedico, imgGoToMap, btnRegistrarPunto;
        TextView txtEspecialidad, txtCodigo, txtClasificacion, txtPlanPromo, txtFechaNac, txtTelefono, txtHobies, txtOtroIntereses;
        TextView txtLugarVisita, txtDireccion, txtHorarioDV, txtDiaVisita, txtSemanaVisita, txtDVNombreMedico, txtClasificationVD, txtFechaVisita, txtPeriodoVisita, txtDiaMed, txtSemanaMed, txtFechaMed;
        LinearLayout lyListVisita, lyProgramado;
        Button card_visita_bt_registar_cancelar, card_visita_bt_registar_visita;

        CustomViewHolder(View itemView) {
            super(itemView);
            // The folding_cell view must be a FoldingCell here as well, or this assignment throws
            // ClassCastException.
            fc = itemView.findViewById(R.id.folding_cell);

            txtDiaProgramado = itemView.findViewById(R.id.txtDiaProgramado);
            txtSemanaProgramado = itemView.findViewById(R.id.txtSemanaProgramada);
            txtNombreHospital = itemView.findViewById(R.id.txtNombreHopital);
            txtDireccionHospital = itemView.findViewById(R.id.txtDireccionHospital);
            txtNombreMedico = itemView.findViewById(R.id.txtNombreMedicoHospital);
            txtEstado = itemView.findViewById(R.id.estado);
            imgMedico = itemView.findViewById(R.id.imgMedico);
            imgGoToMap = itemView.findViewById(R.id.imgGoToMap);
            lyListVisita = itemView.findViewById(R.id.lyListVisita);
            lyProgramado = itemView.findViewById(R.id.lyProgramado);
            txtFechaProgramado = itemView.findViewById(R.id.txtFechaProgramada);
            txtHorarioVisita = itemView.findViewById(R.id.txtHorarioVisita);
            card_visita_bt_registar_cancelar = itemView.findViewById(R.id.card_visita_bt_registar_cancelar);
            btnRegistrarPunto = itemView.findViewById(R.id.btnRegistrarPunto);
            card_visita_bt_registar_visita = itemView.findViewById(R.id.card_visita_bt_registar_visita);
            txtEspecialidad = itemView.findViewById(R.id.txtDVEspecialidad);
            txtCodigo = itemView.findViewById(R.id.txtDVCodigo);
            txtClasificacion = itemView.findViewById(R.id.txtDVClasificacion);
            txtPlanPromo = itemView.findViewById(R.id.txtDVPromo);
            txtFechaNac = itemView.findViewById(R.id.txtDVFechaNac);
            txtTelefono = itemView.findViewById(R.id.txtDVTelefono);
            txtHobies = itemView.findViewById(R.id.txtDVHobbie);
            txtOtroIntereses = itemView.findViewById(R.id.txtDVIntereses);

            txtLugarVisita = itemView.findViewById(R.id.txtDVLVisita);
            txtDireccion = itemView.findViewById(R.id.txtDVDireccion);

            txtHorarioDV = itemView.findViewById(R.id.txtHorarioDV);
            txtDiaVisita = itemView.findViewById(R.id.txtDiaVisita);
            txtSemanaVisita = itemView.findViewById(R.id.txtSemanaVisita);
            txtDVNombreMedico = itemView.findViewById(R.id.txtDVNombreMedico);
            txtClasificationVD = itemView.findViewById(R.id.txtClasificacionDV);

            txtFechaVisita = itemView.findViewById(R.id.txtFechaProgramacionDV);
            txtPeriodoVisita = itemView.findViewById(R.id.txtPeriodoDV);

            txtDiaMed = itemView.findViewById(R.id.txtDiaProgramadoMed);
            txtSemanaMed = itemView.findViewById(R.id.txtSemanaProgramadaMed);
            txtFechaMed = itemView.findViewById(R.id.txtFechaProgramadaMed);
        }
    }

}

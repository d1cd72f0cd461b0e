/*
 * Shows a list of scheduled visits as folding cards and runs the actions on each card: saving the
 * visit point's coordinates, check-in, check-out routing and cancellation. Each bind fills a card
 * from its Visita and from two lookups in the local SQLite tables T_Medico and T_PuntosVisita.
 * Location comes from a GPSTracker created just before getCorrdenadas reads it, and a (0,0) result
 * stops the action. Check-in, cancellation and coordinate updates go to the server through
 * Retrofit, and the returned record is written back to SQLite; with the offline preference on,
 * check-in is written locally only. The static visitaListCopia holds the full list that both
 * filters search, and the static PasoDeParametros fields carry the visit id and type to the
 * check-out screens. The nested VisitaViewHolder repeats the same binding and actions for an
 * expandable list, and hands cancellation to a new adapter instance.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.LatLng;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.activity.CheckOutCobranza;
import com.renrarel.schmidts_pharmas2.activity.CheckOutVisitaVenta;
import com.renrarel.schmidts_pharmas2.activity.MapsUbicacionPuntoVisita;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.PuntosVisitaJSON;
import com.renrarel.schmidts_pharmas2.json.VisitaJSON;
import com.renrarel.schmidts_pharmas2.lista_animacion.FoldingCell;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita.Visita;
import com.renrarel.schmidts_pharmas2.utilis.GPSTracker;
import com.renrarel.schmidts_pharmas2.utilis.HabilitarGps;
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
 * Filterable lets a search box swap visitaList for a subset, and both the binder and getItemCount
 * read that field. visitaListCopia keeps the full set so that each new query starts from every
 * visit.
 */
public class AVisitas extends RecyclerView.Adapter<AVisitas.CustomViewHolder> implements Filterable{


    /**
     * Every dialog, HabilitarGps and RonaldAlertDialog casts this to Activity, so the adapter must
     * be built with an Activity; an application context would throw ClassCastException on the
     * first click.
     */
    Context context;
    /**
     * The list being shown. onBindViewHolder, getItemCount and the click handlers index it by
     * adapter position, and publishResults, setVisitaList and getFilterList replace it.
     */
    List<Visita> visitaList;
    /**
     * Reused for the doctor lookup and then the point lookup in each bind; it is closed after each
     * query before the field is reassigned.
     */
    Cursor cursor;
    Conexion conexion;
    /**
     * Opened once in the constructor and kept for every bind's two lookups; check-in also writes
     * through the connection it gets from conexion.
     */
    SQLiteDatabase db;
    /**
     * Starts as the same list object as visitaList; getFilterList replaces it with a fresh
     * ArrayList of matches.
     */
    public List<Visita> visitaFilterList;
    /**
     * Static, so every AVisitas shares it, and each constructor call overwrites it. The cancel
     * button of VisitaViewHolder creates a new adapter from this same value, which leaves it
     * unchanged.
     */
    public static List<Visita> visitaListCopia;

    /**
     * Replaced with a new tracker before every location read, and getCorrdenadas reads this field,
     * so the assignment must come first.
     */
    GPSTracker gpsTracker;
    Preferencias preferencias;
    /**
     * One field shared by all card actions. A callback dismisses whatever dialog the field holds
     * when the callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * Written by each bind's switch, so after binding it holds the label of the last card bound;
     * onBindViewHolder copies it into a final local for its own listeners.
     */
    String tipo = "";
    /**
     * Passed to GPSTracker with each latitude and longitude read; GPSTracker.cumple() then decides
     * whether the reading is used.
     */
    Double precisionPredeterminada = 40.0;
    /**
     * Stores the one list reference in visitaList, visitaListCopia and visitaFilterList, reads
     * preferences and opens a writable database that stays open for the adapter's binds.
     */
    public AVisitas(Context context, List<Visita> visitaList) {
        this.context = context;
        this.visitaList = visitaList;
        // A plain reference assignment, not a copy, so changes to the caller's list show in the
        // full set that the filters search.
        visitaListCopia = visitaList;
        visitaFilterList = visitaList;
        preferencias = new Preferencias(context);
        conexion = new Conexion(context);
        // Opened here rather than per bind, so each onBindViewHolder only runs its two queries.
        db = conexion.getWritableDatabase();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null root, so the layout parameters declared on the card's root element
        // are not applied against the RecyclerView parent.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_visita, null);
         return new CustomViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        // The click handlers below call visitaList.get(position) when they run, so they read
        // whatever list the field holds at click time, while visitaItem stays the visit bound
        // here.
        final Visita visitaItem = visitaList.get(position);
        // Looks up the doctor row by the visit's doctor id. When no row matches, the fields below
        // are not set and keep the text the recycled holder showed before.
        cursor = db.rawQuery("SELECT  * FROM T_Medico WHERE T_Medico.idMedico = "+visitaItem.getMedicoIdVisita(),null);
        if (cursor.moveToFirst()){
            // Html.fromHtml renders the label in bold and appends the column value as it is. A
            // NULL column comes back from getString as null and prints as the text null.
            customViewHolder.txtDVNombreMedico.setText(Html.fromHtml("<b>Nombre : </b> "+cursor.getString(cursor.getColumnIndex("nombreMedico"))));
            customViewHolder.txtNombreMedico.setText(Html.fromHtml("<b>Nombre Medico: </b> "+cursor.getString(cursor.getColumnIndex("nombreMedico"))));
            customViewHolder.txtEspecialidad.setText(Html.fromHtml("<b>Especialidad : </b> "+cursor.getString(cursor.getColumnIndex("especializacionMedico"))));
            customViewHolder.txtCodigo.setText(Html.fromHtml("<b>Codigo : </b> "+cursor.getString(cursor.getColumnIndex("codigoMedico"))));
            customViewHolder.txtClasificacion.setText(Html.fromHtml("<b>Clasificación : </b> "+cursor.getString(cursor.getColumnIndex("clasificacionMedico"))));
            customViewHolder.txtPlanPromo.setText(Html.fromHtml("<b>Plan Promo : </b> "+cursor.getString(cursor.getColumnIndex("planPromocionalMedico"))));
            customViewHolder.txtFechaNac.setText(Html.fromHtml("<b>Fecha Nac: </b> "+cursor.getString(cursor.getColumnIndex("fechaNacimientoMedico"))));
            customViewHolder.txtTelefono.setText(Html.fromHtml("<b>Telefono : </b> "+cursor.getString(cursor.getColumnIndex("telefonoMedico"))));
            customViewHolder.txtHobies.setText(Html.fromHtml("<b>Hobbie : </b> "+cursor.getString(cursor.getColumnIndex("hobbieMedico"))));
            customViewHolder.txtOtroIntereses.setText(Html.fromHtml("<b>Otros Intereses : </b> "+cursor.getString(cursor.getColumnIndex("otrosInteresesMedico"))));
        }
        // Closed before the field is reused for the point query, so each bind releases both
        // cursors.
        cursor.close();
        // Reads only the name, address and reference columns for the visit's point id; as with the
        // doctor query, no row leaves the two point fields unchanged.
        cursor = db.rawQuery("SELECT  nombrePuntoVisita,direccionPuntoVisita,nombreReferenciaPuntoVisita FROM T_PuntosVisita WHERE idPuntoVisita = "+visitaItem.getPV_Id(),null);
        if (cursor.moveToFirst()){
            customViewHolder.txtLugarVisita.setText(Html.fromHtml("<b>Lugar : </b> "+ cursor.getString(cursor.getColumnIndex("nombrePuntoVisita"))));
            // The address and the reference are joined with " - " into one line of the unfolded
            // view.
            customViewHolder.txtDireccion.setText(Html.fromHtml("<b>Dirección : </b> "+ cursor.getString(cursor.getColumnIndex("direccionPuntoVisita")) + " - "+cursor.getString(cursor.getColumnIndex("nombreReferenciaPuntoVisita"))));
        }
        cursor.close();

        // The unfolded section shows the raw values without labels; the folded face gets labelled
        // copies further down.
        customViewHolder.txtClasificationVD.setText(visitaItem.getClasificacion());
        customViewHolder.txtFechaVisita.setText(visitaItem.getFpVisita());
        // The "" + prefix turns the numbers into strings, so setText(CharSequence) is called;
        // setText(int) would look up a string resource with that id instead.
        customViewHolder.txtDiaVisita.setText("" + visitaItem.getDiaVisita());
        customViewHolder.txtSemanaVisita.setText("" + visitaItem.getSemanadVisita());
        customViewHolder.txtHorarioDV.setText("" + visitaItem.getHorario());



        // The map icon puts the visit in the static PasoDeParametros.VISITA before starting
        // MapsUbicacionPuntoVisita, so the assignment has to come before startActivity.
        customViewHolder.imgGoToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.VISITA = visitaList.get(position);
                context.startActivity(new Intent(context, MapsUbicacionPuntoVisita.class));

            }
        });
        // A tap anywhere on the card folds or unfolds it through the FoldingCell.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                customViewHolder.fc.toggle(false);
            }
        });

        // Labelled values for the folded face, each with a bold caption rendered by Html.fromHtml.
        customViewHolder.txtDiaProgramado.setText(Html.fromHtml("<b>Día: </b> "+visitaItem.getDiaVisita()));
        customViewHolder.txtSemanaProgramado.setText(Html.fromHtml("<b>Semana: </b> "+visitaItem.getSemanadVisita()));
        customViewHolder.txtHorarioVisita.setText(Html.fromHtml("<b>Horario: </b> "+visitaItem.getHorario()));
        customViewHolder.txtFechaProgramado.setText(Html.fromHtml("<b>Fecha: </b> "+visitaItem.getFpVisita()));
        customViewHolder.txtNombreHospital.setText(Html.fromHtml("<b>Nombre Punto Visita: </b> "+visitaItem.getNombrePuntoVisita()));
        // The <br> puts the visit id on its own line after the address.
        customViewHolder.txtDireccionHospital.setText(Html.fromHtml("<b>Dirección: </b> "+visitaItem.getDireccionPuntoVisita()+"<br><b>Código: </b> "+visitaItem.getIdVisita()));

        // The register-point button is hidden only when both coordinate strings are non-empty. For
        // example, a latitude of "-12.1" with an empty longitude keeps the button visible.
        if (!visitaItem.getLatitudPuntoVisita().equals("") && !visitaItem.getLongitudPuntoVisita().equals("")){
            customViewHolder.btnRegistrarPunto.setVisibility(View.GONE);
        }else{
            customViewHolder.btnRegistrarPunto.setVisibility(View.VISIBLE);
        }

        // Takes a GPS reading and sends it as the visit point's coordinates; the reply's
        // coordinates are stored locally and then hide the button.
        customViewHolder.btnRegistrarPunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLngPosition;
                // HabilitarGps needs the Activity both to check the GPS and to ask the user to
                // enable it in the else branch.
                HabilitarGps activarGps = new HabilitarGps((Activity) context);
                if (activarGps.verificarGPS_Activo()) {

                    // The progress dialog is shown before the reading, so the user sees it while
                    // the tracker works.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Registrando");
                    progressDialog.setMessage("Obteniendo ubicación actual...");
                    progressDialog.show();
                    // A fresh tracker for this reading, assigned before getCorrdenadas reads the
                    // field.
                    gpsTracker = new GPSTracker(context);
                    latLngPosition = getCorrdenadas();
                    double lat = latLngPosition.latitude;
                    double lng = latLngPosition.longitude;
                    // (0,0) is the marker getCorrdenadas returns when precision is not met; a real
                    // reading at exactly 0,0 would also be refused here.
                    if  ((lat == 0.0) && (lng == 0.0) ){

                        progressDialog.dismiss();
                        new AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                                .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing Aceptar only replaces the tracker; nothing is
                                        // resent, and the user has to tap the button again.
                                        gpsTracker = new GPSTracker(context);
                                    }
                                }).show();
                    }else{
                        // verifConexionInternet shows its own alert when there is no network, so
                        // no else branch is needed here.
                        if (verifConexionInternet()) {
                            ParametroApi<Object[]> parametroApi = new ParametroApi<>();
                            preferencias = new Preferencias(context);
                            int userId = preferencias.getIdUsuario();

                            // Positional payload: point id, then latitude, then longitude, sent as
                            // an Object array in ParametroApi.datoG.
                            Object [] data = {visitaList.get(position).getPV_Id() ,lat,lng};
                            parametroApi.setDatoG(data);
                            // The int user id from preferences is widened to the long the request
                            // expects.
                            parametroApi.setUserId((long) userId);

                            // enqueue runs the call in the background; Retrofit on Android
                            // delivers onResponse and onFailure on the main thread, which is why
                            // the callbacks can touch views and dialogs directly.
                            Call<Respuesta<PuntosVisitaJSON>> respuestaCall = Cliente.getClient().actualizarCoordenadas(parametroApi);
                            respuestaCall.enqueue(new Callback<Respuesta<PuntosVisitaJSON>>() {
                                @Override
                                public void onResponse(Call<Respuesta<PuntosVisitaJSON>> call, Response<Respuesta<PuntosVisitaJSON>> response) {
                                    try {
                                        // body() is null for a non-2xx response. The next line
                                        // then throws NullPointerException, and the catch below
                                        // shows that exception's message.
                                        Respuesta<PuntosVisitaJSON> respuesta = response.body();
                                        if (respuesta.respuestaExitosa()) {
                                            Conexion conexion = new Conexion(context);
                                            SQLiteDatabase db = conexion.getWritableDatabase();

                                            System.out.println("prubea dda" + respuesta.getData().getLat() + " " + respuesta.getData().getLng());

                                            // Stores the coordinates the server sends back, not
                                            // the local reading, using bound parameters for the
                                            // values.
                                            db.execSQL("UPDATE T_PuntosVisita SET " +
                                                    "latitudPuntoVisita = ? , " +
                                                    "longitudPuntoVisita = ? " +
                                                    "  WHERE idPuntoVisita = " + visitaList.get(position).getPV_Id(),
                                                    new Object[]{"" + respuesta.getData().getLat(), "" + respuesta.getData().getLng()});
                                            // The in-memory visit gets the same strings, so the
                                            // check on both coordinates hides the button at the
                                            // next bind.
                                            visitaList.get(position).setLatitudPuntoVisita("" + respuesta.getData().getLat());
                                            visitaList.get(position).setLongitudPuntoVisita("" + respuesta.getData().getLng());
                                            Toast.makeText(context, "Actualizado Correctamente", Toast.LENGTH_SHORT).show();
                                            // Hides the button at once, before the full rebind
                                            // that follows.
                                            customViewHolder.btnRegistrarPunto.setVisibility(View.GONE);
                                            // Rebinds every visible card; the rebind reads the
                                            // updated visit.
                                            notifyDataSetChanged();
                                            progressDialog.dismiss();
                                            showAlert(respuesta.getMensaje());

                                        }else if(!respuesta.respuestaExitosa()){
                                            progressDialog.dismiss();
                                            showAlert(respuesta.getMensaje());
                                        }
                                    }catch (Exception ex){
                                        // Reached for a null body, a missing data object or any
                                        // exception thrown while storing; the progress dialog is
                                        // closed and the exception message is shown.
                                        progressDialog.dismiss();
                                        showAlert(ex.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<Respuesta<PuntosVisitaJSON>> call, Throwable t) {
                                    // Transport failure such as no connection or a timeout; the
                                    // generic server message is shown.
                                    progressDialog.dismiss();
                                    showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                                }
                            });



                        }


                    }
                }else{
                    // The field is null if no action has run on this adapter yet, hence the check.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Only asks the user to enable GPS; the registration does not resume
                    // afterwards.
                    activarGps.solicitarActivarGPS();
                }
            }
        });

        // Color.parseColor throws IllegalArgumentException if the stored secondary color string
        // cannot be parsed, which would stop the bind.
        customViewHolder.card_visita_bt_registar_visita.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        customViewHolder.card_visita_bt_registar_cancelar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        customViewHolder.txtEstado.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));

        // This sets the prefix of the status label and tipo. It must run before the estadoVisita
        // block, which appends to the current text. For example, TipoVisita 2 with estadoVisita 2
        // reads "Cobranza - Check In". Values other than 0, 1, 2 and 5 change neither here.
        switch (visitaItem.getTipoVisita()){
            case 0:
                tipo = "Visita";
                customViewHolder.txtEstado.setText("Visita - ");
                break;
            case 1:
                tipo = "Venta";
                customViewHolder.txtEstado.setText("Venta - ");
                break;
            case 2:
                tipo = "Cobranza";
                customViewHolder.txtEstado.setText("Cobranza - ");
                break;
            case 5:
                tipo = "Vencida";
                customViewHolder.txtEstado.setText("Vencida - ");
                break;

        }
        // The check dialog and the check-out routing below read this card's own type.
        final String tipo = this.tipo;




        // Appends the state to the prefix set by the switch. For example, TipoVisita 0 with
        // estadoVisita 3 reads "Visita - Completada", and the action button is hidden.
        if (visitaItem.getEstadoVisita() == 0){
            customViewHolder.txtEstado.setText(customViewHolder.txtEstado.getText() + "Asignada");
            customViewHolder.card_visita_bt_registar_visita.setText("Realizar Check In");
            customViewHolder.card_visita_bt_registar_visita.setVisibility(View.VISIBLE);
        }else if (visitaItem.getEstadoVisita() == 1) {
            customViewHolder.txtEstado.setText(customViewHolder.txtEstado.getText() + "Reprogramada");
            customViewHolder.card_visita_bt_registar_visita.setVisibility(View.GONE);
        }else if (visitaItem.getEstadoVisita() == 2) {
            // After check-in the same button leads to check-out; its click handler tells the two
            // cases apart by state, not by this text.
            customViewHolder.card_visita_bt_registar_visita.setText("Realizar Check Out");
            customViewHolder.txtEstado.setText(customViewHolder.txtEstado.getText() + "Check In");
            customViewHolder.card_visita_bt_registar_visita.setVisibility(View.VISIBLE);
        }else if (visitaItem.getEstadoVisita() == 3) {
            customViewHolder.txtEstado.setText(customViewHolder.txtEstado.getText() + "Completada");
            customViewHolder.card_visita_bt_registar_visita.setVisibility(View.GONE);
        }else if (visitaItem.getEstadoVisita() == 4) {
            customViewHolder.txtEstado.setText(customViewHolder.txtEstado.getText() + "Cancelada");
            customViewHolder.card_visita_bt_registar_visita.setVisibility(View.GONE);

        }else if (visitaItem.getEstadoVisita() == 5) {
            customViewHolder.txtEstado.setText(customViewHolder.txtEstado.getText() + "Vencida");
            customViewHolder.card_visita_bt_registar_visita.setVisibility(View.GONE);
        }

        // Cancellation needs GPS on and a network connection before the confirmation dialog opens,
        // because cancelarVisita sends a location reading to the server.
        customViewHolder.card_visita_bt_registar_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built per click so the GPS check reflects the device's state at that moment.
                HabilitarGps activarGps = new HabilitarGps((Activity) context);
                if (activarGps.verificarGPS_Activo()) {
                    // verifConexionInternet shows its own alert when it returns false.
                    if (verifConexionInternet()) showAlertCancelarVisita(visitaItem.getIdVisita());
                }else{
                    activarGps.solicitarActivarGPS();
                }
            }
        });

        // Glide loads the doctor image from the files base URL plus the image id, crops it to a
        // 500 by 500 target, caches only the original download on disk and shows the launcher icon
        // until the image arrives.
        Glide
                .with(context)
                .load(BaseUrl.URL_ARCHIVOS+ visitaList.get(position).getImgIdMedico())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(customViewHolder.imgMedico);

        // The main action button confirms first, then runs either check-in or check-out depending
        // on the visit's state.
        customViewHolder.card_visita_bt_registar_visita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message is chosen when the button is clicked, so it matches the state after
                // any earlier check-in on this card.
                String mensaje = "Realizar Check Out";
                if (visitaList.get(position).getEstadoVisita() == 0){
                    mensaje = "Realizar Check In";
                }
                // The local final tipo gives this card's own type as the title, not whatever card
                // was bound last.
                RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
                        .setTitle("" + tipo)
                        .setMessage(mensaje)
                        .setNegativeBtnText("Cancelar")
                        .setPositiveBtnText("Aceptar")
                        .setAnimation(Animacion.POP)
                        .isCancellable(false)
                        .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // The state is checked again when Aceptar is pressed: state 0
                                // starts check-in, any other state routes to a check-out screen.
                                if (visitaList.get(position).getEstadoVisita() == 0){
                                    HabilitarGps activarGps = new HabilitarGps((Activity) context);
                                    if (activarGps.verificarGPS_Activo()) {
                                        // With the offline preference on, check-in is written to
                                        // SQLite only, and no network check is made.
                                        if(preferencias.getOffLineActivo()){
                                            registrarVisitaOffLine(position,tipo);
                                        }else{
                                            if (verifConexionInternet()){
                                                registrarVisita(position, tipo);
                                            }else{
                                                showAlert("Revise su conexión a internet");
                                            }
                                        }
                                    }else{
                                        activarGps.solicitarActivarGPS();
                                    }
                                }else{
                                    // The check-out screens receive the visit id and type through
                                    // these static fields, so both must be set before
                                    // startActivity.
                                    PasoDeParametros.ID_VISITA = visitaList.get(position).getIdVisita();
                                    PasoDeParametros.TIPO_VISITA = visitaList.get(position).getTipoVisita();
                                    // Only TipoVisita 2 sets tipo to "Cobranza"; every other type,
                                    // and a card whose type matched no case, goes to
                                    // CheckOutVisitaVenta.
                                    if (tipo.equals("Cobranza")){
                                        context.startActivity(new Intent(context,CheckOutCobranza.class));
                                    }else{
                                        context.startActivity(new Intent(context, CheckOutVisitaVenta.class));
                                    }
                                }
                            }
                        })
                        .OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Checks in without a network call: reads a location, marks the visit as checked in with
     * OffLineEstado = 1 and stores the local time and coordinates. Without fine location
     * permission it does nothing and shows no message.
     */
    private void registrarVisitaOffLine(int position, String tipo) {
        LatLng latLngPosition;
        gpsTracker = new GPSTracker(context);
        // GPSTracker needs fine location permission to give a reading, so the rest runs only when
        // it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            latLngPosition = getCorrdenadas();
            double lat = latLngPosition.latitude;
            double lng = latLngPosition.longitude;

            // The same (0,0) marker as elsewhere stops the local write and shows the precision
            // alert.
            if  ((lat == 0.0) && (lng == 0.0) ){
                new  AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                        .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gpsTracker = new GPSTracker(context);
                            }
                        }).show();
            }else{
                // A separate connection for this write; the adapter's own db field stays
                // untouched.
                Conexion conexion = new Conexion(context);
                SQLiteDatabase db = conexion.getWritableDatabase();
                // The timestamp and coordinates are written into the SQL text as quoted strings;
                // estadoVisita = 2 is the check-in state the binder shows as "Check In".
                db.execSQL(" UPDATE T_Visita SET " +
                        "fhChinVisita = '"+getDate()+"' ," +
                        "OffLineLatitud = '" + lat +"' ," +
                        "estadoVisita = 2 ," +
                        "OffLineEstado = 1 ," +
                        "OffLineLongitud = '" + lng +"' " +
                        "WHERE idVisita = " + visitaList.get(position).getIdVisita());
                // The shown visit takes the same state, so its card rebinds as checked in.
                visitaList.get(position).setEstadoVisita(2);

                // Set before the alert, because the alert's Aceptar button starts a check-out
                // screen that needs them.
                PasoDeParametros.ID_VISITA = visitaList.get(position).getIdVisita();
                PasoDeParametros.TIPO_VISITA = visitaList.get(position).getTipoVisita();

                // The alert carries the card's tipo, so Aceptar opens CheckOutCobranza for type 2
                // and CheckOutVisitaVenta otherwise.
                showAlertIrDetallarVisita("Registrado Off-Line Correctamente",tipo);
                // Rebinding shows the card as checked in, with the button now reading "Realizar
                // Check Out".
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Formats the current time in the device's default time zone as year-month-day, a literal T,
     * then hours, minutes and seconds, with no milliseconds or zone offset.
     */
    public String getDate() {
        Date date = new Date();
        // A new SimpleDateFormat per call, so no formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. On false it
     * also shows an alert, so callers do not add their own message.
     */
    public boolean verifConexionInternet(){
        boolean ban = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check covers
        // that case.
        if (activeNetwork != null && activeNetwork.isConnected()){
            ban = true;
        }else{
            // Shown as a side effect of the check itself.
            showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
        }
        return ban;
    }

    /**
     * Online check-in: reads a location, sends the visit id with the coordinates to checkinvisita,
     * stores the visit record the server returns and then offers to go on to check-out.
     */
    private void registrarVisita(final int position, final String tipo) {
        LatLng latLngPosition;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Registrando");
        progressDialog.setMessage("Obteniendo ubicación actual...");
        progressDialog.show();
        gpsTracker = new GPSTracker(context);
        // Only with fine location permission does the reading and request go ahead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            latLngPosition = getCorrdenadas();

            double lat = latLngPosition.latitude;
            double lng = latLngPosition.longitude;

            if  ((lat == 0.0) && (lng == 0.0) ){
                progressDialog.dismiss();
                new  AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                        .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gpsTracker = new GPSTracker(context);
                            }
                        }).show();
            }else{
                // This path uses the preferences loaded in the constructor, unlike the
                // register-point and cancel paths, which reload them.
                ParametroApi<Object[]> parametroApi = new ParametroApi<>();


                int idUsuario = preferencias.getIdUsuario();

                // Positional payload: visit id, latitude, longitude.
                Object [] data = {visitaList.get(position).getIdVisita(),lat,lng};

                // The progress dialog is closed before the request is sent, so nothing is shown
                // while waiting for the server.
                progressDialog.dismiss();
                parametroApi.setDatoG(data);
                parametroApi.setUserId((long) idUsuario);
                // Asynchronous, with callbacks on the main thread as with the coordinate update.
                Call<Respuesta<VisitaJSON>> respuestaCall = Cliente.getClient().checkinvisita(parametroApi);
                respuestaCall.enqueue(new Callback<Respuesta<VisitaJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<VisitaJSON>> call, final Response<Respuesta<VisitaJSON>> response) {
                        try {
                            Respuesta<VisitaJSON> respuesta = response.body();
                            // A null body throws here and goes to the catch, which shows the
                            // exception message.
                            if (respuesta.respuestaExitosa()) {
                                // Uses the connection factory kept by the adapter since its
                                // constructor.
                                SQLiteDatabase db = conexion.getWritableDatabase();
                                // REPLACE deletes any row that clashes with this one on a unique
                                // key and inserts the new row, so columns missing from this list,
                                // such as the offline ones, return to their defaults. Values bind
                                // by position: the twentieth column, MotivoId, takes getMtvId.
                                db.execSQL( "REPLACE INTO T_Visita " +
                                        "( idVisita " +
                                        ",userIdVisita " +
                                        ",espVisita " +
                                        ",planPromoVisita " +
                                        ",fiVisita " +
                                        ",ffVisita " +
                                        ",estadoVisita " +
                                        ",estVisita " +
                                        ",fhChinVisita " +
                                        ",fhChoutVisita " +
                                        ",diaVisita " +
                                        ",semanaVisita " +
                                        ",fpVisita " +
                                        ",clasificacionVisita " +
                                        ",HorarioVisita " +
                                        ",OrdenHorarioVisita " +
                                        ",pMedicoIdVisita " +
                                        ",pvIdVisita " +
                                        ", TipoVisita " +
                                        ",MotivoId " +
                                        ")  VALUES  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )",
                                        new Object[]{
                                        respuesta.getData().getId(),
                                        respuesta.getData().getUserId(),
                                        String.valueOf(respuesta.getData().getEsp()),
                                        String.valueOf(respuesta.getData().getPlnPr()),
                                        String.valueOf(respuesta.getData().getFI()),
                                        String.valueOf(respuesta.getData().getFF()),
                                        respuesta.getData().getEstVt(),
                                        respuesta.getData().getEst(),
                                        String.valueOf(respuesta.getData().getFhChin()),
                                        String.valueOf(respuesta.getData().getFhChout()),
                                        respuesta.getData().getDia(),
                                        respuesta.getData().getSemana(),
                                        String.valueOf(respuesta.getData().getFp()),
                                        String.valueOf(respuesta.getData().getClasif()),
                                        String.valueOf(respuesta.getData().getHorario()),
                                        respuesta.getData().getOrdHor(),
                                        respuesta.getData().getPMedId(),
                                        respuesta.getData().getPvId(),
                                        respuesta.getData().getTipo(),
                                        respuesta.getData().getMtvId()});


                                // The id comes from the server's record, while the type comes from
                                // the local visit; both must be set before the alert's Aceptar
                                // button starts a check-out screen.
                                PasoDeParametros.ID_VISITA = respuesta.getData().getId();
                                // TIPO_VISITA is read from the local list by the captured
                                // position.
                                PasoDeParametros.TIPO_VISITA = visitaList.get(position).getTipoVisita();
                                // The shown visit takes the state just stored.
                                visitaList.get(position).setEstadoVisita(respuesta.getData().getEstVt());
                                progressDialog.dismiss();

                                // The alert's title is "Check in"; its button routes by tipo as in
                                // the offline path.
                                showAlertIrDetallarVisita(respuesta.getMensaje(),tipo);
                                // Rebinding shows the card in the state the server returned.
                                notifyDataSetChanged();


                            }else if(!respuesta.respuestaExitosa()){
                                // A refusal from the server shows its own message; the progress
                                // dialog was already closed before the request.
                                showAlert(respuesta.getMensaje());
                            }
                        }catch (Exception ex){
                            // Covers a null body or data object and any failure while writing to
                            // SQLite.
                            showAlert(ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                        // Network failure; nothing is written locally.
                        showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                    }
                });
            }
        }
    }

    // Returns (0,0) when the GPS reading does not meet the configured precision
    private LatLng getCorrdenadas() {

        // Both coordinates are read with the same precision before cumple() is asked, so a
        // rejected reading still goes through both reads.
        Double lat = gpsTracker.getLatitude(precisionPredeterminada);
        Double lng = gpsTracker.getLongitude(precisionPredeterminada);

        // Only a reading that cumple() accepts is returned as is; any other returns the (0,0)
        // marker that every caller checks for.
        if (gpsTracker.cumple()){
            return new LatLng(lat, lng);
        }
        else {
            return new LatLng(0.0, 0.0);
        }
    }

    /**
     * The one dialog used for errors and server messages throughout the adapter; both listeners
     * are empty, so closing it triggers no further action.
     */
    private void showAlert(String mensaje){

        // isCancellable(false) keeps the dialog from being dismissed outside its buttons.
        RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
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
     * Confirmation step: only "Si" goes on to the form in cancelarVisita(int); "No" does nothing.
     */
    private void showAlertCancelarVisita(final int idVisita){

        RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage("Seguro de Cancelar Visita")
                .setNegativeBtnText("No")
                .setPositiveBtnText("Si")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Opens the reason form; the request itself is sent by the three-argument
                        // overload.
                        cancelarVisita(idVisita);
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
     * Builds a full-screen form for the cancellation detail and observation. Its accept button
     * passes both texts to the three-argument overload, which reads the location and calls the
     * server.
     */
    private void cancelarVisita(final int idVisita ){
        final Dialog ventana_emergente = new Dialog(context);
        // The transparent window background leaves the layout's own background as the only one
        // visible.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set; calling this
        // after setContentView throws AndroidRuntimeException.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_cacelacion_visita);
        final EditText et_ventana_detalle = ventana_emergente.findViewById(R.id.et_ventana_detalle);
        final EditText et_ventana_observacion = ventana_emergente.findViewById(R.id.et_ventana_observacion);
        Button btn_ventana_aceptar = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
        TextView tv_ventana_titulo = ventana_emergente.findViewById(R.id.tv_ventana_titulo);
        tv_ventana_titulo.setText("Cancelar Visita");

        // The display's full width and height in pixels, so the form fills the screen.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // setLayout is applied to the window after the content is set, before the dialog is shown.
        ventana_emergente.getWindow().setLayout(width, height);
        btn_ventana_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are sent as empty strings; no field is required before sending.
                cancelarVisita( idVisita, et_ventana_detalle.getText().toString(), et_ventana_observacion.getText().toString());
                // The form closes as soon as the request starts, before any reply arrives.
                ventana_emergente.cancel();
            }
        });
        ventana_emergente.show();
    }

    /**
     * Sends the cancellation with a location reading: visit id, latitude, longitude, detail and
     * observation, in that order. Without fine location permission it shows "Activar Permisos"
     * instead.
     */
    private void cancelarVisita(int idVisita, String detalle, String observacion) {
        LatLng latLngPosition;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Registrando");
        progressDialog.setMessage("Obteniendo ubicación actual...");
        progressDialog.show();
        gpsTracker = new GPSTracker(context);
        // Unlike check-in, a missing permission here is reported to the user.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            latLngPosition = getCorrdenadas();

            double lat = latLngPosition.latitude;
            double lng = latLngPosition.longitude;

            if  ((lat == 0.0) && (lng == 0.0) ){
                progressDialog.dismiss();
                new  AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                        .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gpsTracker = new GPSTracker(context);
                            }
                        }).show();
            }else{

                ParametroApi<Object[]> parametroApi = new ParametroApi<>();

                // Preferences are reloaded here before the user id is read.
                preferencias = new Preferencias(context);
                int idUsuario = preferencias.getIdUsuario();

                // Positional payload of five values; the server receives the two texts after the
                // coordinates.
                Object [] data = {idVisita,lat,lng,detalle,observacion};

                progressDialog.dismiss();
                parametroApi.setDatoG(data);
                parametroApi.setUserId((long) idUsuario);
                // Asynchronous; the progress dialog was already closed on the line before
                // setDatoG.
                Call<Respuesta<VisitaJSON>> respuestaCall = Cliente.getClient().cancelarVisita(parametroApi);
                respuestaCall.enqueue(new Callback<Respuesta<VisitaJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<VisitaJSON>> call, final Response<Respuesta<VisitaJSON>> response) {
                        try {
                            // A null body throws on the next line and is reported through the
                            // catch.
                            Respuesta<VisitaJSON> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                // Stores the returned record through T_Visita.repleceVisita. Its
                                // argument order differs from the inline REPLACE in
                                // registrarVisita, with the doctor id second and the point id
                                // fourth.
                                T_Visita t_visita = new T_Visita(context);
                                t_visita.repleceVisita(
                                        respuesta.getData().getId(),
                                        respuesta.getData().getPMedId(),
                                        respuesta.getData().getUserId(),
                                        respuesta.getData().getPvId(),
                                        respuesta.getData().getEsp(),
                                        respuesta.getData().getPlnPr(),
                                        respuesta.getData().getFI(),
                                        respuesta.getData().getFF(),
                                        respuesta.getData().getEstVt(),
                                        respuesta.getData().getEst(),
                                        respuesta.getData().getFhChin(),
                                        respuesta.getData().getFhChout(),
                                        respuesta.getData().getDia(),
                                        respuesta.getData().getSemana(),
                                        respuesta.getData().getFp(),
                                        respuesta.getData().getClasif(),
                                        respuesta.getData().getHorario(),
                                        respuesta.getData().getOrdHor(),
                                        respuesta.getData().getTipo(),
                                        respuesta.getData().getMtvId());


                                // Only the id is set; TIPO_VISITA keeps whatever value it last
                                // had.
                                PasoDeParametros.ID_VISITA = respuesta.getData().getId();
                                progressDialog.dismiss();
                                // The confirmation's Ok button rebinds the list.
                                showAlertcancelar("");

                            }else if(!respuesta.respuestaExitosa()){
                                // A refusal from the server shows its message, and nothing is
                                // stored locally.
                                showAlert(respuesta.getMensaje());
                            }
                        }catch (Exception ex){
                            showAlert(ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                        showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                    }
                });
            }
        }else{
            // Shown when fine location permission is missing; the progress dialog opened above is
            // not closed on this path.
            showAlert("Activar Permisos");
        }
    }

    /**
     * Closes a check-in: the alert's only button opens a check-out screen, chosen by tipo. Callers
     * must set the PasoDeParametros fields before calling this method.
     */
    private void showAlertIrDetallarVisita(String mensaje,final String tipo){

        RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Check in")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Type 2, labelled "Cobranza", goes to CheckOutCobranza; every other label
                        // goes to CheckOutVisitaVenta.
                        if (tipo.equals("Cobranza")){
                            context.startActivity(new Intent(context,CheckOutCobranza.class));
                        }else{
                            context.startActivity(new Intent(context, CheckOutVisitaVenta.class));
                        }
                    }
                })
                .build();
    }

    /**
     * Confirms a finished cancellation with fixed text; its button rebinds the cards.
     */
    private void showAlertcancelar(String mensaje){

        RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage("Visita cancelada exitosamente.")
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Rebinding redraws the cards from the in-memory visits.
                        notifyDataSetChanged();
                    }
                })
                .build();

    }

    /**
     * Returns the list being shown, which after a search is the filtered subset rather than the
     * full set.
     */
    public List<Visita> getAll() {
        return visitaList;
    }



    @Override
    public int getItemCount() {
        // Counts the shown list, so a search that leaves nothing shows an empty list.
        return this.visitaList.size();
    }

    /**
     * A new Filter on each call; all of them read the static visitaListCopia.
     */
    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a background thread and publishResults on the main
        // thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is matched as typed, with no trimming, so a trailing space becomes
                // part of the text searched for.
                String charString = constraint.toString();
                // Runs on the filter's worker thread, so it leaves visitaList and the view alone.
                List<Visita> resultado = visitaListCopia;
                // An empty query returns the full visitaListCopia, restoring every visit.
                if (charString.isEmpty()) {

                    ArrayList<Visita> filteredList1 = new ArrayList<>();
                }else {

                    // A non-empty query searches the full visitaListCopia, so a broader query
                    // brings back what a narrower one dropped. Business name, point name and
                    // address are compared case-insensitively; the date field is matched
                    // case-sensitively.
                    ArrayList<Visita> filteredList = new ArrayList<>();
                    for (Visita visita : visitaListCopia) {

                        // For example, the query "san" matches a point named "SAN JUAN" through
                        // lowercasing, while the date must contain the query text exactly, such as
                        // its year.
                        if (visita.getRazonSocialPuntoVisita().toLowerCase().contains(charString.toLowerCase()) || visita.getFpVisita().contains(charString) || visita.getTipoVisita().equals(charString) || visita.getNombrePuntoVisita().toLowerCase().contains(charString.toLowerCase()) || visita.getDireccionPuntoVisita().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(visita);
                        }
                    }
                    resultado = filteredList;
                }
                // FilterResults carries the chosen list from the background thread to
                // publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing visitaList, then notifying, rebinds every card against the new list,
                // so the captured positions in the listeners refer to that list.
                visitaList = (ArrayList<Visita>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Replaces the shown list and rebinds, but leaves visitaListCopia as it was, so a later search
     * still runs over the earlier full set.
     */
    public void setVisitaList(List<Visita> visitaList){
        this.visitaList = visitaList;
        notifyDataSetChanged();
    }
    /**
     * Same matching as the Filter, but also matches the doctor's name, and returns a new list
     * instead of updating the view. As a side effect it points visitaList back at the full set
     * without calling notifyDataSetChanged.
     */
    public List<Visita> getFilterList(String textFilter) {
        visitaFilterList = new ArrayList<Visita>();
        // The loop runs over the full set no matter what the screen shows.
        visitaList = visitaListCopia;
        for (Visita visita : visitaList) {
            String nombre_medico = visita.getNombreMedico();
            // Name, point, business name and address compare case-insensitively; the date needs an
            // exact substring.
            if (visita.getRazonSocialPuntoVisita().toLowerCase().contains(textFilter.toLowerCase()) || visita.getNombreMedico().toLowerCase().contains(textFilter.toLowerCase()) || visita.getFpVisita().contains(textFilter) || visita.getTipoVisita().equals("" + textFilter) || visita.getNombrePuntoVisita().toLowerCase().contains(textFilter.toLowerCase()) || visita.getDireccionPuntoVisita().toLowerCase().contains(textFilter.toLowerCase())) {

                visitaFilterList.add(visita);

            }
        }
        // The same list is also kept in the public visitaFilterList field.
        return visitaFilterList;
    }


    /**
     * Looks up every view of card_visita once, so binds do not repeat findViewById. fc is a
     * FoldingCell, so folding_cell must be of that type in the layout.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder{

        //BIND SAVE SPACE
        FoldingCell fc;
        //VISITAS
        TextView txtDiaProgramado;
        TextView txtSemanaProgramado;
        TextView txtNombreHospital;
        TextView txtDireccionHospital;
        TextView txtNombreMedico;
        TextView txtCodigoMedico;
        TextView txtEstado;
        ImageView imgMedico;
        ImageView imgGoToMap;
        LinearLayout lyListVisita;
        //VISITAS PROGRAMADAS
        LinearLayout lyProgramado;
        TextView txtFechaProgramado;
        TextView txtHorarioVisita;
        Button card_visita_bt_registar_cancelar;
        ImageView btnRegistrarPunto;
        Button card_visita_bt_registar_visita;
        //VISITAS UNFOLD
        TextView txtEspecialidad;
        TextView txtCodigo;
        TextView txtClasificacion;
        TextView txtPlanPromo;
        TextView txtFechaNac;
        TextView txtTelefono;
        TextView txtHobies;
        TextView txtOtroIntereses;
        TextView txtLugarVisita;
        TextView txtDireccion;
        TextView txtHorarioDV;
        TextView txtDiaVisita;
        TextView txtSemanaVisita;
        TextView txtDVNombreMedico;
        TextView txtClasificationVD;
        TextView txtFechaVisita;
        TextView txtPeriodoVisita;
        TextView txtDiaMed;
        TextView txtSemanaMed;
        TextView txtFechaMed;

        CustomViewHolder(View view) {
            super(view);
            //BIND SAVE SPACE
            fc = view.findViewById(R.id.folding_cell);
            //VISITAS
            txtDiaProgramado = view.findViewById(R.id.txtDiaProgramado);
            txtSemanaProgramado = view.findViewById(R.id.txtSemanaProgramada);
            txtNombreHospital = view.findViewById(R.id.txtNombreHopital);
            txtDireccionHospital = view.findViewById(R.id.txtDireccionHospital);
            txtNombreMedico = view.findViewById(R.id.txtNombreMedicoHospital);
            txtCodigoMedico = view.findViewById(R.id.txtCodigoMedicoHospital);
            txtEstado = view.findViewById(R.id.estado);
            imgMedico = view.findViewById(R.id.imgMedico);
            imgGoToMap = view.findViewById(R.id.imgGoToMap);
            lyListVisita = view.findViewById(R.id.lyListVisita);
            //VISITAS PROGRAMADAS
            lyProgramado = view.findViewById(R.id.lyProgramado);
            txtFechaProgramado = view.findViewById(R.id.txtFechaProgramada);
            txtHorarioVisita = view.findViewById(R.id.txtHorarioVisita);
            card_visita_bt_registar_cancelar = view.findViewById(R.id.card_visita_bt_registar_cancelar);
            btnRegistrarPunto = view.findViewById(R.id.btnRegistrarPunto);
            card_visita_bt_registar_visita = view.findViewById(R.id.card_visita_bt_registar_visita);
            //VISITAS UNFOLD
            txtEspecialidad = view.findViewById(R.id.txtDVEspecialidad);
            txtCodigo = view.findViewById(R.id.txtDVCodigo);
            txtClasificacion = view.findViewById(R.id.txtDVClasificacion);
            txtPlanPromo = view.findViewById(R.id.txtDVPromo);
            txtFechaNac = view.findViewById(R.id.txtDVFechaNac);
            txtTelefono = view.findViewById(R.id.txtDVTelefono);
            txtHobies = view.findViewById(R.id.txtDVHobbie);
            txtOtroIntereses = view.findViewById(R.id.txtDVIntereses);
            txtLugarVisita = view.findViewById(R.id.txtDVLVisita);
            txtDireccion = view.findViewById(R.id.txtDVDireccion);
            txtHorarioDV = view.findViewById(R.id.txtHorarioDV);
            txtDiaVisita = view.findViewById(R.id.txtDiaVisita);
            txtSemanaVisita = view.findViewById(R.id.txtSemanaVisita);
            txtDVNombreMedico = view.findViewById(R.id.txtDVNombreMedico);
            txtClasificationVD = view.findViewById(R.id.txtClasificacionDV);
            txtFechaVisita = view.findViewById(R.id.txtFechaProgramacionDV);
            txtPeriodoVisita = view.findViewById(R.id.txtPeriodoDV);
            txtDiaMed = view.findViewById(R.id.txtDiaProgramadoMed);
            txtSemanaMed = view.findViewById(R.id.txtSemanaProgramadaMed);
            txtFechaMed = view.findViewById(R.id.txtFechaProgramadaMed);
        }
    }

    /**
     * Child row holder for an expandable list that binds the same card_visita layout as
     * CustomViewHolder. It keeps its own context, preferences, database and dialog state, and
     * onBind must run before any of its click handlers, since they read what onBind sets.
     */
    public static class VisitaViewHolder extends ChildViewHolder {
        /**
         * Set by onBind and used by every listener; like the adapter's, it must be an Activity
         * because of the casts.
         */
        Context context;

        GPSTracker gpsTracker;
        Preferencias preferencias;
        ProgressDialog progressDialog;
        /**
         * The type label of the visit bound now; listeners read the field at click time, and each
         * onBind sets it again.
         */
        String tipo = "";
        Double precisionPredeterminada = 40.0;

        /**
         * Created in every onBind; registrarVisita gets a writable database from it again after
         * onBind has closed its own.
         */
        Conexion conexion;
        Cursor cursor;
        SQLiteDatabase db;

        //BIND SAVE SPACE
        FoldingCell fc;
        //VISITAS
        TextView txtDiaProgramado;
        TextView txtSemanaProgramado;
        TextView txtNombreHospital;
        TextView txtDireccionHospital;
        TextView txtNombreMedico;
        TextView txtCodigoMedico;
        TextView txtEstado;
        ImageView imgMedico;
        ImageView imgGoToMap;
        LinearLayout lyListVisita;

        //VISITAS PROGRAMADAS
        LinearLayout lyProgramado;
        TextView txtFechaProgramado;
        TextView txtHorarioVisita;
        Button card_visita_bt_registar_cancelar;
        ImageView btnRegistrarPunto;
        Button card_visita_bt_registar_visita;
        //VISITAS UNFOLD
        TextView txtEspecialidad;
        TextView txtCodigo;
        TextView txtClasificacion;
        TextView txtPlanPromo;
        TextView txtFechaNac;
        TextView txtTelefono;
        TextView txtHobies;
        TextView txtOtroIntereses;
        TextView txtLugarVisita;
        TextView txtDireccion;
        TextView txtHorarioDV;
        TextView txtDiaVisita;
        TextView txtSemanaVisita;
        TextView txtDVNombreMedico;
        TextView txtClasificationVD;
        TextView txtFechaVisita;
        TextView txtPeriodoVisita;
        TextView txtDiaMed;
        TextView txtSemanaMed;
        TextView txtFechaMed;

        /**
         * The same view lookups as CustomViewHolder, so the layout must have a FoldingCell with id
         * folding_cell and every id listed here.
         */
        public VisitaViewHolder(View itemView) {
            super(itemView);

            fc = itemView.findViewById(R.id.folding_cell);
            //VISITAS
            txtDiaProgramado = itemView.findViewById(R.id.txtDiaProgramado);
            txtSemanaProgramado = itemView.findViewById(R.id.txtSemanaProgramada);
            txtNombreHospital = itemView.findViewById(R.id.txtNombreHopital);
            txtDireccionHospital = itemView.findViewById(R.id.txtDireccionHospital);
            txtNombreMedico = itemView.findViewById(R.id.txtNombreMedicoHospital);
            txtCodigoMedico = itemView.findViewById(R.id.txtCodigoMedicoHospital);
            txtEstado = itemView.findViewById(R.id.estado);
            imgMedico = itemView.findViewById(R.id.imgMedico);
            imgGoToMap = itemView.findViewById(R.id.imgGoToMap);
            lyListVisita = itemView.findViewById(R.id.lyListVisita);
            //VISITAS PROGRAMADAS
            lyProgramado = itemView.findViewById(R.id.lyProgramado);
            txtFechaProgramado = itemView.findViewById(R.id.txtFechaProgramada);
            txtHorarioVisita = itemView.findViewById(R.id.txtHorarioVisita);
            card_visita_bt_registar_cancelar = itemView.findViewById(R.id.card_visita_bt_registar_cancelar);
            btnRegistrarPunto = itemView.findViewById(R.id.btnRegistrarPunto);
            card_visita_bt_registar_visita = itemView.findViewById(R.id.card_visita_bt_registar_visita);
            //VISITAS UNFOLD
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

        /**
         * Binds one visit: loads the doctor and point rows, fills both faces of the card and
         * attaches listeners that close over this visit object, not a list position.
         */
        @SuppressLint("SetTextI18n")
        public void onBind(final Visita visita, Context ctx){

            // The context is stored first because every later step, from the database to the
            // dialogs, uses it.
            this.context = ctx;
            // Preferences and a new connection on each bind; the database opened here is closed
            // once the two lookups are done.
            preferencias = new Preferencias(context);
            conexion = new Conexion(context);
            db = conexion.getWritableDatabase();
            // Doctor lookup by id; no row leaves the doctor fields with their earlier text.
            cursor = db.rawQuery("SELECT  * FROM T_Medico WHERE T_Medico.idMedico = "+visita.getMedicoIdVisita(),null);
            if (cursor.moveToFirst()){
                // This holder also fills txtCodigoMedico, which the adapter's bind leaves unset.
                txtCodigoMedico.setText(Html.fromHtml("<b>Codigo Medico: </b> "+cursor.getString(cursor.getColumnIndex("codigoMedico"))));
                txtDVNombreMedico.setText(Html.fromHtml("<b>Nombre : </b> "+cursor.getString(cursor.getColumnIndex("nombreMedico"))));
                txtNombreMedico.setText(Html.fromHtml("<b>Nombre Medico: </b> "+cursor.getString(cursor.getColumnIndex("nombreMedico"))));
                txtEspecialidad.setText(Html.fromHtml("<b>Especialidad : </b> "+cursor.getString(cursor.getColumnIndex("especializacionMedico"))));
                txtCodigo.setText(Html.fromHtml("<b>Codigo : </b> "+cursor.getString(cursor.getColumnIndex("codigoMedico"))));
                txtClasificacion.setText(Html.fromHtml("<b>Clasificación : </b> "+cursor.getString(cursor.getColumnIndex("clasificacionMedico"))));
                txtPlanPromo.setText(Html.fromHtml("<b>Plan Promo : </b> "+cursor.getString(cursor.getColumnIndex("planPromocionalMedico"))));
                txtFechaNac.setText(Html.fromHtml("<b>Fecha Nac: </b> "+cursor.getString(cursor.getColumnIndex("fechaNacimientoMedico"))));
                txtTelefono.setText(Html.fromHtml("<b>Telefono : </b> "+cursor.getString(cursor.getColumnIndex("telefonoMedico"))));
                txtHobies.setText(Html.fromHtml("<b>Hobbie : </b> "+cursor.getString(cursor.getColumnIndex("hobbieMedico"))));
                txtOtroIntereses.setText(Html.fromHtml("<b>Otros Intereses : </b> "+cursor.getString(cursor.getColumnIndex("otrosInteresesMedico"))));
            }
            cursor.close();
            cursor = db.rawQuery("SELECT  nombrePuntoVisita,direccionPuntoVisita,nombreReferenciaPuntoVisita FROM T_PuntosVisita WHERE idPuntoVisita = "+visita.getPV_Id(),null);
            if (cursor.moveToFirst()){
                txtLugarVisita.setText(Html.fromHtml("<b>Lugar : </b> "+ cursor.getString(cursor.getColumnIndex("nombrePuntoVisita"))));
                txtDireccion.setText(Html.fromHtml("<b>Dirección : </b> "+ cursor.getString(cursor.getColumnIndex("direccionPuntoVisita")) + " - "+cursor.getString(cursor.getColumnIndex("nombreReferenciaPuntoVisita"))));
            }
            // Closed before the database is, so both lookups release their cursors.
            cursor.close();
            // This bind's connection; a check-in opens its own again through conexion.
            db.close();

            // Unlabelled values for the unfolded face, the same as in the adapter.
            txtClasificationVD.setText(visita.getClasificacion());
            txtFechaVisita.setText(visita.getFpVisita());
            txtDiaVisita.setText("" + visita.getDiaVisita());
            txtSemanaVisita.setText("" + visita.getSemanadVisita());
            txtHorarioDV.setText("" + visita.getHorario());



            // The captured visita goes into PasoDeParametros.VISITA before the map screen starts.
            imgGoToMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PasoDeParametros.VISITA = visita;
                    context.startActivity(new Intent(context, MapsUbicacionPuntoVisita.class));

                }
            });
            // A tap anywhere on the row folds or unfolds it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fc.toggle(false);
                }
            });

            txtDiaProgramado.setText(Html.fromHtml("<b>Día: </b> "+visita.getDiaVisita()));
            txtSemanaProgramado.setText(Html.fromHtml("<b>Semana: </b> "+visita.getSemanadVisita()));
            txtHorarioVisita.setText(Html.fromHtml("<b>Horario: </b> "+visita.getHorario()));
            txtFechaProgramado.setText(Html.fromHtml("<b>Fecha: </b> "+visita.getFpVisita()));
            txtNombreHospital.setText(Html.fromHtml("<b>Nombre Punto Visita: </b> "+visita.getNombrePuntoVisita()));
            txtDireccionHospital.setText(Html.fromHtml("<b>Dirección: </b> "+visita.getDireccionPuntoVisita()+"<br><b>Código: </b> "+visita.getIdVisita()));

            // The button shows while either coordinate string is empty, as in the adapter.
            if (!visita.getLatitudPuntoVisita().equals("") && !visita.getLongitudPuntoVisita().equals("")){
                btnRegistrarPunto.setVisibility(View.GONE);
            }else{
                btnRegistrarPunto.setVisibility(View.VISIBLE);
            }

            // Same coordinate registration as in the adapter, except that on success it hides the
            // button and updates the visit without a list rebind.
            btnRegistrarPunto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatLng latLngPosition;
                    HabilitarGps activarGps = new HabilitarGps((Activity) context);
                    // Requires GPS enabled; otherwise it falls through to the request to enable
                    // it.
                    if (activarGps.verificarGPS_Activo()) {

                        progressDialog = new ProgressDialog(context);
                        progressDialog.setTitle("Registrando");
                        progressDialog.setMessage("Obteniendo ubicación actual...");
                        progressDialog.show();
                        gpsTracker = new GPSTracker(context);
                        // getCorrdenadas reads the tracker created on the line before.
                        latLngPosition = getCorrdenadas();
                        double lat = latLngPosition.latitude;
                        double lng = latLngPosition.longitude;
                        if  ((lat == 0.0) && (lng == 0.0) ){

                            progressDialog.dismiss();
                            new AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                                    .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            gpsTracker = new GPSTracker(context);
                                        }
                                    }).show();
                        }else{
                            // On no network the alert comes from verifConexionInternet itself.
                            if (verifConexionInternet()) {
                                ParametroApi<Object[]> parametroApi = new ParametroApi<>();
                                preferencias = new Preferencias(context);
                                int userId = preferencias.getIdUsuario();

                                // Positional payload: point id, latitude, longitude.
                                Object [] data = {visita.getPV_Id() ,lat,lng};
                                parametroApi.setDatoG(data);
                                parametroApi.setUserId((long) userId);

                                Call<Respuesta<PuntosVisitaJSON>> respuestaCall = Cliente.getClient().actualizarCoordenadas(parametroApi);
                                respuestaCall.enqueue(new Callback<Respuesta<PuntosVisitaJSON>>() {
                                    @Override
                                    public void onResponse(Call<Respuesta<PuntosVisitaJSON>> call, Response<Respuesta<PuntosVisitaJSON>> response) {
                                        try {
                                            Respuesta<PuntosVisitaJSON> respuesta = response.body();
                                            // A null body throws here and reaches the catch, which
                                            // closes the progress dialog.
                                            if (respuesta.respuestaExitosa()) {
                                                Conexion conexion = new Conexion(context);
                                                SQLiteDatabase db = conexion.getWritableDatabase();

                                                System.out.println("prubea dda" + respuesta.getData().getLat() + " " + respuesta.getData().getLng());

                                                // Stores the server's coordinates for the point,
                                                // through a new connection opened in the callback.
                                                db.execSQL("UPDATE T_PuntosVisita SET " +
                                                        "latitudPuntoVisita = ? , " +
                                                        "longitudPuntoVisita = ? " +
                                                        "  WHERE idPuntoVisita = " + visita.getPV_Id(),
                                                        new Object[]{"" + respuesta.getData().getLat(), "" + respuesta.getData().getLng()});
                                                // The captured visit gets the coordinates, so a
                                                // later onBind for it keeps the button hidden.
                                                visita.setLatitudPuntoVisita("" + respuesta.getData().getLat());
                                                visita.setLongitudPuntoVisita("" + respuesta.getData().getLng());
                                                Toast.makeText(context, "Actualizado Correctamente", Toast.LENGTH_SHORT).show();
                                                // This view change stands in for the adapter's
                                                // notifyDataSetChanged.
                                                btnRegistrarPunto.setVisibility(View.GONE);
                                                progressDialog.dismiss();
                                                showAlert(respuesta.getMensaje());

                                            }else if(!respuesta.respuestaExitosa()){
                                                progressDialog.dismiss();
                                                showAlert(respuesta.getMensaje());
                                            }
                                        }catch (Exception ex){
                                            progressDialog.dismiss();
                                            showAlert(ex.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Respuesta<PuntosVisitaJSON>> call, Throwable t) {
                                        progressDialog.dismiss();
                                        showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                                    }
                                });



                            }


                        }
                    }else{
                        // Null when no action has run on this holder yet.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        activarGps.solicitarActivarGPS();
                    }
                }
            });

            // Parsing the preference color throws if the string is not a valid color.
            card_visita_bt_registar_visita.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
            card_visita_bt_registar_cancelar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
            txtEstado.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));

            // Sets the prefix and tipo exactly as the adapter does; a type outside 0, 1, 2 and 5
            // leaves both from the previous bind.
            switch (visita.getTipoVisita()){
                case 0:
                    tipo = "Visita";
                    txtEstado.setText("Visita - ");
                    break;
                case 1:
                    tipo = "Venta";
                    txtEstado.setText("Venta - ");
                    break;
                case 2:
                    tipo = "Cobranza";
                    txtEstado.setText("Cobranza - ");
                    break;
                case 5:
                    tipo = "Vencida";
                    txtEstado.setText("Vencida - ");
                    break;

            }




            // Appends the state to the prefix and shows or hides the action button; for example,
            // state 2 reads "... - Check In" and the button leads to check-out.
            if (visita.getEstadoVisita() == 0){
                txtEstado.setText(txtEstado.getText() + "Asignada");
                card_visita_bt_registar_visita.setText("Realizar Check In");
                card_visita_bt_registar_visita.setVisibility(View.VISIBLE);
            }else if (visita.getEstadoVisita() == 1) {
                txtEstado.setText(txtEstado.getText() + "Reprogramada");
                card_visita_bt_registar_visita.setVisibility(View.GONE);
            }else if (visita.getEstadoVisita() == 2) {
                card_visita_bt_registar_visita.setText("Realizar Check Out");
                txtEstado.setText(txtEstado.getText() + "Check In");
                card_visita_bt_registar_visita.setVisibility(View.VISIBLE);
            }else if (visita.getEstadoVisita() == 3) {
                txtEstado.setText(txtEstado.getText() + "Completada");
                card_visita_bt_registar_visita.setVisibility(View.GONE);
            }else if (visita.getEstadoVisita() == 4) {
                txtEstado.setText(txtEstado.getText() + "Cancelada");
                card_visita_bt_registar_visita.setVisibility(View.GONE);

            }else if (visita.getEstadoVisita() == 5) {
                txtEstado.setText(txtEstado.getText() + "Vencida");
                card_visita_bt_registar_visita.setVisibility(View.GONE);
            }

            // Checks GPS and the network before handing off to the adapter's confirmation and
            // cancel flow.
            card_visita_bt_registar_cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built per click so the check reflects the current GPS state.
                    HabilitarGps activarGps = new HabilitarGps((Activity) context);
                    if (activarGps.verificarGPS_Activo()) {
                        // The cancel flow lives in the adapter; visitaListCopia is passed back unchanged.
                        if (verifConexionInternet()) new AVisitas(context, visitaListCopia).showAlertCancelarVisita(visita.getIdVisita());
                    }else{
                        activarGps.solicitarActivarGPS();
                    }
                }
            });

            // Same Glide request as the adapter: a 500 by 500 center crop, the original cached on
            // disk and the launcher icon as placeholder.
            Glide
                    .with(context)
                    .load(BaseUrl.URL_ARCHIVOS+ visita.getImgIdMedico())
                    .centerCrop()
                    .dontAnimate()
                    .override(500, 500)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imgMedico);

            // Confirms first, then either checks in or routes to a check-out screen, judged by the
            // captured visit's state.
            card_visita_bt_registar_visita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The state is read at click time, so after a check-in on this row the
                    // captured visit, already set to the new state, gives the check-out message.
                    String mensaje = " Realizar Check Out ";
                    if (visita.getEstadoVisita() == 0){
                        mensaje = " Realizar Check In ";
                    }
                    // The title is built from the holder's tipo field as it stands when the button
                    // is clicked.
                    RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
                            .setTitle(" " + tipo + " ")
                            .setMessage(mensaje)
                            .setNegativeBtnText("CANCELAR")
                            .setPositiveBtnText("ACEPTAR")
                            .setAnimation(Animacion.POP)
                            .isCancellable(false)
                            .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // Checked again when Aceptar is pressed: 0 checks in, any
                                    // other state opens a check-out screen.
                                    if (visita.getEstadoVisita() == 0){
                                        HabilitarGps activarGps = new HabilitarGps((Activity) context);
                                        if (activarGps.verificarGPS_Activo()) {
                                            // Preferences from the last onBind decide between a
                                            // local-only check-in and the server call.
                                            if(preferencias.getOffLineActivo()){
                                                registrarVisitaOffLine(visita,tipo);
                                            }else{
                                                if (verifConexionInternet()){
                                                    registrarVisita(visita, tipo);
                                                }else{
                                                    showAlert("Revise su conexión a internet");
                                                }
                                            }
                                        }else{
                                            activarGps.solicitarActivarGPS();
                                        }
                                    }else{
                                        // Both static fields must be set before the check-out
                                        // screen starts.
                                        PasoDeParametros.ID_VISITA = visita.getIdVisita();
                                        PasoDeParametros.TIPO_VISITA = visita.getTipoVisita();
                                        // Only the "Cobranza" label, from TipoVisita 2, goes to
                                        // CheckOutCobranza.
                                        if (tipo.equals("Cobranza")){
                                            context.startActivity(new Intent(context,CheckOutCobranza.class));
                                        }else{
                                            context.startActivity(new Intent(context, CheckOutVisitaVenta.class));
                                        }
                                    }

                                }
                            })
                            .OnNegativeClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            }).build();
                }
            });
        }

        // Returns (0,0) when the GPS reading does not meet the configured precision
        private LatLng getCorrdenadas() {

            // Reads both coordinates with the same precision before asking cumple().
            Double lat = gpsTracker.getLatitude(precisionPredeterminada);
            Double lng = gpsTracker.getLongitude(precisionPredeterminada);

            // A reading that cumple() rejects becomes the (0,0) marker that the callers check for.
            if (gpsTracker.cumple()){
                return new LatLng(lat, lng);
            }
            else {
                return new LatLng(0.0, 0.0);
            }
        }

        /**
         * True only for an active, connected network; on false it shows its own alert.
         */
        public boolean verifConexionInternet(){
            boolean ban = false;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()){
                ban = true;
            }else{
                showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
            }
            return ban;
        }

        /**
         * Holder copy of the adapter's message dialog, using the bound context.
         */
        private void showAlert(String mensaje){

            RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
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
         * Online check-in for the bound visit. Unlike the adapter's version, the progress dialog
         * stays up during the request and is closed only on success.
         */
        private void registrarVisita(final Visita visita, final String tipo) {
            LatLng latLngPosition;
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Registrando");
            progressDialog.setMessage("Obteniendo ubicación actual...");
            progressDialog.show();
            gpsTracker = new GPSTracker(context);
            // The reading and the request need fine location permission.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                latLngPosition = getCorrdenadas();

                double lat = latLngPosition.latitude;
                double lng = latLngPosition.longitude;

                // The (0,0) marker closes the dialog and shows the precision alert.
                if  ((lat == 0.0) && (lng == 0.0) ){
                    progressDialog.dismiss();
                    new  AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                            .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    gpsTracker = new GPSTracker(context);
                                }
                            }).show();
                }else{
                    ParametroApi<Object[]> parametroApi = new ParametroApi<>();


                    int idUsuario = preferencias.getIdUsuario();

                    // Positional payload: visit id, latitude, longitude.
                    Object [] data = {visita.getIdVisita(),lat,lng};
                    // The open dialog changes its text to show that the request is now running.
                    progressDialog.setMessage("Realizando Check In");
                    parametroApi.setDatoG(data);
                    parametroApi.setUserId((long) idUsuario);
                    // Asynchronous, with callbacks on the main thread.
                    Call<Respuesta<VisitaJSON>> respuestaCall = Cliente.getClient().checkinvisita(parametroApi);
                    respuestaCall.enqueue(new Callback<Respuesta<VisitaJSON>>() {
                        @Override
                        public void onResponse(Call<Respuesta<VisitaJSON>> call, final Response<Respuesta<VisitaJSON>> response) {
                            try {
                                Respuesta<VisitaJSON> respuesta = response.body();
                                // A null body throws here, and the catch shows the exception while
                                // the progress dialog stays open.
                                if (respuesta.respuestaExitosa()) {
                                    // Reopens a database through the conexion from onBind, whose
                                    // own database that bind closed.
                                    SQLiteDatabase db = conexion.getWritableDatabase();
                                    // The same REPLACE as the adapter: columns missing from the
                                    // list fall back to their defaults, and values bind by
                                    // position.
                                    db.execSQL( "REPLACE INTO T_Visita " +
                                            "( idVisita " +
                                            ",userIdVisita " +
                                            ",espVisita " +
                                            ",planPromoVisita " +
                                            ",fiVisita " +
                                            ",ffVisita " +
                                            ",estadoVisita " +
                                            ",estVisita " +
                                            ",fhChinVisita " +
                                            ",fhChoutVisita " +
                                            ",diaVisita " +
                                            ",semanaVisita " +
                                            ",fpVisita " +
                                            ",clasificacionVisita " +
                                            ",HorarioVisita " +
                                            ",OrdenHorarioVisita " +
                                            ",pMedicoIdVisita " +
                                            ",pvIdVisita " +
                                            ", TipoVisita " +
                                            ",MotivoId " +
                                            ")  VALUES  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )",
                                            new Object[]{
                                            respuesta.getData().getId(),
                                            respuesta.getData().getUserId(),
                                            String.valueOf(respuesta.getData().getEsp()),
                                            String.valueOf(respuesta.getData().getPlnPr()),
                                            String.valueOf(respuesta.getData().getFI()),
                                            String.valueOf(respuesta.getData().getFF()),
                                            respuesta.getData().getEstVt(),
                                            respuesta.getData().getEst(),
                                            String.valueOf(respuesta.getData().getFhChin()),
                                            String.valueOf(respuesta.getData().getFhChout()),
                                            respuesta.getData().getDia(),
                                            respuesta.getData().getSemana(),
                                            String.valueOf(respuesta.getData().getFp()),
                                            String.valueOf(respuesta.getData().getClasif()),
                                            String.valueOf(respuesta.getData().getHorario()),
                                            respuesta.getData().getOrdHor(),
                                            respuesta.getData().getPMedId(),
                                            respuesta.getData().getPvId(),
                                            respuesta.getData().getTipo(),
                                            respuesta.getData().getMtvId()});


                                    // The id comes from the server's record and the type from the
                                    // bound visit.
                                    PasoDeParametros.ID_VISITA = respuesta.getData().getId();
                                    PasoDeParametros.TIPO_VISITA = visita.getTipoVisita();
                                    // The bound visit takes the state just stored.
                                    visita.setEstadoVisita(respuesta.getData().getEstVt());

                                    // Closes the connection opened in this callback once the row
                                    // is written.
                                    db.close();
                                    progressDialog.dismiss();

                                    // The alert's button opens the check-out screen chosen by
                                    // tipo.
                                    showAlertIrDetallarVisita(respuesta.getMensaje(),tipo);


                                }else if(!respuesta.respuestaExitosa()){
                                    // A refusal from the server shows its message.
                                    showAlert(respuesta.getMensaje());
                                }
                            }catch (Exception ex){
                                showAlert(ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                            showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                        }
                    });
                }
            }
        }

        /**
         * Local-only check-in for the bound visit: the time, coordinates, state 2 and
         * OffLineEstado = 1 are written to T_Visita. It does nothing without fine location
         * permission.
         */
        private void registrarVisitaOffLine(Visita visita, String tipo) {
            LatLng latLngPosition;
            gpsTracker = new GPSTracker(context);
            // Permission is needed for GPSTracker to give a reading.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                latLngPosition = getCorrdenadas();
                double lat = latLngPosition.latitude;
                double lng = latLngPosition.longitude;

                // The (0,0) marker stops the write.
                if  ((lat == 0.0) && (lng == 0.0) ){
                    new  AlertDialog.Builder(context).setTitle("Alerta").setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                            .setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    gpsTracker = new GPSTracker(context);
                                }
                            }).show();
                }else{
                    // A separate connection, closed at the end of this branch.
                    Conexion conexion = new Conexion(context);
                    SQLiteDatabase db = conexion.getWritableDatabase();
                    // The values go into the SQL text as quoted strings; state 2 is shown as
                    // "Check In".
                    db.execSQL(" UPDATE T_Visita SET " +
                            "fhChinVisita = '"+getDate()+"' ," +
                            "OffLineLatitud = '" + lat +"' ," +
                            "estadoVisita = 2 ," +
                            "OffLineEstado = 1 ," +
                            "OffLineLongitud = '" + lng +"' " +
                            "WHERE idVisita = " + visita.getIdVisita());
                    // The bound visit takes the same state, so its button now leads to check-out.
                    visita.setEstadoVisita(2);

                    // Set before the alert, whose button starts a check-out screen.
                    PasoDeParametros.ID_VISITA = visita.getIdVisita();
                    PasoDeParametros.TIPO_VISITA = visita.getTipoVisita();

                    // The title is "Check in" and the button routes by tipo.
                    showAlertIrDetallarVisita("Registrado Off-Line Correctamente",tipo);

                    // Closed after the alert is built; the write above has already finished.
                    db.close();

                }
            }
        }

        /**
         * The current local time as year-month-day, a T, then hours, minutes and seconds, in the
         * default time zone.
         */
        public String getDate() {
            Date date = new Date();
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
        }

        /**
         * Holder copy of the check-in alert: its one button opens a check-out screen chosen by
         * tipo.
         */
        private void showAlertIrDetallarVisita(String mensaje,final String tipo){

            RonaldAlertDialog ronaldAlertDialog = new RonaldAlertDialog.Builder((Activity) context)
                    .setTitle("Check in")
                    .setMessage(mensaje)
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(false)
                    .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            // "Cobranza" goes to CheckOutCobranza, and every other label to
                            // CheckOutVisitaVenta.
                            if (tipo.equals("Cobranza")){
                                context.startActivity(new Intent(context,CheckOutCobranza.class));
                            }else{
                                context.startActivity(new Intent(context, CheckOutVisitaVenta.class));
                            }
                        }
                    })
                    .build();
        }
    }
}

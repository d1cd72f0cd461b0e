/*
 * Shows a list of scheduled visits as folding cards built from the local SQLite store, and runs
 * each card's actions: opening the map, registering the visit point's coordinates, check-in,
 * check-out and cancellation. onBindViewHolder fills each card from doctor and visit-point rows
 * read through the adapter's writable database. It then wires click listeners that take a GPS fix
 * through getCorrdenadas, which returns (0,0) when the fix misses the 40.0 precision. Those
 * listeners either write the check-in locally or send it through the Retrofit client, and
 * successful server replies are copied into T_Visita or T_PuntosVisita and into the shown list
 * before notifyDataSetChanged redraws. Visit id and type reach the check-out screens through
 * static fields of PasoDeParametros, and getFilter replaces visitaList with the matches it finds
 * in the static visitaListCopia.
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
import com.renrarel.schmidts_pharmas2.utilis.GPSTracker;
import com.renrarel.schmidts_pharmas2.utilis.HabilitarGps;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Filterable lets a search box narrow the cards. Filtering replaces visitaList, while
 * visitaListCopia keeps the full list to search against.
 */
public class AVisitasOffLine extends RecyclerView.Adapter<AVisitasOffLine.CustomViewHolder> implements Filterable {

    /**
     * The list the cards are bound from. It starts as the constructor's list and is replaced by
     * each filter result, so positions always refer to the list currently shown.
     */
    List<T_Visita.Visita> visitaList;
    /**
     * Static, so it is shared by every instance, and the most recently constructed adapter sets
     * it. The constructor stores the same list reference as visitaList, not a separate list.
     */
    public static List<T_Visita.Visita> visitaListCopia;
    Context context;
    GPSTracker gpsTracker;
    Preferencias preferencias;
    Conexion conexion;
    /**
     * Opened once in the constructor and reused by every bind for the doctor and visit-point
     * lookups.
     */
    SQLiteDatabase db;
    /**
     * One cursor field is reused for both lookups in onBindViewHolder, and each query's cursor is
     * closed before the field is reassigned.
     */
    Cursor cursor;

    /**
     * Overwritten on every bind, so listeners must not read it later. onBindViewHolder copies it
     * into a final local for that.
     */
    String tipo="";


    /**
     * Shared by the register-point, check-in and cancel flows. Each flow creates a new dialog
     * here, and its callbacks dismiss whichever dialog the field holds when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Passed to GPSTracker's latitude and longitude getters as the precision the fix must meet
     * before cumple() accepts it.
     */
    Double precisionPredeterminada = 40.0d;

    /**
     * The context must be an Activity, because the dialogs and HabilitarGps below cast it to one.
     */
    public AVisitasOffLine(Context context, List<T_Visita.Visita> visitaList) {
        this.context = context;
        this.visitaList = visitaList;
        visitaListCopia = visitaList;
        preferencias = new Preferencias(context);
        conexion =new Conexion(context);
        db = conexion.getWritableDatabase();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout's root parameters are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_visita, null);
        return new CustomViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // position is final so the click listeners can capture it. They re-read
        // visitaList.get(position) at click time, so they see the list as it is when tapped.
        T_Visita.Visita visita = visitaList.get(position);
        System.out.println(visita.getIdMedico()+"   temaROANDL  ID");
        // Doctor details come from T_Medico by the visit's doctor id. If no row matches, these
        // views are left as the holder last had them.
        cursor = db.rawQuery("SELECT  * FROM T_Medico WHERE T_Medico.idMedico = "+visita.getMedicoIdVisita(),null);
        if (cursor.moveToFirst()) {
            holder.txtDVNombreMedico.setText(Html.fromHtml("<b>Nombre : </b> " + cursor.getString(cursor.getColumnIndex("nombreMedico"))));
            holder.txtNombreMedico.setText(Html.fromHtml("<b>Nombre Medico: </b> " + cursor.getString(cursor.getColumnIndex("nombreMedico"))));
            holder.txtEspecialidad.setText(Html.fromHtml("<b>Especialidad : </b> " + cursor.getString(cursor.getColumnIndex("especializacionMedico"))));
            holder.txtCodigo.setText(Html.fromHtml("<b>Codigo : </b> " + cursor.getString(cursor.getColumnIndex("codigoMedico"))));
            holder.txtClasificacion.setText(Html.fromHtml("<b>Clasificación : </b> " + cursor.getString(cursor.getColumnIndex("clasificacionMedico"))));
            holder.txtPlanPromo.setText(Html.fromHtml("<b>Plan Promo : </b> " + cursor.getString(cursor.getColumnIndex("planPromocionalMedico"))));
            holder.txtFechaNac.setText(Html.fromHtml("<b>Fecha Nac: </b> " + cursor.getString(cursor.getColumnIndex("fechaNacimientoMedico"))));
            holder.txtTelefono.setText(Html.fromHtml("<b>Telefono : </b> " + cursor.getString(cursor.getColumnIndex("telefonoMedico"))));
            holder.txtHobies.setText(Html.fromHtml("<b>Hobbie : </b> " + cursor.getString(cursor.getColumnIndex("hobbieMedico"))));
            holder.txtOtroIntereses.setText(Html.fromHtml("<b>Otros Intereses : </b> " + cursor.getString(cursor.getColumnIndex("otrosInteresesMedico"))));
        }
        // Closed before the cursor field is reused for the visit-point query below.
        cursor.close();

        // Reads the name, address and reference of the visit point by the visit's point id. The
        // address line joins address and reference with " - ".
        cursor = db.rawQuery("SELECT  nombrePuntoVisita,direccionPuntoVisita,nombreReferenciaPuntoVisita FROM T_PuntosVisita WHERE idPuntoVisita = "+visita.getPV_Id(),null);
        if (cursor.moveToFirst()) {
            holder.txtLugarVisita.setText(Html.fromHtml("<b>Lugar : </b> " + cursor.getString(cursor.getColumnIndex("nombrePuntoVisita"))));
            String direccion = cursor.getString(cursor.getColumnIndex("direccionPuntoVisita"));
            holder.txtDireccion.setText(Html.fromHtml("<b>Dirección : </b> "+direccion+" - " + cursor.getString(cursor.getColumnIndex("nombreReferenciaPuntoVisita"))));
        }
        cursor.close();


        //llenando activity vista detallad de visita
        holder.txtClasificationVD.setText(visita.getClasificacion());
        // The detail face of the card takes these values straight from the visit model, without a
        // lookup.
        holder.txtFechaVisita.setText(visita.getFpVisita());
        holder.txtDiaVisita.setText(visita.getDiaVisita() + "");
        holder.txtSemanaVisita.setText(visita.getSemanadVisita() + "");
        holder.txtHorarioDV.setText(visita.getHorario() + "");


        //listener llamado botton para direccionar al mapa
        holder.imgGoToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked visit is handed to the map screen through a static field, because
                // the Intent carries no extras.
                PasoDeParametros.VISITA = visitaList.get(position);
                context.startActivity(new Intent(context, MapsUbicacionPuntoVisita.class));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the card flips the folding cell between its collapsed and
                // expanded faces.
                holder.fc.toggle(false);
            }
        });
        // The collapsed face shows the scheduled day, week, time, date, point name and address,
        // followed by the visit id as its code.
        holder.txtDiaProgramado.setText(Html.fromHtml("<b>Día: </b> " + visita.getDiaVisita()));
        holder.txtSemanaProgramado.setText(Html.fromHtml("<b>Semana: </b> " + visita.getSemanadVisita()));
        holder.txtHorarioVisita.setText(Html.fromHtml("<b>Horario: </b> " + visita.getHorario()));
        holder.txtFechaProgramado.setText(Html.fromHtml("<b>Fecha: </b> " + visita.getFpVisita()));
        holder.txtNombreHospital.setText(Html.fromHtml("<b>Nombre Punto Visita: </b> " + visita.getNombrePuntoVisita()));
        holder.txtDireccionHospital.setText(Html.fromHtml("<b>Dirección: </b> " + visita.getDireccionPuntoVisita()+"<br>"+"<b>Código: </b> " + visita.getIdVisita()));

        // The register-point button is offered while either coordinate of the point is missing.
        if (visita.getLatitudPuntoVisita().equals("") || visita.getLongitudPuntoVisita().equals("")) {
            holder.btnRegistrarPunto.setVisibility(View.VISIBLE);
        } else {
            //SE OCULTA SI YA SE A REGISTRADO LAS COORDENADAS
            holder.btnRegistrarPunto.setVisibility(View.GONE);
        }

        // Registers the visit point's current coordinates on the server. It needs GPS on, a fix
        // that meets the precision, and a network connection, in that order.
        holder.btnRegistrarPunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HabilitarGps both checks the GPS state and, in the else branch, asks the user to
                // turn it on.
                HabilitarGps habilitarGps = new HabilitarGps((Activity) context);
                if (habilitarGps.verificarGPS_Activo()) {

                    // Shown before the fix is read, so it covers the time getCorrdenadas takes.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Registrando");
                    progressDialog.setMessage("Obteniendo ubicación actual...");
                    progressDialog.show();

                    gpsTracker = new GPSTracker( context );
                    // (0,0) is getCorrdenadas' signal that the fix failed the precision check, so
                    // a fix at exactly (0,0) is also treated as a failure.
                    final LatLng CORDENADAS_AUXILIAR = getCorrdenadas();
                    if ( CORDENADAS_AUXILIAR.latitude == 0.0d && CORDENADAS_AUXILIAR.longitude == 0.0d ) {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(context)
                                .setTitle("Alerta")
                                .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Accepting only replaces the tracker. The user taps the
                                        // register button again to retry with a fresh fix.
                                        gpsTracker = new GPSTracker( context );
                                    }
                                })
                                .show();
                    } else {

                        // verifConexionInternet shows its own alert when it returns false, so this
                        // branch adds none.
                        if (verifConexionInternet()){
                            ParametroApi api = new ParametroApi<>();
                            preferencias = new Preferencias( context );
                            int idUsuario = preferencias.getIdUsuario();
                            // The server reads the values in this order: visit-point id, latitude,
                            // longitude.
                            api.setDatoG( new Object[]{visitaList.get(position).getPV_Id(), CORDENADAS_AUXILIAR.latitude, CORDENADAS_AUXILIAR.longitude} );
                            api.setUserId( (long) idUsuario );

                            // Retrofit delivers these callbacks on the main thread, so they can
                            // touch the views and dialogs directly.
                            Cliente.getClient().actualizarCoordenadas( api ).enqueue( new Callback<Respuesta<PuntosVisitaJSON>>() {
                                @Override
                                public void onResponse(Call<Respuesta<PuntosVisitaJSON>> call, Response<Respuesta<PuntosVisitaJSON>> response) {
                                    // A null body or missing data throws inside this try. The
                                    // catch then dismisses the progress dialog and shows the
                                    // exception message.
                                    try {
                                        Respuesta<PuntosVisitaJSON> respuesta = response.body();
                                        if ( respuesta.respuestaExitosa() ) {
                                            // Opens its own connection here rather than using the
                                            // adapter's db field.
                                            SQLiteDatabase db = new Conexion(context).getWritableDatabase();
                                            System.out.println("prubea dda"+response.body().getData().getLat()+" "+response.body().getData().getLng());
                                            // coordenadas enviadas como parametros para no armar el SQL con datos del servidor
                                            db.execSQL( "UPDATE T_PuntosVisita SET latitudPuntoVisita = ? , longitudPuntoVisita = ?   WHERE idPuntoVisita = " + visitaList.get(position).getPV_Id(),
                                                    new Object[]{ response.body().getData().getLat() + "", response.body().getData().getLng() + "" } );


                                            // The shown visit takes the server's coordinates as
                                            // strings, so when the card is bound again the
                                            // empty-coordinate check hides the register button.
                                            visitaList.get(position).setLatitudPuntoVisita( response.body().getData().getLat() + "" );
                                            visitaList.get(position).setLongitudPuntoVisita( response.body().getData().getLng() + "" );

                                            Toast.makeText(context, "Actualizado Correctamente", Toast.LENGTH_SHORT).show();
                                            // Hides the button on this holder right away, before
                                            // the rebind from notifyDataSetChanged runs.
                                            holder.btnRegistrarPunto.setVisibility( View.GONE );
                                            notifyDataSetChanged();
                                            progressDialog.dismiss();


                                            // The server's message is shown on success as well as
                                            // on failure.
                                            showAlert(respuesta.getMensaje());
                                        } else {
                                            if ( !respuesta.respuestaExitosa() ) {
                                                progressDialog.dismiss();
                                                showAlert(respuesta.getMensaje());
                                            }
                                        }

                                    } catch ( Exception e ) {
                                        // Dismissed here too, because an exception can skip the
                                        // dismiss in the success branch.
                                        progressDialog.dismiss();
                                        showAlert(e.getMessage());
                                    }
                                }
                                @Override
                                public void onFailure(Call<Respuesta<PuntosVisitaJSON>> call, Throwable t) {
                                    // A network or transport failure lands here, separate from a
                                    // reply the server marks as unsuccessful.
                                    progressDialog.dismiss();
                                    showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                                }
                            } );
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    habilitarGps.solicitarActivarGPS();
                }
            }
        });

        // Hidden first on every bind so a recycled holder does not keep it. Only estadoVisita 0
        // makes it visible again below.
        holder.card_visita_bt_registar_visita.setVisibility(View.GONE);

        // The secondary color comes from preferences as a color string. Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        holder.card_visita_bt_registar_visita.setBackgroundColor( Color.parseColor( preferencias.getColorSecundary() ) );
        holder.card_visita_bt_registar_cancelar.setBackgroundColor( Color.parseColor( preferencias.getColorSecundary() ) );
        holder.txtEstado.setBackgroundColor( Color.parseColor( preferencias.getColorSecundary() ) );

        // getTipoVisita() is unboxed here, so a null type throws. This sets the type prefix of
        // txtEstado, and the estado branch below appends the state. For example, tipo 2 with
        // estado 0 reads "Cobranza - Asignada". The label also goes into tipo, which this card's
        // check-in dialog and showAlertIrDetallarVisita read.
        switch (visita.getTipoVisita()) {
            case 0: tipo = "Visita"; holder.txtEstado.setText("Visita - "); break;
            case 1: tipo= "Venta"; holder.txtEstado.setText("Venta - ");break;
            case 2:tipo= "Cobranza"; holder.txtEstado.setText("Cobranza - "); break;
            case 5: tipo= "Vencida";holder.txtEstado.setText("Vencida - "); break;
        }
        // A final copy for the listeners of this card, since the field is overwritten by the next
        // bind. For a type outside 0, 1, 2 and 5, the switch leaves the field as the previous bind
        // set it.
        final String tipo = this.tipo;


        // State codes: 0 Asignada, 1 Reprogramada, 2 Check In, 3 Completada, 4 Cancelada, 5
        // Vencida. For example, estado 0 shows the button labeled "Realizar Check In", while
        // estado 2 only relabels it and leaves it hidden.
        if (visita.getEstadoVisita() == 0) {
            holder.txtEstado.setText(holder.txtEstado.getText() + "Asignada");
            holder.card_visita_bt_registar_visita.setText("Realizar Check In");
            holder.card_visita_bt_registar_visita.setVisibility(View.VISIBLE);
        } else if (visita.getEstadoVisita() == 1) {
            holder.txtEstado.setText(holder.txtEstado.getText() + "Reprogramada");
        } else if (visita.getEstadoVisita() == 2) {
            holder.card_visita_bt_registar_visita.setText("Realizar Check Out");
            holder.txtEstado.setText(holder.txtEstado.getText() + "Check In");
        } else if (visita.getEstadoVisita() == 3) {
            holder.txtEstado.setText(holder.txtEstado.getText() + "Completada");
        } else if (visita.getEstadoVisita() == 4) {
            holder.txtEstado.setText(holder.txtEstado.getText() + "Cancelada");
        } else if (visita.getEstadoVisita() == 5) {
            holder.txtEstado.setText(holder.txtEstado.getText() + "Vencida");
        }


        //listener del botton cancelar
        holder.card_visita_bt_registar_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancellation needs GPS on and a connection before the confirm dialog appears,
                // because cancelarVisita sends the current location with the request.
                HabilitarGps habilitarGps = new HabilitarGps((Activity) context);
                if (habilitarGps.verificarGPS_Activo()) {
                    if (verifConexionInternet()) showAlertCancelarVisita(visita.getIdVisita());
                } else {
                    habilitarGps.solicitarActivarGPS();
                }
            }
        });


        //imagen del medico
        Glide.with(context)
                .load( BaseUrl.URL_ARCHIVOS + visitaList.get( position ).getImgIdMedico() )
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy( DiskCacheStrategy.SOURCE )
                .placeholder( R.mipmap.ic_launcher )
                .into( holder.imgMedico );

        ////Listener del BOTTON QUE REALIZARA INGRESA AL DETALLE DE VISITA CIERRE O APERTURA IN-OUT
        holder.card_visita_bt_registar_visita.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The dialog text depends on the state when tapped: 0 reads "Realizar Check In",
                // and any other state reads "Realizar Check Out".
                String mensaje = visitaList.get(position).getEstadoVisita() == 0 ? "Realizar Check In" : "Realizar Check Out";

                new RonaldAlertDialog.Builder((Activity) context)
                    .setTitle(tipo)
                    .setMessage(mensaje)
                    .setNegativeBtnText("Cancelar")
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(false)
                    .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            // The state is read again at confirmation time, so check-in only runs
                            // for a visit that is still assigned (state 0).
                            if(visitaList.get(position).getEstadoVisita() == 0){
                                HabilitarGps habilitarGps = new HabilitarGps((Activity) context);
                                if (habilitarGps.verificarGPS_Activo()) {
                                    // With the off-line preference on, the check-in is written
                                    // straight to SQLite and no network check is made. Otherwise
                                    // the server records it.
                                    if(preferencias.getOffLineActivo()){
                                        registrarVisitaOffLine(position,tipo);
                                    }else{
                                        if (verifConexionInternet()) {
                                            registrarVisita(position,tipo);
                                        }else {
                                            showAlert("Revise su conexión a internet");
                                        }
                                    }
                                } else {
                                    habilitarGps.solicitarActivarGPS();
                                }
                            }else{
                                // For a visit already past check-in, the id and type go to the
                                // check-out screen. The type label picks the screen: "Cobranza"
                                // opens CheckOutCobranza, and every other label opens
                                // CheckOutVisitaVenta.
                                PasoDeParametros.ID_VISITA = visitaList.get(position).getIdVisita();
                                PasoDeParametros.TIPO_VISITA = visitaList.get(position).getTipoVisita();
                                if(tipo.equals("Cobranza")){ context.startActivity(new Intent(context, CheckOutCobranza.class)); }
                                else{ context.startActivity(new Intent(context, CheckOutVisitaVenta.class)); }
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
     * Records a check-in without the server. If fine-location permission is not granted, the
     * method returns without any message.
     */
    private void registrarVisitaOffLine(int position, String tipo){
        // A fresh tracker per attempt, so getCorrdenadas reads a new fix rather than an earlier
        // one.
        gpsTracker = new GPSTracker( context );

        if ( ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
            final LatLng CORDENADAS_AUXILIAR = getCorrdenadas();
            if ( CORDENADAS_AUXILIAR.latitude == 0.0d && CORDENADAS_AUXILIAR.longitude == 0.0d ) {
                new AlertDialog.Builder(context)
                    .setTitle("Alerta")
                    .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            gpsTracker = new GPSTracker( context );
                        }
                    })
                    .show();
            }else{

                // The fix passed the precision check. Its coordinates are stored in the OffLine
                // columns, next to OffLineEstado 1.
                double lat = CORDENADAS_AUXILIAR.latitude;
                double lng = CORDENADAS_AUXILIAR.longitude;
                SQLiteDatabase db = new Conexion(context).getWritableDatabase();

                // Marks the visit as checked in (estadoVisita 2) with the local timestamp from
                // getDate, and flags it with OffLineEstado 1 and the fix's coordinates.
                db.execSQL(" UPDATE T_Visita SET fhChinVisita = '"+getDate()+"' "+
                    ",OffLineLatitud = '"+lat+"' ,estadoVisita = 2 "+
                    ",OffLineEstado = 1 ,OffLineLongitud = '"+lng+"'"+
                    " WHERE idVisita = "+ visitaList.get(position).getIdVisita());
                // The shown visit takes the same state, so its card rebinds as checked in.
                visitaList.get(position).setEstadoVisita(2);

                // Set before the dialog appears, because accepting that dialog opens the check-out
                // screen, which reads these static values.
                PasoDeParametros.ID_VISITA = visitaList.get(position).getIdVisita();
                PasoDeParametros.TIPO_VISITA = visitaList.get(position).getTipoVisita();
                showAlertIrDetallarVisita("Registrado Off-Line Correctamente",tipo);
                // Rebinding turns this card's label into "Check In" and hides its check-in button,
                // because the shown visit now holds state 2.
                notifyDataSetChanged();

            }
        }
    }
    /**
     * Formats the current time in the device's default time zone with no zone suffix. The pattern
     * puts a literal T between date and time.
     */
    public String getDate(){
        Date now = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return simpleDate.format(now);
    }
    /**
     * Returns true only when there is an active, connected network. When it returns false it also
     * shows an alert, so callers do not need to report the failure themselves.
     */
    public boolean verifConexionInternet() {
        boolean ok = Boolean.FALSE;
        ConnectivityManager ConnectManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // treats as offline.
        NetworkInfo networkInfo = ConnectManager.getActiveNetworkInfo();

        if ( networkInfo != null && networkInfo.isConnected() ) {
            ok= Boolean.TRUE;
        } else {
            ok= Boolean.FALSE;
            showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
        }

        return ok;
    }


    /**
     * Online check-in. It takes a fix, sends it with the visit id, and stores the visit row the
     * server returns.
     */
    private void registrarVisita(int position, String tipo) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Registrando");
        progressDialog.setMessage("Obteniendo ubicación actual...");
        progressDialog.show();
        gpsTracker = new GPSTracker( context );

        // Without fine-location permission the progress dialog is left showing and nothing is
        // sent.
        if ( ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
            final LatLng CORDENADAS_AUXILIAR = getCorrdenadas();
            if ( CORDENADAS_AUXILIAR.latitude == 0.0d && CORDENADAS_AUXILIAR.longitude == 0.0d ) {
                progressDialog.dismiss();
                new AlertDialog.Builder(context)
                    .setTitle("Alerta")
                    .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            gpsTracker = new GPSTracker( context );
                        }
                    })
                    .show();

            } else {
                ParametroApi api = new ParametroApi<>();

                double lat = CORDENADAS_AUXILIAR.latitude;
                double lng = CORDENADAS_AUXILIAR.longitude;
                int idUsuario = preferencias.getIdUsuario();
                // The server reads the values in this order: visit id, latitude, longitude.
                Object[] objects = new Object[]{ visitaList.get( position ).getIdVisita(), lat, lng };
                // The progress dialog closes once the fix is taken, so it is not shown while the
                // request runs.
                progressDialog.dismiss();
                api.setDatoG( objects );
                api.setUserId((long) idUsuario);

                // On success the server returns the updated visit, which is written back into
                // T_Visita below.
                Cliente.getClient().checkinvisita(api).enqueue( new Callback<Respuesta<VisitaJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<VisitaJSON>> call, Response<Respuesta<VisitaJSON>> response) {
                        try {

                            Respuesta<VisitaJSON> respuesta =  response.body();

                            if ( respuesta.respuestaExitosa() ) {
                                // valores enviados como parametros para no armar el SQL con datos del servidor
                                conexion.getWritableDatabase().execSQL("REPLACE INTO T_Visita ( idVisita ,userIdVisita ,espVisita ,planPromoVisita ,fiVisita ,ffVisita ,estadoVisita ,estVisita ,fhChinVisita ,fhChoutVisita ,diaVisita ,semanaVisita ,fpVisita ,clasificacionVisita ,HorarioVisita ,OrdenHorarioVisita ,pMedicoIdVisita ,pvIdVisita , TipoVisita ,MotivoId )  VALUES " +
                                    " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )",
                                    new Object[]{ response.body().getData().getId(), response.body().getData().getUserId(), response.body().getData().getEsp()+"", response.body().getData().getPlnPr()+"", response.body().getData().getFI()+"", response.body().getData().getFF()+"", response.body().getData().getEstVt(), response.body().getData().getEst(), response.body().getData().getFhChin()+"", response.body().getData().getFhChout()+"", response.body().getData().getDia(),
                                    response.body().getData().getSemana(), response.body().getData().getFp()+"", response.body().getData().getClasif()+"", response.body().getData().getHorario()+"", response.body().getData().getOrdHor(), response.body().getData().getPMedId(), response.body().getData().getPvId(), response.body().getData().getTipo(), response.body().getData().getMtvId() } );

                                // The id comes from the server's visit rather than the list, so
                                // the check-out screen gets the id that was just stored.
                                PasoDeParametros.ID_VISITA = response.body().getData().getId();
                                PasoDeParametros.TIPO_VISITA = visitaList.get(position).getTipoVisita();
                                // The shown visit takes the state just stored.
                                visitaList.get(position).setEstadoVisita(response.body().getData().getEstVt());
                                progressDialog.dismiss();
                                // Accepting this dialog opens the check-out screen that matches
                                // the captured type label.
                                showAlertIrDetallarVisita(respuesta.getMensaje(),tipo);
                                notifyDataSetChanged();

                            } else {
                                if ( !respuesta.respuestaExitosa() ) {
                                    showAlert(respuesta.getMensaje());
                                }
                            }

                        } catch (Exception e) {
                                // Covers a null body or missing data in the reply. The exception
                                // message is shown as is.
                                showAlert(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {

                        showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                    }
                } );
            }
        }
    }
    /**
     * Reads latitude and longitude with the configured precision, and returns them only if
     * cumple() reports the fix met it. Otherwise it returns (0,0), which every caller checks for.
     */
    private LatLng getCorrdenadas() {

        Double lat = gpsTracker.getLatitude(precisionPredeterminada);
        Double lng = gpsTracker.getLongitude(precisionPredeterminada);

        if(gpsTracker.cumple()){
            return new LatLng( lat, lng );
        }else{
            return new LatLng( 0,0 );
        }

    }

    /**
     * A one-button notice. Both listeners are empty, so dismissing the dialog is all that happens.
     */
    private void showAlert( String msg ) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(msg)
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
     * Asks for confirmation. Only "Si" moves on to the cancellation form.
     */
    private void showAlertCancelarVisita(final int idVisita) {
        new RonaldAlertDialog.Builder((Activity) context)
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
     * Opens a full-screen form for the cancellation's detail and observation. Accepting passes
     * both texts, possibly empty, to the request method and closes the form.
     */
    private void cancelarVisita(final int idVisita) {

                        final Dialog ventana_emergente = new Dialog(context);
                        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // requestWindowFeature has to come before setContentView, because the
                        // window cannot take a feature request once content is added.
                        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        ventana_emergente.setContentView(R.layout.dialog_cacelacion_visita);

                        final  EditText et_ventana_detalle = ventana_emergente.findViewById(R.id.et_ventana_detalle);
                        final  EditText et_ventana_observacion = ventana_emergente.findViewById(R.id.et_ventana_observacion);
                        Button bt_ventana_aceptar = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
                        TextView tv_ventana_titulo = ventana_emergente.findViewById(R.id.tv_ventana_titulo);
                        tv_ventana_titulo.setText("Cancelar Visita");

                        // Sizes the dialog to the whole display in pixels, so the transparent
                        // background covers the screen.
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        ventana_emergente.getWindow().setLayout(width,height);
                        bt_ventana_aceptar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                cancelarVisita(idVisita,et_ventana_detalle.getText().toString(),et_ventana_observacion.getText().toString());
                                ventana_emergente.cancel();
                            }
                        });


                        ventana_emergente.show();

    }

    /**
     * Sends the cancellation with the current fix. Without fine-location permission it shows
     * "Activar Permisos" instead.
     */
    private void cancelarVisita( int idVisita, String detalle, String observacion) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Registrando");
        progressDialog.setMessage("Obteniendo ubicación actual...");
        progressDialog.show();
        gpsTracker = new GPSTracker( context );

        if ( ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
            final LatLng CORDENADAS_AUXILIAR = getCorrdenadas();
            if ( CORDENADAS_AUXILIAR.latitude == 0.0d && CORDENADAS_AUXILIAR.longitude == 0.0d ) {
                progressDialog.dismiss();
                new AlertDialog.Builder(context)
                        .setTitle("Alerta")
                        .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                gpsTracker = new GPSTracker( context );
                            }
                        })
                        .show();
            } else {

                final ParametroApi api = new ParametroApi<>();

                double lat = CORDENADAS_AUXILIAR.latitude;
                double lng = CORDENADAS_AUXILIAR.longitude;
                preferencias = new Preferencias(context);
                int idUsuario = preferencias.getIdUsuario();
                // The server reads the values in this order: visit id, latitude, longitude,
                // detail, observation.
                Object[] objects = new Object[]{ idVisita, lat, lng, detalle,observacion };
                progressDialog.dismiss();

                api.setDatoG( objects );
                api.setUserId( (long) idUsuario );

                Cliente.getClient().cancelarVisita( api ).enqueue( new Callback<Respuesta<VisitaJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<VisitaJSON>> call, Response<Respuesta<VisitaJSON>> response) {
                        try {

                            Respuesta<VisitaJSON> respuesta =  response.body();

                            if ( respuesta.respuestaExitosa() ) {
                               // Stores the visit the server returns, in its cancelled state,
                               // through T_Visita.repleceVisita, field by field in that method's
                               // argument order.
                               new T_Visita( context ).repleceVisita( respuesta.getData().getId(), respuesta.getData().getPMedId(),
                                        respuesta.getData().getUserId(),  respuesta.getData().getPvId(),  respuesta.getData().getEsp(),
                                        respuesta.getData().getPlnPr(),  respuesta.getData().getFI(),  respuesta.getData().getFF(),
                                        respuesta.getData().getEstVt(),  respuesta.getData().getEst(),  respuesta.getData().getFhChin(),
                                        respuesta.getData().getFhChout(),  respuesta.getData().getDia(),  respuesta.getData().getSemana(),
                                        respuesta.getData().getFp(),  respuesta.getData().getClasif(),  respuesta.getData().getHorario(),
                                       respuesta.getData().getOrdHor(),  respuesta.getData().getTipo(),  respuesta.getData().getMtvId() );


                                PasoDeParametros.ID_VISITA = response.body().getData().getId();
                                progressDialog.dismiss();

                                // The dialog shows a fixed success message. The card is redrawn
                                // when the user presses Ok.
                                showAlertcancelar("");

                            } else {
                                if ( !respuesta.respuestaExitosa() ) {
                                    showAlert(respuesta.getMensaje());
                                }                    }

                        } catch (Exception e) {
                            // Covers a null body or missing data in the reply. The progress dialog
                            // was already dismissed before the request.
                            showAlert(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {

                        showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                    }
                } );
            }
        } else {
            showAlert("Activar Permisos");
        }
    }

    /**
     * Confirms the check-in and then opens the check-out screen for the given label. The callers
     * set PasoDeParametros before calling it.
     */
    private void showAlertIrDetallarVisita( String msg, final String tipo ) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Check in")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        if(tipo.equals("Cobranza")){ context.startActivity(new Intent(context, CheckOutCobranza.class)); }
                        else{ context.startActivity(new Intent(context, CheckOutVisitaVenta.class)); }
                    }
                })
                .build();
    }

    /**
     * Its Ok button redraws the cards through notifyDataSetChanged.
     */
    private void showAlertcancelar( String msg ) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage("Visita cancelada exitosamente.")
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        notifyDataSetChanged();
                    }
                })
                .build();
    }

    /**
     * Returns the list currently shown, which after filtering is the last filter result, not the
     * full list.
     */
    public List<T_Visita.Visita> getAll() {
        return visitaList;
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so it shrinks to the number of matches while a filter is applied.
        return visitaList.size();
    }

    @Override
    public Filter getFilter() {


        // A new Filter is built on each call. Results are searched from visitaListCopia and
        // applied in publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on the filter's worker thread, so it leaves visitaList alone; a non-empty
                // query searches the full visitaListCopia, not the last result.
                List<T_Visita.Visita> resultado = visitaListCopia;
                if (!charString.isEmpty()) {
                    ArrayList<T_Visita.Visita> filteredList = new ArrayList<>();
                    for (T_Visita.Visita visita : visitaListCopia) {
                        System.out.println("dfechcap  "+visita.getFpVisita()+" - "+charString);
                        // A visit matches when its doctor name or point name contains the query,
                        // ignoring case, or its scheduled date equals the query exactly. For
                        // example, "SUR" matches a point whose name contains "sur".
                        if (visita.getNombreMedico().toLowerCase().contains(charString.toLowerCase()) || visita.getFpVisita().equals(charString) || visita.getTipoVisita().equals(charString) ||
                                visita.getNombrePuntoVisita().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(visita);
                        }
                    }
                    resultado = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result and redraws. An empty query brings back the whole
                // visitaListCopia.
                visitaList = (ArrayList<T_Visita.Visita>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

        /**
         * Holds every view of a card, looked up once per inflated layout so onBindViewHolder does
         * not search the tree again.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {

        FoldingCell fc;
        TextView txtDiaProgramado, txtSemanaProgramado, txtNombreHospital, txtDireccionHospital, txtNombreMedico, txtEstado, txtFechaProgramado, txtHorarioVisita;
        TextView txtEspecialidad,txtCodigo,txtClasificacion,txtPlanPromo,txtFechaNac,txtTelefono,txtHobies,txtOtroIntereses;
        TextView txtLugarVisita,txtDireccion,txtHorarioDV,txtDiaVisita,txtSemanaVisita,txtDVNombreMedico;
        TextView txtClasificationVD,txtFechaVisita,txtPeriodoVisita,txtDiaMed,txtSemanaMed,txtFechaMed;

        ImageView imgMedico,imgGoToMap;
        LinearLayout lyListVisita,lyProgramado;
        Button card_visita_bt_registar_cancelar, card_visita_bt_registar_visita;
        ImageView btnRegistrarPunto;

        CustomViewHolder(View view) {
            super(view);

            // The folding cell that the card's click listener toggles between its collapsed and
            // expanded faces.
            fc = view.findViewById(R.id.folding_cell);
            txtDiaProgramado = view.findViewById(R.id.txtDiaProgramado);
            txtSemanaProgramado = view.findViewById(R.id.txtSemanaProgramada);
            txtNombreHospital = view.findViewById(R.id.txtNombreHopital);
            txtDireccionHospital = view.findViewById(R.id.txtDireccionHospital);
            txtNombreMedico = view.findViewById(R.id.txtNombreMedicoHospital);
            txtEstado = view.findViewById(R.id.estado);
            imgMedico = view.findViewById(R.id.imgMedico);
            imgGoToMap = view.findViewById(R.id.imgGoToMap);
            lyListVisita = view.findViewById(R.id.lyListVisita);
            lyProgramado = view.findViewById(R.id.lyProgramado);
            txtFechaProgramado = view.findViewById(R.id.txtFechaProgramada);
            txtHorarioVisita = view.findViewById(R.id.txtHorarioVisita);
            card_visita_bt_registar_cancelar = view.findViewById(R.id.card_visita_bt_registar_cancelar);
            btnRegistrarPunto = view.findViewById(R.id.btnRegistrarPunto);
            card_visita_bt_registar_visita = view.findViewById(R.id.card_visita_bt_registar_visita);
            // Starts hidden. onBindViewHolder shows it again only for visits in state 0.
            card_visita_bt_registar_visita.setVisibility(View.GONE);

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
}

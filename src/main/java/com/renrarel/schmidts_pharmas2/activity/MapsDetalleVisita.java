/*
 * Shows the detail of one visit. The server record is fetched, then product, doctor, point and
 * visit details are looked up in local SQLite tables to fill the text views, and markers are
 * placed on a Google map for the visit point and the check-in spot. onCreate requests the map
 * asynchronously and then runs iniciar, which opens the database, binds the views, calls loadData
 * and shows the sale card. loadData runs again from onMapReady once mMap is set, because markers
 * are added only when the map exists. The visit id and the sale data come from static values in
 * PasoDeParametros.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AVentaDetalleV;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaDetalle;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Permisos;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.renrarel.schmidts_pharmas2.utilis.WorkaroundMapFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsDetalleVisita extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Writable database opened in iniciar; the network callback queries it on every reply.
     */
    SQLiteDatabase db;
    Conexion conexion;
    /**
     * Shared by every lookup in the callback; each rawQuery replaces the previous cursor.
     */
    Cursor cursor;
    /**
     * Stays null until onMapReady, so loadData checks it before adding markers or moving the
     * camera.
     */
    private GoogleMap mMap;
    TextView txtEntrega;
    TextView txtNombreMedico;
    TextView txtNombrePuntoVisita;
    TextView txtDireccion;
    TextView txtDetalle;
    TextView txtObservacion;
    TextView txtFechaInicio;
    TextView txtFechaFinal;
    TextView txtCumpleUbicacion;
    TextView txtEstadovisitaReporte;
    TextView txtTurnoVisitaReporte;
    TextView txtTotalV;
    CardView cardVentasProductos;

    Button confirmar;
    SupportMapFragment mapFragment;
    RecyclerView rvdetalleventaprod;
    ScrollView nestedScrollView;

    Permisos permisos;
    Preferencias preferencias;
    ParametroApi<Long> parametroApi;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_detalle_visita);
        nestedScrollView=findViewById(R.id.ns_detalle);
        // The fragment at map_actual is cast here and again below, so it must be both a
        // WorkaroundMapFragment and a SupportMapFragment, or a ClassCastException is thrown.
        WorkaroundMapFragment workaroundMapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_actual);
        workaroundMapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Keeps the scroll view from taking the touch, so a drag on the map pans the map
                // instead of scrolling the page.
                nestedScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_actual);
        // onMapReady is called later. Because iniciar runs next, the first loadData reply can
        // arrive before or after the map is ready.
        mapFragment.getMapAsync(this);
        iniciar();
    }

    /**
     * Must run before loadData, which reads preferencias, db and the bound views. Color.parseColor
     * throws IllegalArgumentException if the stored color string cannot be parsed.
     */
    private void iniciar(){
        permisos=new Permisos(this);
        preferencias=new Preferencias(this);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(preferencias.getColorSecundary()));
        }
        conexion=new Conexion(this);
        db=conexion.getWritableDatabase();
        confirmar=findViewById(R.id.bt_mapa_confirmar);
        confirmar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only leaves the screen; nothing is saved.
                onBackPressed();
            }
        });
        rvdetalleventaprod = findViewById(R.id.rvDetalleVentaV);
        cardVentasProductos = findViewById(R.id.containerInfoVentasProductos);
        txtEntrega = findViewById(R.id.txtEntrega);
        txtNombreMedico = findViewById(R.id.txtNombreMedicoReporte);
        txtNombrePuntoVisita = findViewById(R.id.txtNombrePuntoReporte);
        txtDireccion = findViewById(R.id.txtDireccionReporte);
        txtDetalle = findViewById(R.id.txtDetalleVisitaReporte);
        txtObservacion = findViewById(R.id.txtObservacionReporte);
        txtFechaInicio = findViewById(R.id.txtFechaInicioReporte);
        txtFechaFinal = findViewById(R.id.txtFechaFinReporte);
        txtCumpleUbicacion = findViewById(R.id.txtCumpleUbReporte);
        txtEstadovisitaReporte = findViewById(R.id.txtEstadoVisitaReporte);
        txtTurnoVisitaReporte = findViewById(R.id.txtTurnoVisitaReporte);
        txtTotalV = findViewById(R.id.totalV);
        // Starts the first request. ValidacionVendedor runs without waiting for it, because it
        // reads only the static visit detail.
        loadData();
        ValidacionVendedor();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);


        // If neither location permission is held, the method returns before loadData. Markers then
        // appear only if the first reply arrived after the map was ready.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // Visibility of my location button
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Second load, now that mMap is set, so the markers can be placed. The text views are
        // filled again with the same values.
        loadData();

    }

    /**
     * Builds the request from the stored user id and PasoDeParametros.ID_VISITA and enqueues it.
     * The reply is handled on the main thread, where views and the database are used directly.
     */
    public void loadData() {
        parametroApi=new ParametroApi<>();
        parametroApi.setUserId((long) preferencias.getIdUsuario());
        parametroApi.setDatoG((long) PasoDeParametros.ID_VISITA);
        parametroApi.setDatoStr("");
        Cliente.getClient().obtenerDetalleVisita(parametroApi).enqueue(new Callback<Respuesta<EMRegistroVisitaDetalle>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Respuesta<EMRegistroVisitaDetalle>> call, Response<Respuesta<EMRegistroVisitaDetalle>> response) {
                // Two checks apply: isSuccessful means an HTTP 2xx status, and respuestaExitosa is
                // the success flag inside the body.
                if(response.isSuccessful()){
                    // Any exception while filling the screen, such as a null body, a null field or
                    // a bad number, is shown as an alert with its message.
                    try {
                        Respuesta<EMRegistroVisitaDetalle> respuesta=response.body();
                        if(respuesta.respuestaExitosa()){
                            int i=0;
                            String entregasTotal="";
                            // An empty delivery list shows "Sin Productos" and skips the lookups.
                            if(respuesta.getData().getEntrega().size()==0){
                                txtEntrega.setText("Sin Productos");
                            }else {
                                while (i < respuesta.getData().getEntrega().size()) {
                                    // A product id with no row in T_Producto is skipped, but i
                                    // still advances. If the second of three is missing, the text
                                    // reads "1.-" then "3.-".
                                    cursor = db.rawQuery("SELECT  nombreProducto FROM T_Producto WHERE idProducto = " + respuesta.getData().getEntrega().get(i).getProductoId(), null);
                                    if (cursor.moveToFirst()) {
                                        // Each entry is HTML, for example "1.- <b>Producto: </b>X
                                        // <br> <b>Cantidad: </b>5 <br><br>".
                                        entregasTotal = entregasTotal + (i + 1) + ".-" + " " + " <b>Producto: </b>" + cursor.getString(cursor.getColumnIndex("nombreProducto")) + " <br>" + "       <b>Cantidad: </b>" + respuesta.getData().getEntrega().get(i).getCantidad() + " <br><br>";

                                    }
                                    i++;
                                }
                                // Drop the trailing " <br><br>"
                                if (entregasTotal.length() >= 8) {
                                    // Cutting 8 characters removes the two br tags and leaves the
                                    // space before them. If no product was found the string is
                                    // empty, the length check fails, and the view gets empty text.
                                    entregasTotal = entregasTotal.substring(0, entregasTotal.length() - 8);
                                }
                                // Html.fromHtml renders the bold labels and line breaks.
                                txtEntrega.setText(Html.fromHtml(entregasTotal));
                            }
                            // If no doctor row matches perfilId, the view keeps whatever text it
                            // already had.
                            cursor = db.rawQuery("SELECT  nombreMedico FROM T_Medico WHERE idMedico = " + respuesta.getData().getPerfilId(), null);
                            if (cursor.moveToFirst()) {
                                txtNombreMedico.setText(cursor.getString(cursor.getColumnIndex("nombreMedico")));
                            }
                            cursor = db.rawQuery("SELECT  nombrePuntoVisita , direccionPuntoVisita , latitudPuntoVisita , longitudPuntoVisita FROM T_PuntosVisita WHERE idPuntoVisita = " + respuesta.getData().getPuntoId(), null);
                            if (cursor.moveToFirst()) {
                                txtNombrePuntoVisita.setText(cursor.getString(cursor.getColumnIndex("nombrePuntoVisita")));
                                txtDireccion.setText(cursor.getString(cursor.getColumnIndex("direccionPuntoVisita")));
                                // A coordinate string must be longer than 4 characters before it
                                // is parsed. Text that passes this check but is not numeric makes
                                // parseDouble throw, and the catch below shows it as an alert.
                                // A reply before onMapReady fills the text only; the load that
                                // onMapReady starts places the markers.
                                if(mMap != null && cursor.getString(cursor.getColumnIndex("latitudPuntoVisita")).length()>4 && cursor.getString(cursor.getColumnIndex("longitudPuntoVisita")).length()>4) {
                                    LatLng one = new LatLng(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitudPuntoVisita"))), Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitudPuntoVisita"))));
                                    // When the check-in marker below is also placed, its camera
                                    // move follows this one, so the view ends on the check-in
                                    // spot.
                                    moveCamera(one, 17f);
                                    Bitmap imageBitmap = ((BitmapDrawable) getResources()
                                            .getDrawable(R.drawable.marker)).getBitmap();
                                    // Scaled to 200×200 px without filtering; the check-in icon
                                    // below is half that size.
                                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                                            imageBitmap, 200, 200, false);
                                    mMap.addMarker(new MarkerOptions().position(one)
                                            .icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap))
                                            .title(cursor.getString(cursor.getColumnIndex("nombrePuntoVisita")))
                                            .snippet(cursor.getString(cursor.getColumnIndex("direccionPuntoVisita"))));
                                }
                            }
                            cursor = db.rawQuery("SELECT  estadoVisita,HorarioVisita FROM T_Visita WHERE idVisita = " + respuesta.getData().getVId(), null);
                            if (cursor.moveToFirst()) {
                                txtTurnoVisitaReporte.setText(cursor.getString(cursor.getColumnIndex("HorarioVisita")));
                                // Only codes 0 to 5 are mapped; any other value leaves the
                                // previous text in place.
                                int estadoVisita = cursor.getInt(cursor.getColumnIndex("estadoVisita"));
                                if(estadoVisita==0) {
                                    txtEstadovisitaReporte.setText("Asignada");
                                }else if(estadoVisita==1) {
                                    txtEstadovisitaReporte.setText("Reprogramada");
                                }else if(estadoVisita==2) {
                                    txtEstadovisitaReporte.setText("Inciada");
                                }else if(estadoVisita==3) {
                                    txtEstadovisitaReporte.setText("Completada");
                                }else if(estadoVisita==4) {
                                    txtEstadovisitaReporte.setText("Cancelada");
                                }else if(estadoVisita==5) {
                                    txtEstadovisitaReporte.setText("Vencida");
                                }
                            }

                            txtDetalle.setText(respuesta.getData().getDetalle());
                            txtObservacion.setText(respuesta.getData().getObservacion());
                            // Every "T" becomes a space, so "YYYY-MM-DDThh:mm:ss" shows as
                            // "YYYY-MM-DD hh:mm:ss". The check-out value is handled the same way.
                            String fe = respuesta.getData().getFHChIn().replace("T", " ");
                            txtFechaInicio.setText(fe);
                            fe = respuesta.getData().getFHChOut().replace("T", " ");
                            txtFechaFinal.setText(fe);
                            if (respuesta.getData().getCumpleUb()) {
                                txtCumpleUbicacion.setText("Cumple");
                            } else {
                                txtCumpleUbicacion.setText("No Cumple");
                            }
                            // The check-in position comes from the server reply, not from
                            // T_PuntosVisita, and uses the same length-over-4 guard before
                            // parsing.
                            if (mMap != null && respuesta.getData().getLat().length() > 4 && respuesta.getData().getLng().length() > 4) {

                                LatLng one = new LatLng(Double.parseDouble(respuesta.getData().getLat()), Double.parseDouble(respuesta.getData().getLng()));
                                moveCamera(one, 17f);
                                Bitmap imageBitmap = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.hombre)).getBitmap();
                                Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                                        imageBitmap, 100, 100, false);
                                mMap.addMarker(new MarkerOptions().position(one)
                                        .icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap))
                                        .title("Ubicación Check In")
                                        .snippet(preferencias.getNombreUsuario()));
                            }
                        }else if(!respuesta.respuestaExitosa()){
                            // A reply with a failed success flag shows the server's own message.
                            ShowAlert(respuesta.getMensaje());
                        }
                    }catch (Exception ex){
                        // The exception message can be null, in which case the dialog gets a null
                        // message.
                        ShowAlert(ex.getMessage());
                    }
                }else {
                    // For a non-2xx status Retrofit usually leaves body() null, so the HTTP reason
                    // phrase is shown instead.
                    ShowAlert(response.body() != null ? response.body().getMensaje() : response.message());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EMRegistroVisitaDetalle>> call, Throwable t) {
                // Called on network or conversion failures where no usable response exists; a
                // fixed retry message is shown.
                ShowAlert("Error al conectarse con el servidor, intente de nuevo por favor.");
            }
        });
    }
    /**
     * Shows the sale card only when the static visit detail has at least one sale. Only the first
     * sale's lines and total are displayed.
     */
    private void ValidacionVendedor() {
        if (PasoDeParametros.visitaDetalle.getVentaProductos() != null &&
                !PasoDeParametros.visitaDetalle.getVentaProductos().isEmpty()) {
            cardVentasProductos.setVisibility(View.VISIBLE);
            rvdetalleventaprod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            rvdetalleventaprod.setAdapter(new AVentaDetalleV(this, PasoDeParametros.visitaDetalle.getVentaProductos().get(0).getVentaDetalleProductos()));
            // Double.toString gives "Total: 12.5" for 12.5 and "Total: 10.0" for 10.
            String total = "Total: " + Double.toString(PasoDeParametros.visitaDetalle.getVentaProductos().get(0).getTotal());
            txtTotalV.setText(total);
        }
    }
    /**
     * Every error path in loadData ends here with a message string. The positive button's listener
     * adds no action of its own.
     */
    public void ShowAlert(String error){
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(error)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon. Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }
    /**
     * Called only after mMap is checked as non-null. The camera is animated to the point at the
     * given zoom, with a 45° bearing and a 90° tilt request.
     */
    private void moveCamera(LatLng latLng, float zoom) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(45)
                .tilt(90)
                .build();
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));// This method is used to specify where exactly you want the camera to go and at what zoom level

    }
}

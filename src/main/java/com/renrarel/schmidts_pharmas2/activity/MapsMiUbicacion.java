/*
 * Lets the user send their current position, with a typed description, as a manual tracking point.
 * onCreate loads the map asynchronously and wires the send button. onMapReady marks the position
 * only when getCorrdenadas returns a reading that meets precisionPredeterminada. On each tap, a
 * fresh GPSTracker is built, the same check runs again, and a SeguimientoPOJO goes through
 * Retrofit. The server's message, or the error, is shown in a RonaldAlertDialog. The (0, 0) pair
 * returned by getCorrdenadas is the shared signal for a rejected reading.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.pojo.SeguimientoPOJO;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.traking.LocationService;
import com.renrarel.schmidts_pharmas2.utilis.GPSTracker;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the current position and sends it with a description as a manual tracking point, which
 * F_VisitasManuales then lists.
 */
public class MapsMiUbicacion extends FragmentActivity implements OnMapReadyCallback {
    GoogleMap mMap;
    GPSTracker gpsTracker;
    Preferencias preferencias;
    EditText txtDescripcion;
    Button btnEnviar;
    /**
     * The threshold passed with every coordinate read; cumple() is then asked whether the reading
     * passed.
     */
    Double precisionPredeterminada = 40.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_mi_ubicacion);
        preferencias = new Preferencias(this);
        gpsTracker = new GPSTracker(this);
        txtDescripcion = findViewById(R.id.txtDescripcionMiUbicacion);
        btnEnviar = findViewById(R.id.btEnviarMiUbicacion);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the tracker from onCreate, so enviarUbicacion reads its coordinates,
                // accuracy and altitude from this new instance.
                gpsTracker = new GPSTracker(MapsMiUbicacion.this);
                enviarUbicacion();
            }
        });
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_mi_ubicacion);
        // onMapReady runs later, once the map exists; until then mMap is null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng latLng = getCorrdenadas();
        // A rejected reading leaves the map at its default camera with no marker. A real fix at
        // exactly (0, 0) is treated the same way.
        if (latLng.latitude == 0 && latLng.longitude == 0) {
            return;
        }
        mMap.addMarker(new MarkerOptions().position(latLng).title("Mi ubicaci\u00f3n"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
    }

    /**
     * coordenadas actuales si cumplen la precision, si no (0, 0)
     */
    private LatLng getCorrdenadas() {
        // Both getters run with the threshold before cumple() is read, so the check refers to
        // these reads.
        Double latitud = gpsTracker.getLatitude(precisionPredeterminada);
        Double longitud = gpsTracker.getLongitude(precisionPredeterminada);
        if (gpsTracker.cumple()) {
            return new LatLng(latitud, longitud);
        } else {
            return new LatLng(0, 0);
        }
    }

    private void enviarUbicacion() {
        LatLng latLng = getCorrdenadas();
        // The same (0, 0) signal: the user is warned and nothing is sent.
        if (latLng.latitude == 0 && latLng.longitude == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Alerta")
                    .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                    .setPositiveButton("Aceptar", null)
                    .show();
            return;
        }
        // Accuracy and altitude come from gpsTracker.getLocation(), which is separate from the two
        // coordinate getters. The description may be empty.
        SeguimientoPOJO seguimiento = new SeguimientoPOJO(preferencias.getIdUsuario(), latLng.latitude, latLng.longitude,
                gpsTracker.getLocation().getAccuracy(), gpsTracker.getLocation().getAltitude(),
                LocationService.TIPO_MANUAL, txtDescripcion.getText().toString());
        // The call is asynchronous. Retrofit on Android delivers these callbacks on the main
        // thread, so they can update views and show dialogs.
        Cliente.getClient().ubicacion(seguimiento).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                try {
                    // Retrofit returns a null body for non-2xx responses. The next line then
                    // throws NullPointerException, which the catch below turns into an alert
                    // showing the exception's message.
                    Respuesta<String> respuesta = response.body();
                    // The description is cleared only on success, so the text is kept for a retry.
                    // The server's message is shown in both cases.
                    if (respuesta.respuestaExitosa()) {
                        txtDescripcion.setText("");
                    }
                    showAlert(respuesta.getMensaje());
                } catch (Exception e) {
                    showAlert(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example with no network.
                showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
            }
        });
    }

    /**
     * The positive listener is empty, so the dialog is purely informative.
     */
    private void showAlert(String mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }
}

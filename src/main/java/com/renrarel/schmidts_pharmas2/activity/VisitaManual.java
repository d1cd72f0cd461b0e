/*
 * Shows a Google Map centred on the latitude and longitude held in
 * PasoDeParametros.listarSeguimientoM. A scaled marker titled for a manual visit is placed there
 * and labelled with the user name from Preferencias. onCreate requests the map asynchronously.
 * onMapReady stores the map, enables the controls and, if location permission is granted, calls
 * ubicacion, which moves the camera and adds the marker. The back button opens MenuActivity and
 * closes this screen.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

public class VisitaManual extends AppCompatActivity implements OnMapReadyCallback {
    SupportMapFragment mapFragment;
    Preferencias preferencias;
    Button btnAtras;
    /**
     * Null until onMapReady runs. ubicacion and moveCamera both use it, and they are called only
     * from that callback.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visita_manual);
        mapFragment= (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_visita);
        btnAtras= findViewById(R.id.btn_atras);
        mapFragment.getMapAsync(this);
        preferencias= new Preferencias(this);
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(VisitaManual.this,MenuActivity.class);
                startActivity(intent);
                // finish removes this activity from the back stack, so pressing Back in the menu
                // does not return to the map.
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        // Returns only when both fine and coarse location are denied. In that case the location
        // layer, the camera move and the marker are never set up.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        ubicacion();
    }

    private void ubicacion() {
        // parseDouble throws on a null or non-numeric coordinate string.
        LatLng latLng= new LatLng(
                Double.parseDouble(PasoDeParametros.listarSeguimientoM.getLatittud()),
                Double.parseDouble(PasoDeParametros.listarSeguimientoM.getLongitud()));
        moveCamera(latLng,17f);
        BitmapDrawable bi=(BitmapDrawable) getResources().getDrawable(R.drawable.hombre);
        Bitmap pin=bi.getBitmap();
        // Scales the drawable to 100 by 100 pixels, without filtering, before it is used as the
        // marker icon.
        Bitmap iPin=Bitmap.createScaledBitmap(pin, 100, 100, false);
        MarkerOptions markerMedico= new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(iPin)).title("Ubicaci\u00f3n Visita Manual").snippet(preferencias.getNombreUsuario());
        mMap.addMarker(markerMedico);
    }

    private void moveCamera(LatLng latLng, float zoom) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        // Zoom 17 comes from ubicacion. The view is rotated 45 degrees from north and asks for a
        // 90-degree tilt, which the map reduces to the largest tilt allowed at that zoom.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(45)
                .tilt(90)
                .build();
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }
}

package com.renrarel.schmidts_pharmas2.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;

/**
 * Shows the visit point of the card that opened it (PasoDeParametros.VISITA, set by AVisitas and
 * AVisitasOffLine) with a marker and the camera on it.
 */
public class MapsUbicacionPuntoVisita extends AppCompatActivity implements OnMapReadyCallback {
    SupportMapFragment mapFragment;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_ubicacion_punto_visita);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_ubicacion_punto_visita);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        ubicacion();
    }

    private void ubicacion() {
        T_Visita.Visita visita = PasoDeParametros.VISITA;
        // A point without registered coordinates has empty strings: nothing to show.
        if (visita.getLatitudPuntoVisita().equals("") || visita.getLongitudPuntoVisita().equals("")) {
            return;
        }
        LatLng latLng = new LatLng(Double.parseDouble(visita.getLatitudPuntoVisita()),
                Double.parseDouble(visita.getLongitudPuntoVisita()));
        Bitmap pin = ((BitmapDrawable) getResources().getDrawable(R.drawable.marker)).getBitmap();
        Bitmap iPin = Bitmap.createScaledBitmap(pin, 200, 200, false);
        mMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(iPin))
                .title(visita.getNombrePuntoVisita())
                .snippet(visita.getDireccionPuntoVisita()));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
    }
}

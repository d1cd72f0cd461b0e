/*
 * Plots visit points on a Google map. onCreate requests the map asynchronously. Once it is ready,
 * onMapReady turns on zoom and compass controls, adds the my-location layer when a location
 * permission is already granted, and then calls puntos(). Here puntos() reads the static
 * AVisitas.visitaListCopia, marks each located visit and centres on their average.
 * MapsUbicacionPuntoVisita overrides puntos() to show a single visit, so the map setup is shared.
 */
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
import com.renrarel.schmidts_pharmas2.adapters.AVisitas;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;

/**
 * Shows a marker for every visit point of the list F_Visitas just handed to AVisitas
 * (AVisitas.visitaListCopia) that has coordinates, and centres the camera on them.
 */
public class MapsPuntosVisita extends AppCompatActivity implements OnMapReadyCallback {
    SupportMapFragment mapFragment;
    /**
     * Set in onMapReady before puntos() runs; puntos and any override rely on it being non-null.
     */
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_puntos_visita);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_puntos_visita);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        // Either permission is enough. Nothing here requests one, so without a prior grant the
        // blue dot and the button stay off; calling setMyLocationEnabled without a grant would
        // throw SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // Dispatches to the subclass override when the activity is MapsUbicacionPuntoVisita.
        puntos();
    }

    void puntos() {
        Bitmap pin = ((BitmapDrawable) getResources().getDrawable(R.drawable.marker)).getBitmap();
        // A fixed 100 by 100 pixel icon, with filtering off, shared by every marker.
        Bitmap iPin = Bitmap.createScaledBitmap(pin, 100, 100, false);
        double lat = 0, lng = 0;
        int n = 0;
        // A static list, so it holds whatever AVisitas last stored there; an empty list adds no
        // markers.
        for (T_Visita.Visita visita : AVisitas.visitaListCopia) {
            // A point counts as located when both coordinate strings are non-empty, as on the card.
            if (visita.getLatitudPuntoVisita().equals("") || visita.getLongitudPuntoVisita().equals("")) {
                continue;
            }
            // Only empty strings are skipped. A non-empty value that is not a number throws
            // NumberFormatException.
            LatLng latLng = new LatLng(Double.parseDouble(visita.getLatitudPuntoVisita()),
                    Double.parseDouble(visita.getLongitudPuntoVisita()));
            mMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(iPin))
                    .title(visita.getNombrePuntoVisita() + " - " + visita.getNombreMedico())
                    .snippet(visita.getDireccionPuntoVisita()));
            // Running sums for the centre. For example, points at latitudes -17.0 and -17.2 give n
            // = 2 and a centre latitude of -17.1.
            lat += latLng.latitude;
            lng += latLng.longitude;
            n++;
        }
        // Guards the division. With no located visit the camera stays where the map starts.
        if (n > 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat / n, lng / n), 13f));
        }
    }
}

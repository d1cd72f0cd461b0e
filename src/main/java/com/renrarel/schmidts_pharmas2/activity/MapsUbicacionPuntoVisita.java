package com.renrarel.schmidts_pharmas2.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;

/**
 * Shows the visit point of the card that opened it (PasoDeParametros.VISITA, set by AVisitas and
 * AVisitasOffLine) with a marker and the camera on it, on the map of MapsPuntosVisita.
 */
public class MapsUbicacionPuntoVisita extends MapsPuntosVisita {

    @Override
    void puntos() {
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

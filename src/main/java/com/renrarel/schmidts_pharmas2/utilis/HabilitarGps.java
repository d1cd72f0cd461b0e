/*
 * Checks whether the GPS provider is enabled and, when asked, shows a dialog whose Aceptar button
 * opens the system location settings. The activity passed in serves both as the source of
 * LocationManager and as the owner of the dialog.
 */
package com.renrarel.schmidts_pharmas2.utilis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class HabilitarGps {
    private Activity activity;

    public HabilitarGps(Activity activity) {
        this.activity = activity;
    }

    public boolean verificarGPS_Activo() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so having just network location on still returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn location on; Aceptar opens the location settings.
     */
    public void solicitarActivarGPS() {
        new AlertDialog.Builder(activity)
                .setTitle("GPS desactivado")
                .setMessage("Active la ubicación del dispositivo para continuar.")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings open as a separate screen and nothing here learns whether the
                        // user turned location on, so verificarGPS_Activo has to be called again
                        // to see the result.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}

/*
 * Runs a repeating timer on the main looper for as long as the service lives. onCreate loads
 * preferences and posts the first run, and each run sends one location if tracking is on, then
 * posts itself again. This chain continues until onDestroy removes the pending run. The interval
 * is read from preferences again each time the run is posted, so a changed setting applies from
 * the next cycle. onBind returns null, so the service can only be started, not bound.
 */
package com.renrarel.schmidts_pharmas2.traking;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renrarel.schmidts_pharmas2.pojo.SeguimientoPOJO;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.GPSTracker;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * While running, every "seguimientoLineaTiempo" minutes posts the current fix to
 * seguimiento/guardarubicacion, if pref "seguimiento" is on and there is a fix.
 */
public class LocationService extends Service {
    /** Tipo of the points this service sends; MapsMiUbicacion sends TIPO_MANUAL. */
    public static final int TIPO_AUTOMATICO = 0;
    public static final int TIPO_MANUAL = 1;

    /**
     * Posting and removal must use this same handler and the same runnable instance, or
     * removeCallbacks in onDestroy would not find the pending run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Preferencias preferencias;

    private final Runnable enviar = new Runnable() {
        @Override
        public void run() {
            if (preferencias.getSeguimiento()) {
                enviarUbicacion();
            }
            // The next run is scheduled even when tracking is off, so switching the preference
            // back on resumes sending without restarting the service.
            programar();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // preferencias has to be set before programar, because both programar and the runnable
        // read it.
        preferencias = new Preferencias(this);
        programar();
    }

    /**
     * With seguimientoLineaTiempo 5 the delay is 5 * 60000 = 300000 ms, and the long literal keeps
     * the multiplication in long arithmetic.
     */
    private void programar() {
        // Unset (0) before the first sync: wait one minute rather than loop at once.
        handler.postDelayed(enviar, Math.max(preferencias.getSeguimientoLineaTiempo(), 1) * 60000L);
    }

    private void enviarUbicacion() {
        // GPSTracker reads the last known location once, and it is null when permission is missing
        // or neither provider has one; that cycle then sends nothing.
        Location location = new GPSTracker(this).getLocation();
        if (location == null) {
            return;
        }
        SeguimientoPOJO seguimiento = new SeguimientoPOJO(preferencias.getIdUsuario(), location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), location.getAltitude(), TIPO_AUTOMATICO, "");
        // The call runs asynchronously and both callbacks are empty, so the outcome of a send does
        // not change the schedule.
        Cliente.getClient().ubicacion(seguimiento).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Removing the pending post ends the self-rescheduling chain; otherwise the runnable would
        // keep firing after the service is destroyed.
        handler.removeCallbacks(enviar);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

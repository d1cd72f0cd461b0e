/*
 * Checks, under Robolectric and against the StubServer, that location tracking sends a point for a
 * period only while the seguimiento preference is on. It also checks that a manual point is listed
 * and shown on its map while automatic points are left out, and that an imprecise fix or GPS
 * turned off blocks both. The helper automaticos reads the server's stored points directly by
 * reflection, because the listing endpoint never returns automatic ones. Each test sets a fix with
 * ubicacion before login, since login already acts on that fix.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MapsMiUbicacion;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.activity.VisitaManual;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.schmidts_pharmas2.pojo.SeguimientoPOJO;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.traking.LocationService;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The tracking service (LocationService) and the manual visit (MapsMiUbicacion → F_VisitasManuales → VisitaManual). */
public class SeguimientoTest extends AppTest {

    /** Latitudes of the automatic points the server stored for "visitas" (Id 2); seguimiento/listar answers none of them. */
    private List<String> automaticos() throws Exception {
        // db is private in StubServer, so reflection is the only way to read its JSON store, whose
        // "tracking" array holds every uploaded point.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        List<String> res = new ArrayList<>();
        synchronized (server) { // the server's handlers change its data under the same lock
            for (JsonElement e : ((JsonObject) db.get(server)).getAsJsonArray("tracking")) {
                JsonObject p = e.getAsJsonObject();
                // The keys are spelled as the server stores them, and a key missing from a point
                // would throw a NullPointerException here rather than skip it.
                if (p.get("UserId").getAsInt() == 2 && p.get("Tipo").getAsInt() == LocationService.TIPO_AUTOMATICO) res.add(p.get("Latittud").getAsString());
            }
        }
        return res;
    }

    @Test
    public void elServicioEnviaLaUbicacionCadaPeriodoSiHaySeguimiento() throws Exception {
        // An accuracy of 10 passes the app's precision check; the same point with 80 in
        // sinFixPrecisoOSinGpsNoHaySeguimiento is refused.
        ubicacion(-17.7634, -63.1821, 10);
        MenuActivity menu = login("visitas", "1234");
        // Robolectric only records started services, so the test takes the intent the login
        // produced and drives LocationService through create and startCommand itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        Preferencias preferencias = new Preferencias(menu);
        // The period read back after login is 5, which matches the two 5-minute idles below: each
        // one covers exactly one sending tick.
        assertEquals(5, preferencias.getSeguimientoLineaTiempo());

        // First period: tracking off, so the fix at -17.7634 must not be sent; the second period
        // switches it on after moving the fix to -17.7833.
        preferencias.setSeguimiento(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        ubicacion(-17.7833, -63.1812, 10);
        preferencias.setSeguimiento(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The upload reaches the server off the main thread, so the test waits for the first
        // automatic point before counting them.
        esperar(() -> !automaticos().isEmpty());
        // Only the fix of the period with "seguimiento" on was sent.
        List<String> puntos = automaticos();
        // One point holding the second latitude shows that the first period sent nothing and that
        // the position is read at the tick, not when the service starts.
        assertEquals(1, puntos.size());
        assertEquals(-17.7833, Double.parseDouble(puntos.get(0)), 1e-9);
    }

    @Test
    public void unPuntoManualSeListaYSeVeEnSuMapa() throws Exception {
        ubicacion(-17.7634, -63.1821, 10);
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_seguimiento_manual);
        MapsMiUbicacion mia = MapasTest.abrir(menu, MapsMiUbicacion.class);
        // Each entry reads as title, snippet, then latitude and longitude; the single marker sits
        // on the current fix.
        assertEquals(Arrays.asList("Mi ubicación|null@-17.7634,-63.1821"), MapasTest.marcadores(mia, R.id.map_mi_ubicacion));
        ((EditText) mia.findViewById(R.id.txtDescripcionMiUbicacion)).setText("Farmacia Central");
        mia.findViewById(R.id.btEnviarMiUbicacion).performClick();
        // The description field is cleared once the send finishes, so an empty field marks the
        // point as stored.
        esperar(() -> ((EditText) mia.findViewById(R.id.txtDescripcionMiUbicacion)).length() == 0);
        // an automatic point of the same day, as LocationService sends it, is not listed
        Cliente.getClient().ubicacion(new SeguimientoPOJO(2, -17.7700, -63.1900, 10, 415, LocationService.TIPO_AUTOMATICO, "")).execute();
        assertEquals(1, automaticos().size());

        navegar(menu, R.id.nav_cerrar_reporte_visitas_manuales);
        // The list fills from a server response, so the test waits until the adapter is set before
        // reading rows.
        esperar(() -> ((RecyclerView) fragmento(menu).getView().findViewById(R.id.rv_seguimiento_manual)).getAdapter() != null);
        RecyclerView rv = MapasTest.lista(fragmento(menu).getView(), R.id.rv_seguimiento_manual);
        // One row although the server holds both points, so the automatic one was filtered out.
        assertEquals(1, rv.getChildCount());
        assertEquals("Farmacia Central", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_descripcion_lsm)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.btn_ubicacion_lsm).performClick();
        VisitaManual manual = MapasTest.abrir(menu, VisitaManual.class);
        // The visit map puts its single marker at the manual point's coordinates.
        assertEquals(Arrays.asList("Ubicación Visita Manual|María@-17.7634,-63.1821"), MapasTest.marcadores(manual, R.id.map_visita));
        manual.findViewById(R.id.btn_atras).performClick();
        // The back button both opens MenuActivity and finishes this screen.
        assertEquals(MenuActivity.class.getName(), shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manual.isFinishing());
    }

    @Test
    public void sinFixPrecisoOSinGpsNoHaySeguimiento() throws Exception {
        // Accuracy 80 fails the precision check, so login must start no tracking service and must
        // show the precision message.
        ubicacion(-17.7634, -63.1821, 80);
        MenuActivity menu = login("visitas", "1234");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        String noCumple = "Su ubicación actual no cumple con la precisión definida, intente de nuevo.";
        assertEquals(noCumple, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nor may a manual point be sent with that fix.
        navegar(menu, R.id.nav_seguimiento_manual);
        MapsMiUbicacion mia = MapasTest.abrir(menu, MapsMiUbicacion.class);
        assertTrue(MapasTest.marcadores(mia, R.id.map_mi_ubicacion).isEmpty());
        // The login's dialog is still the latest, so the send must be shown to open a new one and
        // not just find the old message.
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        mia.findViewById(R.id.btEnviarMiUbicacion).performClick();
        assertNotSame(antes, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(noCumple, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // GPS off: the menu asks to turn it on, and Aceptar opens the location settings.
        shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A fresh MenuActivity repeats the GPS check on setup, now with the GPS provider off, and
        // again starts no service.
        MenuActivity otro = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper by the button click before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(otro).getNextStartedActivity().getAction());
    }
}

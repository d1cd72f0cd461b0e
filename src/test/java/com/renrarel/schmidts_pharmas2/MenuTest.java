/*
 * Tests MenuActivity as the sync leaves it after log in. The first test checks the drawer header's
 * name, period and line texts, toggles the online/offline switch and its stored flag, then waits
 * for the menu's own calls to end before posting the device registration again. The others cover
 * back handling (closing the drawer, returning from a pushed fragment to F_Visitas, then
 * confirming exit) and starting a sync from the drawer.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.fragment.F_Productos;
import com.renrarel.schmidts_pharmas2.fragment.F_Visitas;
import com.renrarel.schmidts_pharmas2.rest.Api;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.utilis.Permisos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The main menu that the sync opens. */
public class MenuTest extends AppTest {

    @Test
    public void menuMuestraPerfilCambiaModoYRegistraDispositivo() throws Exception {
        MenuActivity menu = login("ventas", "1234");
        // a permission request interrupted, as when the screen is recreated, answers with no results
        menu.onRequestPermissionsResult(Permisos.MULTIPLE_PERMISSIONS_REQUEST_CODE, new String[0], new int[0]);
        // The header and the switch both work from this "Datos" preferences file.
        SharedPreferences datos = menu.getSharedPreferences("Datos", Context.MODE_PRIVATE);
        View header = ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Carlos Mendoza Rios", texto(header, R.id.txtNavNombre));
        // The period text comes from the preferences the login saved, so the expected string reads
        // it from there.
        assertEquals("Periodo:" + datos.getString("periodoDesc", "") + "\nVentas: Si\nLinea: Gastro", texto(header, R.id.mensaje));
        assertTrue(fragmento(menu) instanceof F_Visitas);

        SwitchCompat modo = header.findViewById(R.id.ts_tipo);
        assertEquals("ON LINE", modo.getText().toString());
        // Each click toggles both the label and the "offline" flag; the defaults passed to
        // getBoolean are the opposite of the expected value, so a missing key would fail.
        modo.performClick();
        assertEquals("OFF LINE", modo.getText().toString());
        assertTrue(datos.getBoolean("offline", false));
        modo.performClick();
        assertEquals("ON LINE", modo.getText().toString());
        assertFalse(datos.getBoolean("offline", true));

        // Once the menu's own call is done, the same device is already known to the server.
        Field f = Cliente.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        Dispatcher llamadas = ((OkHttpClient) ((Retrofit) f.get(null)).callFactory()).dispatcher();
        // Both running and queued calls must reach zero so the menu's own registration has
        // finished before the test registers again.
        esperar(() -> llamadas.runningCallsCount() + llamadas.queuedCallsCount() == 0);
        // The body repeats the device registration for user 1 with the token, the IMEI from
        // MenuActivity.getImei and the platform name.
        JSONObject registro = new JSONObject().put("UserId", 1)
                .put("DatoG", new JSONArray().put("token").put(MenuActivity.getImei(menu)).put("ANDROID"));
        // The reply "Dispositivo actualizado" shows the server already knew the device from the
        // menu's call.
        assertEquals("Dispositivo actualizado",
                new JSONObject(Api.post(server.getBaseUrl() + "user/registerdevice", registro)).getString("Mensaje"));
    }

    @Test
    public void atrasCierraDrawerVaciaPilaYPreguntaSalir() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // Opened without animation; the back press that follows must close it instead of leaving
        // the screen.
        drawer.openDrawer(GravityCompat.START, false);
        menu.onBackPressed();
        // Robolectric draws no frames: the drawer's slide moves on as a draw pass would move it.
        esperar(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // Product screen pushed on top of the visits home screen.
        navegar(menu, R.id.nav_Productos);
        assertTrue(fragmento(menu) instanceof F_Productos);
        // Back pops the product screen and returns to F_Visitas; the activity keeps running.
        menu.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragmento(menu) instanceof F_Visitas);
        assertFalse(menu.isFinishing());

        // Back on the home screen asks for confirmation, and the positive button finishes the
        // activity.
        menu.onBackPressed();
        Dialog salir = ShadowDialog.getLatestDialog();
        assertEquals("¿Desea salir de SP?", texto(salir.getWindow().getDecorView(), R.id.message));
        salir.findViewById(R.id.positiveBtn).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void sincronizarDesdeElDrawer() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_sync);
        // The sync asks first; confirming starts it, and esperarMenu waits for it to end.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        esperarMenu(menu);
    }

    private static String texto(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

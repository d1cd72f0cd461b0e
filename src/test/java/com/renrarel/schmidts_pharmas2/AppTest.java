package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.renrarel.schmidts_pharmas2.activity.LoginActivity;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the app against a fresh stand-in server; logs in as the app's own screens do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    private HttpServer otroServidor;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        BaseUrl.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (otroServidor != null) otroServidor.stop(0);
    }

    /** Points the app at a closed port on 127.0.0.1, as when the server cannot be reached. */
    protected static void sinServidor() throws Exception {
        ServerSocket libre = new ServerSocket(0);
        libre.close();
        BaseUrl.setBaseUrl("http://127.0.0.1:" + libre.getLocalPort() + "/Service/api/");
    }

    /** Points the app at a server on 127.0.0.1 that answers every request with HTTP 500. */
    protected void servidorConError() throws Exception {
        servidor(500, "");
    }

    /** Points the app at a server on 127.0.0.1 that answers every request with this status and body. */
    protected void servidor(int estado, String cuerpo) throws Exception {
        byte[] b = cuerpo.getBytes(StandardCharsets.UTF_8);
        otroServidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otroServidor.createContext("/", e -> { e.sendResponseHeaders(estado, b.length == 0 ? -1 : b.length); e.getResponseBody().write(b); e.close(); });
        otroServidor.start();
        BaseUrl.setBaseUrl("http://127.0.0.1:" + otroServidor.getAddress().getPort() + "/Service/api/");
    }

    /** Lets the main looper and the app's background calls run until the condition holds. */
    protected static void esperar(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Types user and password in LoginActivity and sends them with the keyboard's send key. */
    protected static LoginActivity escribirLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtNombreUsuario)).setText(user);
        EditText pass = login.findViewById(R.id.txtPassUsuario);
        pass.setText(password);
        pass.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return login;
    }

    /** Logs in, waits for the sync to open the menu and starts it. */
    protected static MenuActivity login(String user, String password) throws Exception {
        return Robolectric.buildActivity(MenuActivity.class, esperarMenu(escribirLogin(user, password))).setup().get();
    }

    /** Logs in with the app's permissions already granted, so the menu can be recreated as a rotation does. */
    protected static ActivityController<MenuActivity> loginRecreable(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MenuActivity.class, esperarMenu(escribirLogin(user, password))).setup();
    }

    /** Waits for the sync to start MenuActivity from this activity, passing over its permission requests. */
    protected static Intent esperarMenu(Activity desde) throws Exception {
        final Intent[] next = new Intent[1];
        esperar(() -> (next[0] = shadowOf(desde).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MenuActivity.class.getName()));
        return next[0];
    }

    /** Picks a drawer item as a tap on it does, and lets the screen it opens settle. */
    protected static void navegar(MenuActivity menu, int itemId) {
        NavigationView nav = menu.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment fragmento(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.contenedorfragment);
    }

    /** Turns location on, with the app's permissions granted and this last GPS fix. */
    protected static void ubicacion(double lat, double lng, float precisionMetros) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(precisionMetros);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}

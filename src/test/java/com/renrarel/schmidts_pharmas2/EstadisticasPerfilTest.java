/*
 * Tests the statistics and profile screens reached from the drawer, each test logging in as
 * "visitas" and navigating there through helpers inherited from AppTest. The statistics checks
 * read the visit-count text, the spinner-filtered visit list and the four pie charts, then change
 * data on the server or in the local T_Visita table and check that a swipe refresh, a return with
 * back, or a recreated activity shows the new or kept figures. One test starts a refresh while the
 * server never answers and checks that leaving the screen before the reply arrives still ends on
 * F_Visitas.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.fragment.F_Visitas;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Statistics and profile from the drawer, and their swipe refresh from user/synchronize. */
public class EstadisticasPerfilTest extends AppTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass under v.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each chart's entries as "LABEL=value". */
    private static String tortas(MenuActivity menu) {
        // The ids are read in a fixed order, so the expected strings list cumplidas, cobertura,
        // eficacia and cobertura real in that order; each value is cast to int, which truncates
        // rather than rounds.
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.piechart_cumplidas_programdas, R.id.piechart_cobertura, R.id.piechart_eficacia, R.id.piechart_cobertura_real})
            for (PieEntry e : ((PieChart) menu.findViewById(id)).getData().getDataSet().getValues())
                s.append(e.getLabel()).append('=').append((int) e.getValue()).append(' ');
        return s.toString().trim();
    }

    /** What a pull on the swipe layout of the screen shown does. */
    private static void deslizar(MenuActivity menu) throws Exception {
        // The pull gesture is skipped: the layout's private listener field "mListener" is read by
        // reflection and its onRefresh is called directly, so this depends on that field name in
        // the support library.
        SwipeRefreshLayout swipe = menu.findViewById(R.id.swipelayout_Inicio);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void estadisticasCuentanVisitasPorEstadoYDibujanElRendimiento() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_estadisticas);
        // states 4 and 5 (cancelled 106, expired 107) come before the not visited 108
        assertEquals("Total Visitas: 9\nTotal Asignadas: 3\nTotal Por Aprobar: 1\nTotal Check In: 1\nTotal Completada: 1\nTotal No Visitadas: 1\n",
                texto(fragmento(menu).getView(), R.id.totalVisitas));
        // Position 4 of the state spinner is expected to hold the not-visited state; the comment
        // above explains why it comes after the cancelled and expired states.
        Spinner estados = menu.findViewById(R.id.spTipoVisita);
        assertEquals("NO VISITADAS", estados.getItemAtPosition(4));
        estados.setSelection(4);
        // The condition is already true; the assertion below relies on the new spinner selection
        // having reached the RecyclerView by the time esperar returns.
        esperar(() -> true);
        RecyclerView visitas = menu.findViewById(R.id.rvEstadisticaVistas);
        // Only one visit is not visited, so exactly one row must be laid out, and its text begins
        // with the doctor's code and name.
        assertTrue(visitas.getChildCount() == 1 && texto(visitas.getChildAt(0), R.id.tvContenido).startsWith("Codigo Medico: MED010\nNombre Medico: Dr. Juan Pérez"));

        ((ViewPager) menu.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager holds the charts; the assertion below reads them only after esperar
        // returns.
        esperar(() -> true);
        // With truncation, a share of 12.5 shows as 12 and 87.5 as 88 only because the two slices
        // are computed separately.
        assertEquals("CUMPLIDAS=11 NO CUMPLIDAS=89 COBERTURA=25 NO COBERTURA=75 EFICACIA=11 INEFICACIA=89 COBERTURA REAL=12 COBERTURA NO REAL=88",
                tortas(menu));

        // visit 100 cancelled on the server: real coverage becomes 1 of 7
        ParametroApi<Object[]> cancelar = new ParametroApi<>();
        // User id 2 is the id the "visitas" login stores as idUsuario, as the login test checks.
        cancelar.setUserId(2L);
        // DatoG carries the visit id first, here 100, followed by four empty strings.
        cancelar.setDatoG(new Object[]{100, "", "", "", ""});
        // The cancellation goes straight to the server and does not touch the app's database, so
        // only the refresh below can bring the new state onto the chart.
        assertTrue(Cliente.getClient().cancelarVisita(cancelar).execute().body().respuestaExitosa());
        deslizar(menu);
        // Cancelled visit 100 leaves 1 of 7 covered: 100 / 7 = 14.28, truncated to 14, and the
        // other slice reads 86.
        esperar(() -> tortas(menu).contains("COBERTURA REAL=14 COBERTURA NO REAL=86"));
    }

    @Test
    public void estadisticasAlVolverSeCuentanDeNuevo() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_estadisticas);
        // Opening the profile puts statistics on the back stack, so the back press further down
        // returns to it and rebuilds its view.
        navegar(menu, R.id.nav_perfilVisitador);
        // 102, the only visit in check in, is checked out meanwhile
        new Conexion(menu).getWritableDatabase().execSQL("UPDATE T_Visita SET estadoVisita = 3 WHERE idVisita = 102");
        menu.onBackPressed();
        esperar(() -> true);
        assertEquals("Total Visitas: 9\nTotal Asignadas: 3\nTotal Por Aprobar: 1\nTotal Check In: 0\nTotal Completada: 2\nTotal No Visitadas: 1\n",
                texto(fragmento(menu).getView(), R.id.totalVisitas));
    }

    @Test
    public void rendimientoSinVisitasProgramadasYSalidaDuranteElRefresco() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // With zero programmed visits the cumplidas chart must show 0 and 100 rather than fail on
        // the division; the other three charts keep their usual values.
        new Preferencias(menu).setVisitasProg(0);
        navegar(menu, R.id.nav_estadisticas);
        assertEquals("CUMPLIDAS=0 NO CUMPLIDAS=100 COBERTURA=25 NO COBERTURA=75 EFICACIA=11 INEFICACIA=89 COBERTURA REAL=12 COBERTURA NO REAL=88",
                tortas(menu));

        // back before the delayed refresh runs, then back while its request waits on a silent server
        deslizar(menu);
        // Leaving at once means the refresh started just above would run after the statistics view
        // is gone; the two seconds of idle time let it run then.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        navegar(menu, R.id.nav_estadisticas);
        // A listening socket with a backlog of 1 that is never accepted takes the TCP connection
        // but sends nothing back, so the refresh request hangs; port 0 lets the system choose a
        // free port.
        ServerSocket mudo = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Only requests made after this point use the silent address.
        BaseUrl.setBaseUrl("http://127.0.0.1:" + mudo.getLocalPort() + "/Service/api/");
        deslizar(menu);
        // Two seconds of idle time let the refresh begin and its progress dialog appear before the
        // dialog is dismissed with back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().onBackPressed();
        menu.onBackPressed();
        // Runs the pending fragment transaction so the statistics fragment is already replaced
        // before the hung call is allowed to fail.
        menu.getSupportFragmentManager().executePendingTransactions();
        // Cliente keeps its Retrofit instance in a private static field, read with f.get(null), to
        // reach the OkHttp dispatcher that tracks the call.
        Field f = Cliente.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        Dispatcher llamadas = ((OkHttpClient) ((Retrofit) f.get(null)).callFactory()).dispatcher();
        // Closing the socket ends the hung connection, so the waiting call fails and its callback
        // is delivered after the screen has left.
        mudo.close();
        esperar(() -> llamadas.runningCallsCount() == 0);
        // Runs the failure callback posted to the main thread; the assertion then checks it did
        // not replace the visits screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragmento(menu) instanceof F_Visitas);
    }

    @Test
    public void rendimientoSigueAlRecrearLaPantalla() throws Exception {
        ActivityController<MenuActivity> pantalla = loginRecreable("visitas", "1234");
        navegar(pantalla.get(), R.id.nav_estadisticas);
        // Recreating destroys and rebuilds the activity and its fragments; the charts must be
        // drawn again with the same figures.
        pantalla.recreate();
        esperar(() -> true);
        assertEquals("CUMPLIDAS=11 NO CUMPLIDAS=89 COBERTURA=25 NO COBERTURA=75 EFICACIA=11 INEFICACIA=89 COBERTURA REAL=12 COBERTURA NO REAL=88",
                tortas(pantalla.get()));
    }

    @Test
    public void perfilSeRefrescaYSuSwitchPoneFueraDeLinea() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_perfilVisitador);
        View perfil = fragmento(menu).getView();
        assertEquals("María Salazar Vaca, Santa Cruz Centro", texto(perfil, R.id.txtNombreVisitador) + ", " + texto(perfil, R.id.txtZonaVisitador));
        ImageView foto = perfil.findViewById(R.id.imgPerfil);
        // The profile photo is loaded asynchronously; its drawable turns into a GlideDrawable once
        // the image is in place.
        esperar(() -> foto.getDrawable() instanceof GlideDrawable);

        Preferencias preferencias = new Preferencias(menu);
        // Writing a different cargo first means the expected text below can only come from the
        // data the refresh brings back.
        preferencias.setCargo("otro");
        deslizar(menu);
        esperar(() -> texto(perfil, R.id.txtCargoVisitador).equals("Visitadora médica"));

        SwitchCompat modo = perfil.findViewById(R.id.ts_tipo);
        // One click flips the switch label to "OFF LINE" and stores the offline flag in
        // Preferencias.
        modo.performClick();
        assertEquals("OFF LINE", modo.getText().toString());
        assertTrue(preferencias.getOffLineActivo());
    }
}

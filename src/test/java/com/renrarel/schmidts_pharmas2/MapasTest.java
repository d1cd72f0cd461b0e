/*
 * Opens the map screens the same way a user tap does and reads back what they show. The abrir
 * helper takes the intent the last tap started, checks which activity it targets and builds that
 * activity with it. marcadores turns each marker into "title|snippet@lat,lng", and lista lays out
 * a RecyclerView on a large area so its rows can be clicked by index. One test covers the route
 * points from the menu and from a card; the other covers a report visit's detail screen, its
 * markers, sale totals and close button.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.renrarel.schmidts_pharmas2.activity.MapsDetalleVisita;
import com.renrarel.schmidts_pharmas2.activity.MapsPuntosVisita;
import com.renrarel.schmidts_pharmas2.activity.MapsUbicacionPuntoVisita;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.fragment.F_ReporteVisitas;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/** The map screens, opened as the app opens them, read back from the Maps stand-in. */
public class MapasTest extends AppTest {

    /** Builds the activity the last tap started. */
    static <T extends FragmentActivity> T abrir(Activity desde, Class<T> cls) {
        // Takes the next started intent off the shadow's queue, so each call consumes one start;
        // the assertion fails if the tap opened a different activity.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work posted during setup, such as map callbacks, before the markers or texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** "title|snippet@lat,lng" of each marker on the map fragment. */
    static List<String> marcadores(FragmentActivity a, int mapa) {
        List<String> res = new ArrayList<>();
        // Markers are read in the order the map returns them; callers compare them in that order
        // unless they remove duplicates first.
        for (Marker m : ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(mapa)).getMap().getMarkers()) {
            res.add(m.getTitle() + "|" + m.getSnippet() + "@" + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return res;
    }

    static RecyclerView lista(View v, int id) {
        RecyclerView rv = v.findViewById(id);
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout then gives 1080 by 20000
        // pixels so every row is bound and getChildAt can reach it.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void puntosDeLaRutaYDeUnaTarjeta() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // The toolbar's map item starts MapsPuntosVisita; the same point is expected twice because
        // visits 100 and 104 share it.
        shadowOf(menu).clickMenuItem(R.id.menu_visita_mapa);
        // Visits 100, 102 (today) and 104 (tomorrow) have located points; 101 and 107 do not.
        assertEquals(Arrays.asList("Clínica Norte - Dr. Juan Pérez|Av. Banzer@-17.7634,-63.1821",
                "Hospital Central - Dr. Luis Vaca|Calle Sucre@-17.7833,-63.1812",
                "Clínica Norte - Dr. Juan Pérez|Av. Banzer@-17.7634,-63.1821"),
                marcadores(abrir(menu, MapsPuntosVisita.class), R.id.map_puntos_visita));

        // Unfold today's group (the second) and tap its first card's map icon (visit 100).
        lista(fragmento(menu).getView(), R.id.rcListCentroMedico).getChildAt(1).performClick();
        // Laying out again after the group unfolds puts its first card at child 2, right after the
        // group header at child 1.
        lista(fragmento(menu).getView(), R.id.rcListCentroMedico).getChildAt(2).findViewById(R.id.imgGoToMap).performClick();
        assertEquals(Arrays.asList("Clínica Norte|Av. Banzer@-17.7634,-63.1821"),
                marcadores(abrir(menu, MapsUbicacionPuntoVisita.class), R.id.map_puntos_visita));
    }

    @Test
    public void detalleDeUnaVisitaDelReporte() throws Exception {
        // Set before login, so it is in place when the report screen starts.
        ubicacion(-17.7634, -63.1821, 10);
        MenuActivity menu = login("ventas", "1234");
        navegar(menu, R.id.nav_cerrar_reporte);
        F_ReporteVisitas reporte = (F_ReporteVisitas) fragmento(menu);
        RecyclerView rv = reporte.getView().findViewById(R.id.rcListCentroMedico);
        // The first adapter belongs to today's list; keeping it lets the wait below spot the
        // replacement for the older date.
        esperar(() -> rv.getAdapter() != null);
        RecyclerView.Adapter hoy = rv.getAdapter();
        // Three days ago: sale visit 206, checked in at its point, sale 401.
        reporte.cargarLista(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 3 * 86400000L)));
        // cargarLista swaps in a new adapter, so a different instance shows that the older day has
        // loaded; 86400000 ms is one day, so three days back is 3 × 86400000.
        esperar(() -> rv.getAdapter() != hoy);
        lista(reporte.getView(), R.id.rcListCentroMedico).getChildAt(0).findViewById(R.id.imgInfoReporte).performClick();
        MapsDetalleVisita detalle = abrir(menu, MapsDetalleVisita.class);
        // The compliance text fills in after the detail has loaded, so this waits until it is not
        // empty.
        esperar(() -> texto(detalle, R.id.txtCumpleUbReporte).length() > 0);

        // The screen loads twice (onCreate and onMapReady), so each marker comes twice.
        assertEquals(Arrays.asList("Hospital Central|Calle Sucre@-17.7833,-63.1812", "Ubicación Check In|Carlos@-17.7833,-63.1812"),
                new ArrayList<>(new LinkedHashSet<>(marcadores(detalle, R.id.map_actual))));
        assertEquals("Dra. Ana Rojas|Hospital Central|Calle Sucre|Pedido mensual|Cumple|Completada|Mañana|Sin Productos|Total: 136.5",
                String.join("|", texto(detalle, R.id.txtNombreMedicoReporte), texto(detalle, R.id.txtNombrePuntoReporte),
                        texto(detalle, R.id.txtDireccionReporte), texto(detalle, R.id.txtDetalleVisitaReporte),
                        texto(detalle, R.id.txtCumpleUbReporte), texto(detalle, R.id.txtEstadoVisitaReporte),
                        texto(detalle, R.id.txtTurnoVisitaReporte), texto(detalle, R.id.txtEntrega), texto(detalle, R.id.totalV)));
        // Sale line one shows product code 1001 with quantity 3.
        View linea = lista(detalle.getWindow().getDecorView(), R.id.rvDetalleVentaV).getChildAt(0);
        assertEquals("1001 3", ((TextView) linea.findViewById(R.id.txt_codigodv)).getText() + " " + ((TextView) linea.findViewById(R.id.txt_cantidaddv)).getText());

        detalle.findViewById(R.id.bt_mapa_confirmar).performClick();
        // The confirm button finishes the detail activity.
        assertTrue(detalle.isFinishing());
    }
}

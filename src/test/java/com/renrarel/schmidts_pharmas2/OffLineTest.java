/*
 * Runs off-line visit closing through the app's own screens under Robolectric and checks the
 * result in the local SQLite table and on the server. checkOutOffLine turns the drawer header
 * switch to OFF LINE and saves a visit on the check-out screen. The drawer's upload entry then
 * sends the pending visits. The upload's outcome arrives later, so each test waits with esperar
 * for a visit's OffLineEstado to change before asserting. estado and columna read a single column
 * of one T_Visita row, and the retrofit client fetches the server's copy of a visit.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.CheckOutVisitaVenta;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.fragment.F_ReporteVisitasOffline;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaDetalle;
import com.renrarel.schmidts_pharmas2.json.EmEntregaProductosReporte;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_ProductosOffline;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.ConcurrentModificationException;

/** Visits closed off-line, their list, the upload, its refused visits and the pending-visit refusals. */
public class OffLineTest extends AppTest {

    /**
     * Closes 102 and 105 off line and uploads them. 102 is accepted and 105 is refused. The open
     * refusal dialog blocks logout and full sync, and the observaciones button clears the refused
     * visit.
     */
    @Test
    public void subidaConVisitaRechazadaYBotonObservaciones() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        checkOutOffLine(menu, 102); // checked in on the server
        checkOutOffLine(menu, 105); // still "por aprobar" on the server: refused
        // 102's cart is added by hand so that the upload has a product line to send; the server
        // must show it as product 1 with quantity 3, as the assertions below check.
        new T_ProductosOffline(menu).addProductosOffline(1, 3, 0.0, 102, 1.0); // 102's cart, as its check-out stores it
        navegar(menu, R.id.nav_cerrar_reporte_offline);
        // Before the upload, both closed visits are listed.
        assertEquals(2, lista(menu).getAdapter().getItemCount());

        navegar(menu, R.id.nav_sync_upload);
        // When 105 reaches state 3, its refusal has been recorded locally; at that point 102 must
        // already be in state 2.
        esperar(() -> estado(menu, 105) == 3);
        assertEquals(2, estado(menu, 102));
        // The refusal dialog names each refused visit by its code, followed by the server's reason
        // on the next line.
        TextView aviso = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(aviso.getText().toString().contains("Codigo Visita:105\nLa visita ya está por aprobar"));
        ParametroApi<Long> p = new ParametroApi<>();
        p.setUserId(2L);
        p.setDatoG(102L);
        // The server's detail proves that 102's check-out time and its delivered product both
        // arrived.
        EMRegistroVisitaDetalle hecha = Cliente.getClient().obtenerDetalleVisita(p).execute().body().getData();
        assertFalse(hecha.getFHChOut().isEmpty());
        EmEntregaProductosReporte entrega = hecha.getEntrega().get(0);
        assertEquals(1, (int) entrega.getProductoId());
        assertEquals(3, (int) entrega.getCantidad());

        // Cancelar leaves 105 undecided in state 3, which keeps it counted as pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick(); // Cancelar
        navegar(menu, R.id.nav_cerrar_sesion);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" tienes visitas pendientes por subir"));
        // The toast shadow is reset so that the next assertion reads the toast raised by sync and
        // not the one left by logout.
        ShadowToast.reset();
        navegar(menu, R.id.nav_sync);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" tienes visitas pendientes por subir"));

        // Runs the main looper's queued work so that the list reloads before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lista(menu).getAdapter().getItemCount()); // only 105, in state 3
        View obs = fragmento(menu).getView().findViewById(R.id.bt_observaciones);
        assertEquals(View.VISIBLE, obs.getVisibility());
        // Tapping observaciones moves 105 to state 4, which drops it from the list.
        obs.performClick();
        assertEquals(4, estado(menu, 105));
        assertEquals(0, lista(menu).getAdapter().getItemCount());
        esperar(() -> shadowOf(menu).getNextStartedActivity() != null); // the sync reopens the menu
        // the list's loads and the button closed the cursors they opened
        assertEquals(0, cursoresAbiertos());
    }

    /** Cursors that F_ReporteVisitasOffline opened and never closed; read again if the finalizer closes one meanwhile. */
    private static long cursoresAbiertos() {
        // ShadowCloseGuard collects an error for each resource finalized without being closed.
        // Only errors that mention Cursor and have a stack frame in F_ReporteVisitasOffline are
        // counted. The prefix match also covers its nested classes, such as
        // F_ReporteVisitasOffline$1.
        try {
            return ShadowCloseGuard.getErrors().stream().filter(t -> String.valueOf(t.getMessage()).contains("Cursor")
                    && Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith(F_ReporteVisitasOffline.class.getName()))).count();
        } catch (ConcurrentModificationException e) {
            // The finalizer can add to the error list while the stream reads it; the count is
            // retried until one full pass completes.
            return cursoresAbiertos();
        }
    }

    /**
     * The positive button of the refusal dialog moves 105 from state 3 straight to state 4,
     * without the list screen.
     */
    @Test
    public void ignorarVisitasRechazadas() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        checkOutOffLine(menu, 105);
        navegar(menu, R.id.nav_sync_upload);
        esperar(() -> estado(menu, 105) == 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick(); // Ignorar Cambios Obs.
        assertEquals(4, estado(menu, 105));
        esperar(() -> shadowOf(menu).getNextStartedActivity() != null);
    }

    /**
     * An off-line check-in of 100 is uploaded, and then 100 is checked out on line. The on-line
     * save must leave OffLineEstado at 2 and keep the latitude recorded at check-in.
     */
    @Test
    public void checkOutEnLineaConservaElCheckInSubido() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // Places the device at the same latitude that is asserted for OffLineLatitud at the end.
        ubicacion(-17.7634, -63.1821, 5);
        checkOutOffLine(menu, 105); // refused by the upload, so no sync follows it
        RecyclerView rv = RutaVisitasTest.buscar(menu, "Clínica Norte");
        RutaVisitasTest.tarjeta(rv, 100).findViewById(R.id.card_visita_bt_registar_visita).performClick();
        RutaVisitasTest.aceptar(); // off-line check in
        navegar(menu, R.id.nav_sync_upload);
        esperar(() -> estado(menu, 105) == 3);
        assertEquals(2, estado(menu, 100));

        // With off line turned off, the next save on the check-out screen takes the on-line path.
        new Preferencias(menu).setOfflineActivo(false);
        PasoDeParametros.ID_VISITA = 100;
        Robolectric.buildActivity(CheckOutVisitaVenta.class).setup().get().findViewById(R.id.guardar).performClick();
        // The on-line check-out is complete once estadoVisita reads "3".
        esperar(() -> columna(menu, "estadoVisita", 100).equals("3"));
        assertEquals(2, estado(menu, 100));
        assertEquals("-17.7634", columna(menu, "OffLineLatitud", 100));
    }

    /** With the drawer's switch on OFF LINE, closes the visit on its check-out screen. */
    private static void checkOutOffLine(MenuActivity menu, int idVisita) {
        TextView tipo = ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ts_tipo);
        // The header text shows the current mode, and a click toggles it; clicking only when it is
        // not already OFF LINE keeps repeated calls idempotent.
        if (!"OFF LINE".contentEquals(tipo.getText())) tipo.performClick();
        // The activity reads these static fields when it is built, so they must be set before
        // buildActivity.
        PasoDeParametros.ID_VISITA = idVisita;
        PasoDeParametros.TIPO_VISITA = 0;
        CheckOutVisitaVenta checkOut = Robolectric.buildActivity(CheckOutVisitaVenta.class).setup().get();
        checkOut.findViewById(R.id.guardar).performClick();
    }

    private static int estado(MenuActivity menu, int idVisita) {
        // If no row has this id, moveToFirst returns false and getInt throws.
        Cursor c = new Conexion(menu).getReadableDatabase().rawQuery("SELECT OffLineEstado FROM T_Visita WHERE idVisita = ?", new String[]{"" + idVisita});
        c.moveToFirst();
        return c.getInt(0);
    }

    private static String columna(MenuActivity menu, String columna, int idVisita) {
        // The column name is concatenated into the SQL because SQLite binds only values, not
        // identifiers.
        Cursor c = new Conexion(menu).getReadableDatabase().rawQuery("SELECT " + columna + " FROM T_Visita WHERE idVisita = ?", new String[]{"" + idVisita});
        c.moveToFirst();
        return c.getString(0);
    }

    private static RecyclerView lista(MenuActivity menu) {
        return fragmento(menu).getView().findViewById(R.id.rcListCentroMedico);
    }
}

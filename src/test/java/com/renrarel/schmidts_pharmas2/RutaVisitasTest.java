/*
 * Drives the visit route screen of F_Visitas through its cards. It groups visits by day, searches
 * and folds them, registers a point's coordinates, checks in on line and off line, and cancels a
 * visit. lista lays the RecyclerView out very tall so that every card is a child, and tarjeta
 * finds a card by the visit code at the end of its address text. estado, punto and detalleServidor
 * read the resulting state from the local tables and the server. aceptar, lista, buscar, textos
 * and tarjeta are package-visible, and OffLineTest uses buscar, tarjeta and aceptar.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.CheckOutCobranza;
import com.renrarel.schmidts_pharmas2.activity.CheckOutVisitaVenta;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.fragment.F_Visitas;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaDetalle;
import com.renrarel.schmidts_pharmas2.lista_animacion.FoldingCell;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The visit route, a point's coordinates, check in and cancel, from F_Visitas' cards. */
public class RutaVisitasTest extends AppTest {

    @Test
    public void rutaAgrupadaPorFechaBuscaYPliega() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        assertTrue(fragmento(menu) instanceof F_Visitas);
        RecyclerView rv = lista(menu);
        // two days ago 107 expired; today 100, 101, 102 pending; tomorrow 104 pending, 105 done
        assertEquals("[0/1, 0/3, 1/2]", textos(rv, R.id.tvInfoGrupo).toString());
        assertTrue(textos(rv, R.id.tvTituloGrupo).get(1).endsWith(hoy()));
        // Opening today's group adds its three cards as rows.
        rv = abrirHoy(menu);
        assertEquals(3, textos(rv, R.id.txtDireccionHospital).size());
        FoldingCell fc = tarjeta(rv, 101).findViewById(R.id.folding_cell);
        tarjeta(rv, 101).performClick();
        // Folding is animated, so the looper is advanced three seconds before the state is read;
        // the second tap folds the card back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(fc.isUnfolded());
        assertEquals("Nombre : Dra. Ana Rojas", ((TextView) fc.findViewById(R.id.txtDVNombreMedico)).getText().toString());
        tarjeta(rv, 101).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!fc.isUnfolded());

        // The search ignores case for the doctor's name and spans days for a point's name. An
        // empty query restores the grouped VisitaAdapter.
        assertEquals("[101]", codigos(buscar(menu, "rojas")).toString());
        assertEquals("[100, 104]", codigos(buscar(menu, "Clínica Norte")).toString());
        assertTrue(buscar(menu, "").getAdapter() instanceof VisitaAdapter);
    }

    @Test
    public void registrarPuntoSoloConPrecision() throws Exception {
        // Only card 101 offers point registration. A fix with accuracy 100 is refused and stores
        // nothing, a fix with accuracy 10 stores the coordinates, and the button then hides.
        MenuActivity menu = login("visitas", "1234");
        RecyclerView rv = abrirHoy(menu);
        View boton = tarjeta(rv, 101).findViewById(R.id.btnRegistrarPunto);
        assertEquals(View.VISIBLE, boton.getVisibility());
        assertEquals(View.GONE, tarjeta(rv, 100).findViewById(R.id.btnRegistrarPunto).getVisibility());

        ubicacion(-17.79, -63.17, 100);
        boton.performClick();
        assertEquals("Su ubicación actual no cumple con la precisión definida, intente de nuevo.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An empty result means the point has neither latitude nor longitude yet.
        assertEquals("", punto(menu, 22));

        ubicacion(-17.79, -63.17, 10);
        boton.performClick();
        esperar(() -> punto(menu, 22).equals("-17.79,-63.17"));
        assertEquals(View.GONE, boton.getVisibility());
    }

    @Test
    public void checkInOnlineAbreElCheckOutDeSuTipo() throws Exception {
        // An on-line check-in first asks for the visit type, then records estadoVisita 2 with
        // OffLineEstado 0, confirms, and opens the sale check-out screen. The same card then
        // offers check-out.
        MenuActivity menu = login("ventas", "1234");
        ubicacion(-17.7833, -63.1812, 5);
        RecyclerView rv = abrirHoy(menu);
        tarjeta(rv, 200).findViewById(R.id.card_visita_bt_registar_visita).performClick();
        assertEquals("Venta", aceptar());
        // The online save completes later, so the test waits for the local row.
        esperar(() -> estado(menu, 200).equals("2,0"));
        assertEquals("Check in", aceptar());
        assertEquals(CheckOutVisitaVenta.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // the same card now leads to its check-out
        tarjeta(rv, 200).findViewById(R.id.card_visita_bt_registar_visita).performClick();
        assertEquals("Realizar Check Out", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().trim());
    }

    @Test
    public void checkInOffLineDesdeLaBusqueda() throws Exception {
        // Off line, the collection visit found by search records state 2,1 at once and opens the
        // collection check-out screen. The server still has no check-in time for it.
        MenuActivity menu = login("ventas", "1234");
        new Preferencias(menu).setOfflineActivo(true);
        ubicacion(-17.79, -63.17, 5);
        // 201 (collection, today) and 205 (sale, tomorrow): the first routes by its own type
        RecyclerView rv = buscar(menu, "Rojas");
        assertEquals("[201, 205]", codigos(rv).toString());
        tarjeta(rv, 201).findViewById(R.id.card_visita_bt_registar_visita).performClick();
        assertEquals("Cobranza", aceptar());
        assertEquals("2,1", estado(menu, 201));
        assertEquals("Check in", aceptar());
        assertEquals(CheckOutCobranza.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", detalleServidor(1, 201).getFHChIn());
        // The route list is laid out again so that the card shows its new status.
        assertEquals("Cobranza - Check In", ((TextView) tarjeta(lista(menu), 201).findViewById(R.id.estado)).getText().toString());
    }

    @Test
    public void cancelarVisita() throws Exception {
        // Cancelling asks for confirmation, then for a detail and an observation. Once the local
        // row reaches state 4, both texts are checked on the server.
        MenuActivity menu = login("visitas", "1234");
        ubicacion(-17.7634, -63.1821, 5);
        RecyclerView rv = abrirHoy(menu);
        tarjeta(rv, 100).findViewById(R.id.card_visita_bt_registar_cancelar).performClick();
        aceptar();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_ventana_detalle)).setText("Médico ausente");
        ((EditText) d.findViewById(R.id.et_ventana_observacion)).setText("Volver el lunes");
        d.findViewById(R.id.bt_ventana_aceptar).performClick();
        esperar(() -> estado(menu, 100).startsWith("4"));
        assertEquals("Visita cancelada exitosamente.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals("Médico ausente", detalleServidor(2, 100).getDetalle());
        assertEquals("Volver el lunes", detalleServidor(2, 100).getObservacion());
    }

    /** Taps the positive button of the app's latest alert and returns its title. */
    static String aceptar() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is read from the same dialog object after the click, because the click can
        // open a new latest dialog.
        d.findViewById(R.id.positiveBtn).performClick();
        // Runs work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) d.findViewById(R.id.title)).getText().toString().trim();
    }

    /** Lays the list out on a tall screen so that every row is bound. */
    static RecyclerView lista(MenuActivity menu) {
        // The looper is idled first so that pending adapter changes are applied before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = fragmento(menu).getView().findViewById(R.id.rcListCentroMedico);
        // A 20000 px height makes RecyclerView create a child for every row, not just those on
        // screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static RecyclerView abrirHoy(MenuActivity menu) {
        // Clicking today's group header expands it; the list is laid out again afterwards because
        // the expansion adds rows.
        RecyclerView rv = lista(menu);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tvTituloGrupo);
            if (t != null && t.getText().toString().endsWith(hoy())) rv.getChildAt(i).performClick();
        }
        return lista(menu);
    }

    private static String hoy() {
        Calendar c = Calendar.getInstance();
        // Day and month are not zero-padded, and the month has 1 added because Calendar.MONTH
        // counts from 0.
        return ", " + c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /** Types in the toolbar's search as a user does after tapping the lupa. */
    static RecyclerView buscar(MenuActivity menu, String texto) {
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // Expanding the search item attaches its SearchView; setQuery with submit false fires only
        // the text-change listener.
        toolbar.getMenu().performIdentifierAction(R.id.menu_visita_lupa, 0);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_visita_lupa).getActionView()).setQuery(texto, false);
        return lista(menu);
    }

    static List<String> textos(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            // Rows without this view, such as group headers, are skipped.
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    private static List<String> codigos(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        // Keeps the text after "Código: ", which is 8 characters long, so an address ending
        // "Código: 201" gives "201".
        for (String s : textos(rv, R.id.txtDireccionHospital)) l.add(s.substring(s.indexOf("Código: ") + 8));
        return l;
    }

    static View tarjeta(RecyclerView rv, int idVisita) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.txtDireccionHospital);
            // Matching the full suffix "Código: " plus the id keeps code 10 from matching a card
            // for 110.
            if (t != null && t.getText().toString().endsWith("Código: " + idVisita)) return rv.getChildAt(i);
        }
        // Throwing AssertionError makes a missing card fail the test directly.
        throw new AssertionError("no card " + idVisita);
    }

    private static String consulta(MenuActivity menu, String sql) {
        Cursor c = new Conexion(menu).getReadableDatabase().rawQuery(sql, null);
        // Assumes the query returns a row; getString gives null for an SQL NULL.
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    private static String punto(MenuActivity menu, int id) {
        // nullif and ifnull drop the comma when the longitude is empty or null, so the result is
        // "-17.79,-63.17", "-17.79" or "".
        return consulta(menu, "SELECT latitudPuntoVisita || ifnull(','||nullif(longitudPuntoVisita,''),'') FROM T_PuntosVisita WHERE idPuntoVisita = " + id);
    }

    /** estadoVisita,OffLineEstado of the local row. */
    private static String estado(MenuActivity menu, int id) {
        // A missing OffLineEstado reads as 0, so a visit never touched off line gives, for
        // example, "2,0".
        return consulta(menu, "SELECT estadoVisita || ',' || ifnull(OffLineEstado,0) FROM T_Visita WHERE idVisita = " + id);
    }

    private static EMRegistroVisitaDetalle detalleServidor(long usuario, long idVisita) throws Exception {
        ParametroApi<Long> p = new ParametroApi<>();
        p.setUserId(usuario);
        p.setDatoG(idVisita);
        // Sends the user and visit ids through ParametroApi and returns the server's detail
        // synchronously.
        return Cliente.getClient().obtenerDetalleVisita(p).execute().body().getData();
    }
}

/*
 * Tests the messages screen from the drawer, reading its RecyclerView rows, read-state icons and
 * the dialog that opens on a tap. Opening an unread message must switch its row icon to read and
 * store the read state on the server, checked by calling the message sync endpoint directly. Other
 * tests replace the server with one returning a single older message, which must show its full
 * date, and with one returning an error, after which the progress dialog must close.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.pojo.ListaMensajePojo;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Messages from the drawer: the list, and reading an unread one. */
public class MensajesTest extends AppTest {

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Identifies the read-state icon by the drawable resource it was created from, via its
     * Robolectric shadow.
     */
    private static int icono(View fila) {
        return shadowOf(((ImageView) fila.findViewById(R.id.iv_visto)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mensajeNoLeidoSeMarcaLeidoAlAbrirlo() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_mensajes);
        RecyclerView rv = fragmento(menu).getView().findViewById(R.id.rv_mesanjes);
        // Messages load asynchronously; the first row is already read and the second is the unread
        // one.
        esperar(() -> rv.getChildCount() == 2);
        assertEquals(R.drawable.ic_msj_indicador_visto, icono(rv.getChildAt(0)));
        View fila = rv.getChildAt(1);
        assertEquals("Nuevas muestras", texto(fila, R.id.TituloMensaje));
        assertEquals(R.drawable.ic_msj_indicador_no_visto, icono(fila));

        // Tapping the row opens the message dialog and starts marking the message as read.
        fila.performClick();
        View dialogo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Ya están disponibles las muestras de Lipocor.", texto(dialogo, R.id.textViewMensaje));
        String hora = texto(dialogo, R.id.textViewHora);
        // The dialog shows the same time label as the row.
        assertEquals(texto(fila, R.id.tiempoMensaje), hora);
        // sent yesterday; on the 1st of a month the full date is shown
        assertTrue(hora.equals("Ayer") || LocalDate.now().getDayOfMonth() == 1);
        // The row must redraw with the read icon once the read state has been saved.
        esperar(() -> icono(rv.getChildAt(1)) == R.drawable.ic_msj_indicador_visto);

        ParametroApi<Long> p = new ParametroApi<>();
        p.setUserId(2L);
        p.setDatoG(0L);
        List<ListaMensajePojo> servidor = Cliente.getClient().sincronizacionMensaje(p).execute().body().getData();
        // Index 1 of the server list is the message opened above; an EstadoLectura of 1 means the
        // server now holds it as read.
        assertEquals(1, servidor.get(1).getEstadoLectura());
    }

    @Test
    public void mensajeDelMesPasadoMuestraSuFecha() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // a server whose one message is from a month before yesterday
        LocalDate dia = LocalDate.now().minusDays(1).minusMonths(1);
        // LocalDate's toString gives yyyy-MM-dd, so FechaHora becomes an ISO date-time at 09:00.
        servidor(200, "{\"Codigo\":\"0\",\"Mensaje\":\"\",\"Data\":[{\"MensajeId\":9,\"Titulo\":\"Precios\",\"Contenido\":\"Nueva lista.\","
                + "\"FechaHora\":\"" + dia + "T09:00:00\",\"EstadoLectura\":1}]}");
        navegar(menu, R.id.nav_mensajes);
        RecyclerView rv = fragmento(menu).getView().findViewById(R.id.rv_mesanjes);
        esperar(() -> rv.getChildCount() == 1);
        // A message older than yesterday shows its date with the day padded to two digits and the
        // month and year not padded.
        assertEquals(String.format("%02d / %d / %d", dia.getDayOfMonth(), dia.getMonthValue(), dia.getYear()),
                texto(rv.getChildAt(0), R.id.tiempoMensaje));
    }

    @Test
    public void errorDelServidorCierraElProgreso() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // Set after login, so only the messages request meets the error.
        servidorConError();
        navegar(menu, R.id.nav_mensajes);
        Dialog progreso = ShadowDialog.getLatestDialog();
        // The progress dialog opened for the load must be dismissed when the error arrives.
        esperar(() -> !progreso.isShowing());
    }
}

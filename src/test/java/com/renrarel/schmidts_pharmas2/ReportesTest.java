/*
 * Checks the closed-visit report and the manual tracking list, each loaded for the day picked from
 * the toolbar calendar. elegirFecha opens the picker, moves it relative to today and confirms. dia
 * formats that same day as the screen's date label, so the tests hold on any run date. The report
 * test also checks that a recycled card is cleared for a visit whose doctor and point are missing
 * locally, and that a failed request empties the list.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The visit report and the manual tracking list, each for a day picked in the calendar. */
public class ReportesTest extends AppTest {

    @Test
    public void reporteDeVisitasDelDiaYDeOtraFecha() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // 102's doctor and point are not on the phone
        new Conexion(menu).getWritableDatabase().execSQL("DELETE FROM T_Medico WHERE idMedico = 12");
        // With doctor 12 and point 21 deleted locally, visit 102 has no names to show.
        new Conexion(menu).getWritableDatabase().execSQL("DELETE FROM T_PuntosVisita WHERE idPuntoVisita = 21");
        navegar(menu, R.id.nav_cerrar_reporte);
        RecyclerView lista = fragmento(menu).getView().findViewById(R.id.rcListCentroMedico);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getAdapter().getItemCount()); // 100, 101, 102
        // scrolled on a short screen, 102 takes a card that showed another visit
        lista.setItemViewCacheSize(0);
        // Laying the list out only 100 px tall while caching no views forces the last visit to be
        // bound into a recycled card. Its name fields must then read blank rather than keep
        // another visit's text.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 100);
        // Scrolling well past the end leaves the last adapter position as the last child.
        lista.scrollBy(0, 20000);
        View tarjeta = lista.getChildAt(lista.getChildCount() - 1);
        assertEquals(2, lista.getChildAdapterPosition(tarjeta));
        assertEquals("", ((TextView) tarjeta.findViewById(R.id.txtNombreMedicoReporte)).getText().toString());
        assertEquals("", ((TextView) tarjeta.findViewById(R.id.txtNombrePuntoReporte)).getText().toString());
        TextView fecha = fragmento(menu).getView().findViewById(R.id.tv_fecha);
        assertEquals(dia(0), fecha.getText().toString());

        elegirFecha(menu, 1);
        // Tomorrow's report holds visits 104 and 105.
        esperar(() -> lista.getAdapter().getItemCount() == 2); // 104, 105
        assertEquals(dia(1), fecha.getText().toString());

        // a day whose request fails: its label, no list of another day, and a message
        servidorConError();
        elegirFecha(menu, 2);
        // After the failed request, the adapter is removed so that the previous day's rows are not
        // shown, while the label still moves to the chosen day.
        esperar(() -> lista.getAdapter() == null);
        assertEquals(dia(2), fecha.getText().toString());
        assertEquals("Error al conectarse con el servidor, intentelo de nuevo por favor",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void seguimientoManualDelDiaYDeAyer() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_cerrar_reporte_visitas_manuales);
        RecyclerView lista = fragmento(menu).getView().findViewById(R.id.rv_seguimiento_manual);
        esperar(() -> lista.getAdapter() != null);
        // Today's manual tracking list starts empty.
        assertEquals(0, lista.getAdapter().getItemCount());

        elegirFecha(menu, -1);
        esperar(() -> lista.getAdapter().getItemCount() == 2); // the user's two points of yesterday
        assertEquals(dia(-1), ((TextView) fragmento(menu).getView().findViewById(R.id.tv_fecha_vm)).getText().toString());
    }

    /** Opens the calendar menu item, turns the picker to today plus dias and confirms. */
    private static void elegirFecha(MenuActivity menu, int dias) {
        // Idling the main looper commits the fragment transaction, so the picker can be found by
        // its tag "Filtro Fecha".
        shadowOf(menu).clickMenuItem(R.id.menu_visita_calendario);
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragmentDialog d = (DatePickerFragmentDialog) menu.getSupportFragmentManager().findFragmentByTag("Filtro Fecha");
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across months and years, so one day back from the first of a month
        // lands on the last day of the previous one.
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Calendar.MONTH counts from 0, as updateDate expects, so it is passed unchanged.
        d.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) d.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String dia(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Produces zero-padded dd/MM/yyyy, which is the form the date labels show.
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }
}

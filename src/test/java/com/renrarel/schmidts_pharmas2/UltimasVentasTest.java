/*
 * Checks under Robolectric that the last-sales screen groups sales under their doctors, opens a
 * group to its sale cards, folds and unfolds a card, and filters by search. The second test
 * deletes a doctor's visits from the local SQLite store to show that sales without a visit are
 * left out. The row helpers come from RutaVisitasTest, and codigos reduces each card to its sale
 * code.
 */
package com.renrarel.schmidts_pharmas2;

import static com.renrarel.schmidts_pharmas2.RutaVisitasTest.buscar;
import static com.renrarel.schmidts_pharmas2.RutaVisitasTest.lista;
import static com.renrarel.schmidts_pharmas2.RutaVisitasTest.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.fragment.F_LastSale;
import com.renrarel.schmidts_pharmas2.lista_animacion.FoldingCell;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The last sales, grouped by doctor, with search; a sale card unfolds to its lines. */
public class UltimasVentasTest extends AppTest {

    @Test
    public void ultimasVentasPorMedicoConBusqueda() throws Exception {
        MenuActivity menu = login("ventas", "1234");
        navegar(menu, R.id.nav_last_sale);
        assertTrue(fragmento(menu) instanceof F_LastSale);
        RecyclerView rv = lista(menu);
        assertEquals("[Dra. Ana Rojas, Dr. Luis Vaca]", textos(rv, R.id.tvTituloGrupo).toString());
        // Clicking a group header replaces the list with that doctor's sales, so the list is
        // fetched again instead of reusing rv.
        rv.getChildAt(0).performClick();
        assertEquals("[V-0401, V-0402]", codigos(lista(menu)));
        View tarjeta = lista(menu).getChildAt(1);
        FoldingCell fc = tarjeta.findViewById(R.id.folding_cell);
        tarjeta.performClick();
        // Folding is animated; idling 3 seconds of the main looper lets the animation end before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(fc.isUnfolded());
        assertTrue(((TextView) fc.findViewById(R.id.txtDVNombreMedico)).getText().toString().contains("Nombre Producto: "));
        tarjeta.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!fc.isUnfolded());
        // "vaca" in lowercase still finds Dr. Luis Vaca's sale, so the search ignores case.
        assertEquals("[V-0403]", codigos(buscar(menu, "vaca")));
        // An empty search brings back the full list with its original adapter type.
        assertTrue(buscar(menu, "").getAdapter() instanceof UltimaVentaAdapter);
    }

    @Test
    public void ventaDeUnMedicoSinVisitaNoSeLista() throws Exception {
        MenuActivity menu = login("ventas", "1234");
        // With doctor 12's visits gone, his whole group disappears, which identifies doctor 12 as
        // Dr. Luis Vaca.
        new Conexion(menu).getWritableDatabase().execSQL("DELETE FROM T_Visita WHERE pMedicoIdVisita = 12");
        navegar(menu, R.id.nav_last_sale);
        assertEquals("[Dra. Ana Rojas]", textos(lista(menu), R.id.tvTituloGrupo).toString());
    }

    private static String codigos(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        // (?s) lets the dots cross line breaks, so the first non-blank token after "Código Venta:
        // " is kept; a text without that label is returned whole.
        for (String s : textos(rv, R.id.txtDireccionHospital)) l.add(s.replaceAll("(?s).*Código Venta: (\\S+).*", "$1"));
        return l.toString();
    }
}

/*
 * Exercises the product, my-stock and sale-stock screens opened from the drawer for the two demo
 * logins. It covers a card's detail, image and share actions and the FAB and toolbar-search
 * filters. Each check reads the laid-out rows of the rvProductos list through filas, which joins
 * each row's name with the last line of another text view. The h1200dp qualifier gives a tall
 * screen so that the short lists lay out all their rows as children, which filas and getChildAt
 * rely on.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Products, my stock and sale stock from the drawer; a card's actions; the filters. */
@Config(qualifiers = "h1200dp")
public class ProductosTest extends AppTest {

    private static RecyclerView lista(MenuActivity menu) {
        return fragmento(menu).getView().findViewById(R.id.rvProductos);
    }

    /** Each row shown: its name and its last text line (stock or price), or the text of view id. */
    private static String filas(MenuActivity menu, int id) {
        // Only the rows that are laid out are read, not every adapter item.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista(menu).getChildCount(); i++) {
            String t = ((TextView) lista(menu).getChildAt(i).findViewById(id)).getText().toString();
            // The text after the last newline is taken, so "...\nPrecio: 45 Bs." gives "Precio: 45
            // Bs."; text with no newline has lastIndexOf -1, so the whole string is kept.
            s.append(((TextView) lista(menu).getChildAt(i).findViewById(R.id.Name)).getText()).append(": ").append(t.substring(t.lastIndexOf('\n') + 1)).append("; ");
        }
        return s.toString();
    }

    private static String cabecera(MenuActivity menu) {
        // The header is read from the view with id mapa_ir, as the screen uses it.
        return ((TextView) fragmento(menu).getView().findViewById(R.id.mapa_ir)).getText().toString();
    }

    /**
     * The sample rep sees two samples priced at 0, three rows once another line is chosen, stock
     * for the two samples, and an empty sale-stock list.
     */
    @Test
    public void visitadorVeMuestrasDeSuLineaYSuStock() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_Productos);
        assertEquals("Cardiox 10 mg muestra: Precio: 0 Bs.; Lipocor 20 mg muestra: Precio: 0 Bs.; ", filas(menu, R.id.descripcion_mm));
        // The line preference is read when the screen opens, so the screen is opened again to see
        // its effect.
        new Preferencias(menu).setLineaVer(1);
        navegar(menu, R.id.nav_Productos);
        assertEquals(3, lista(menu).getChildCount());
        navegar(menu, R.id.nav_stock);
        assertEquals("Cardiox 10 mg muestra: En Stock: 50; Lipocor 20 mg muestra: En Stock: 30; ", filas(menu, R.id.EmailId));
        navegar(menu, R.id.nav_ventaStock);
        assertEquals("Productos para Venta \n Producto Total 0", cabecera(menu));
        assertEquals(0, lista(menu).getAdapter().getItemCount());
    }

    @Test
    public void miStockSigueAlRecrearLaPantalla() throws Exception {
        // recreate destroys and rebuilds the activity, so the header and rows asserted next must
        // be restored by the new instance.
        ActivityController<MenuActivity> pantalla = loginRecreable("visitas", "1234");
        navegar(pantalla.get(), R.id.nav_stock);
        pantalla.recreate();
        esperar(() -> true);
        assertEquals("Productos para Entrega", cabecera(pantalla.get()));
        assertEquals("Cardiox 10 mg muestra: En Stock: 50; Lipocor 20 mg muestra: En Stock: 30; ", filas(pantalla.get(), R.id.EmailId));
    }

    @Test
    public void vendedorVeProductosDeVentaYStockDeCiudad() throws Exception {
        // The seller sees the three sale products with their prices, and sale stock shows the
        // city's stock.
        MenuActivity menu = login("ventas", "1234");
        navegar(menu, R.id.nav_Productos);
        assertEquals("Cardiox 10 mg: Precio: 45 Bs.; Lipocor 20 mg: Precio: 62 Bs.; Gastrol 20 mg: Precio: 38 Bs.; ", filas(menu, R.id.descripcion_mm));
        navegar(menu, R.id.nav_ventaStock);
        assertTrue(filas(menu, R.id.descripcion_mm).startsWith("Cardiox 10 mg: Precio: 45 Bs.;"));
        // In the sale-stock text, the stock line is followed by a newline, so it is not the last
        // line that filas reads.
        assertTrue(((TextView) lista(menu).getChildAt(2).findViewById(R.id.descripcion_mm)).getText().toString().contains("En Stock: 5\n"));
    }

    @Test
    public void detalleImagenYCompartirDeUnaTarjeta() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_Productos);
        // The detail dialog lists the first card's principle and shows "Sin datos." when there is
        // no further data; its close button dismisses it.
        lista(menu).getChildAt(0).findViewById(R.id.iv_verDetalle).performClick();
        Dialog detalle = ShadowDialog.getLatestDialog();
        assertEquals("Losartán\n10 mg\n", ((TextView) detalle.findViewById(R.id.dialog_prin_nombre)).getText().toString());
        assertEquals("Sin datos.", ((TextView) detalle.findViewById(R.id.dialog_fic_nombre)).getText().toString());
        detalle.findViewById(R.id.dialog_crear_cita_cerrar).performClick();

        lista(menu).getChildAt(0).findViewById(R.id.iv_foto_doc).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.alert_iv_imagen).isShown());

        // Sharing starts a chooser; the real ACTION_SEND intent sits in its EXTRA_INTENT, with a
        // PNG written to a non-empty file.
        lista(menu).getChildAt(0).findViewById(R.id.iv_Compartir).performClick();
        Intent envio = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", envio.getAction() + " " + envio.getType());
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cardiox 10 mg muestra\n Categoria: Antihipertensivos"));
        assertTrue(new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /** Taps the FAB, then the filter kind, then its item. */
    private static void filtrar(MenuActivity menu, int tipo, int item) {
        // The FAB opens a dialog of filter kinds, and picking one opens a second dialog; the
        // latest dialog is fetched again because it is a new one.
        fragmento(menu).getView().findViewById(R.id.fab).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(tipo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void filtrosPorCategoriaLineaYBusqueda() throws Exception {
        MenuActivity menu = login("ventas", "1234");
        navegar(menu, R.id.nav_Productos);
        // Kind 0, item 3 selects the Antiácidos category, which holds one product.
        filtrar(menu, 0, 3);
        esperar(() -> lista(menu).getChildCount() == 1);
        assertEquals("Antiácidos", cabecera(menu));
        assertEquals("Gastrol 20 mg: Precio: 38 Bs.; ", filas(menu, R.id.descripcion_mm));

        // Kind 1, item 1 selects the Cardio line, with two products.
        filtrar(menu, 1, 1);
        esperar(() -> lista(menu).getChildCount() == 2);
        assertEquals("Cardio", cabecera(menu));
        assertEquals("Cardiox 10 mg: Precio: 45 Bs.; Lipocor 20 mg: Precio: 62 Bs.; ", filas(menu, R.id.descripcion_mm));

        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // performIdentifierAction expands the search item so that its SearchView is attached;
        // "1002" appears in neither shown name yet selects Lipocor, so the search matches more
        // than the name.
        toolbar.getMenu().performIdentifierAction(R.id.menu_productos_lupa, 0);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_productos_lupa).getActionView()).setQuery("1002", false);
        esperar(() -> lista(menu).getChildCount() == 1);
        assertEquals("Lipocor 20 mg: Precio: 62 Bs.; ", filas(menu, R.id.descripcion_mm));
    }
}

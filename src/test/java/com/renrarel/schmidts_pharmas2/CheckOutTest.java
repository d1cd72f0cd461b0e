/*
 * Drives the check-out screens end to end for visit types 0, 1 and 2 as they are opened here:
 * samples, sale and collection. Small helpers do the driving: abrir logs in and opens a screen for
 * a visit id, tocar, item and texto find views in an activity, dialog or row and idle the main
 * looper, and guardar taps save and waits for the expected message dialog. Results are checked
 * three ways: local rows through fila, PDFs on external storage through pdf, and the server's
 * synced data through dato. Off-line tests switch the preference on after the screen opens, and
 * some then upload through the drawer.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrarel.schmidts_pharmas2.activity.CheckOutCobranza;
import com.renrarel.schmidts_pharmas2.activity.CheckOutVisitaVenta;
import com.renrarel.schmidts_pharmas2.activity.Cobranza;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.activity.UltimaVentaCliente;
import com.renrarel.schmidts_pharmas2.rest.Api;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

/** Check-out with samples, sale or collection, Cobranza after a sale, a client's last sales. */
public class CheckOutTest extends AppTest {
    /**
     * MAS is the + button of a product row or dialog, and OK is the positive button of message
     * dialogs.
     */
    private static final int MAS = R.id.bt_dialogo_producto_positivo, OK = R.id.positiveBtn;
    /**
     * Message shown when no server can be reached at all.
     */
    private static final String ERROR_RED = "Error al conectarse con el servidor, intentelo de nuevo por favor";

    @Test
    public void visitaConMuestras() throws Exception {
        CheckOutVisitaVenta a = abrir("visitas", CheckOutVisitaVenta.class, 102, 0);
        Dialog d = menuProductos(a);
        View p1 = item(d, R.id.rv_carrito_info, 0);
        // The detail dialog is read through dialogo, which returns the latest dialog shown.
        tocar(p1, R.id.iv_verDetalle, 1);
        assertEquals("Des OR: Losartán 10 mg", texto(dialogo(), R.id.dialog_pod_des_or));
        // Three + taps and one − leave product 1 at 2, and the second row gets 1.
        tocar(p1, MAS, 3);
        tocar(p1, R.id.bt_dialogo_producto_negativo, 1);
        tocar(item(d, R.id.rv_carrito_info, 1), MAS, 1);
        assertEquals("2", texto(p1, R.id.tv_dialogo_producto_cantidad));
        // The row's stock text ends in 48, the same figure the server reports for product 1 at the
        // end.
        assertTrue(texto(p1, R.id.EmailId).endsWith("48"));
        tocar(d, R.id.bt_carrito_confirmar, 1);
        // Deleting the row at position 1 and confirming leaves one checked-out row, and product
        // 2's stock stays 30 both locally and on the server.
        tocar(item(a, R.id.rcCheckOut, 1), R.id.bt_dialogo_producto_basurero, 1);
        tocar(dialogo(), OK, 1);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rcCheckOut)).getAdapter().getItemCount());
        assertEquals("30", fila("SELECT ExistenciaStock FROM T_StockProducto WHERE idProductoStock = 2"));
        guardar(a, "Registro Exitoso. Desea exportar el pdf de la Visita?");
        tocar(dialogo(), OK, 1);
        assertTrue(pdf("Laboratorio Ejemplo/Visitas/Visitas"));
        // State 3 on the server marks the visit as closed.
        assertEquals(3, estado(2, 102), 0);
        assertEquals(48, dato("product/mystock", 2, "ProdId", 1, "Ext"), 0);
        assertEquals(30, dato("product/mystock", 2, "ProdId", 2, "Ext"), 0);
    }

    @Test
    public void noVisitaConMotivoDeSuTipo() throws Exception {
        CheckOutVisitaVenta a = abrir("visitas", CheckOutVisitaVenta.class, 102, 0);
        tocar(a, R.id.novisita, 1);
        AlertDialog motivos = ShadowAlertDialog.getLatestAlertDialog();
        // Only the two no-visit reasons for this visit's type are offered.
        assertEquals(2, motivos.getListView().getAdapter().getCount());
        shadowOf(motivos).clickOnItem(0);
        assertTrue(texto(a, R.id.txtMotivoNoVisita).endsWith("Médico ausente"));
        guardar(a, "Registro Exitoso. Desea exportar el pdf de la Visita?");
        assertEquals(6, estado(2, 102), 0);
        // The server stores reason id 1 for the first item picked, together with state 6.
        assertEquals(1, dato("visit/synchronize", 2, "Id", 102, "MtvId"), 0);
    }

    @Test
    public void visitaOffline() throws Exception {
        CheckOutVisitaVenta a = abrir("visitas", CheckOutVisitaVenta.class, 102, 0);
        new Preferencias(a).setOfflineActivo(true);
        tocar(item(menuProductos(a), R.id.rv_carrito_info, 0), MAS, 2);
        guardar(a, "Registro de visita  Off Line Exitoso.");
        cerradaOffline(102);
        assertEquals("1|2", fila("SELECT ID_Producto, Cantidad FROM T_ProductosOffline WHERE IDVisita = 102"));
        assertEquals("48", fila("SELECT ExistenciaStock FROM T_StockProducto WHERE idProductoStock = 1"));
        // The server still has state 2, because the closed visit has not been uploaded yet.
        assertEquals(2, estado(2, 102), 0);
    }

    @Test
    public void ventaSinPermiso() throws Exception {
        // A visitas user opening a type 1 visit gets the no-permission toast when opening the
        // product list.
        menuProductos(abrir("visitas", CheckOutVisitaVenta.class, 102, 1));
        assertEquals("USTED NO TIENE PERMISO DE VENDER!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ventaYCobro() throws Exception {
        CheckOutVisitaVenta a = abrir("ventas", CheckOutVisitaVenta.class, 203, 1);
        Dialog lista = menuProductos(a), p = vender(lista, 0, 2);
        assertEquals("OR: Losartán 10 mg", texto(item(lista, R.id.rv_carrito_info, 0), R.id.descripcion_or));
        tocar(p, R.id.et_dialogo_producto_precio, 1);
        // Rejected inputs keep the input dialog open, so the next ingresar types into the same
        // dialog.
        assertEquals("Precio no valido", ingresar("40").getError());
        assertEquals("Precio no valido", ingresar("-").getError());
        ingresar("41");
        assertEquals("10", texto(p, R.id.et_dialogo_producto_porcentaje));
        tocar(p, R.id.et_dialogo_producto_porcentaje, 1);
        assertEquals("Descuento no valido", ingresar("11").getError());
        ingresar("10");
        // With a 10 percent discount the price field shows 40.95.
        assertEquals("40.95", texto(p, R.id.et_dialogo_producto_precio));
        tocar(p, R.id.bt_ventana_aceptar, 1);
        assertEquals("Cardiox 10 mg\nAntihipertensivos", texto(item(a, R.id.rcCheckOut, 0), R.id.tv_dialogo_producto_nombre));
        guardar(a, "Registro Exitoso. Desea exportar el pdf de la Visita Venta?");
        tocar(dialogo(), OK, 1);
        assertTrue(pdf("Laboratorio Ejemplo/Visitas/Ventas"));
        esperarAviso("¿Desea realizar el cobro de la Venta?");
        tocar(dialogo(), OK, 1);
        // The invoice total is 2 units × 40.95 = 81.9, all of it still pending, with estado 0.
        assertEquals("81.9|81.9|0", fila("SELECT total, pendiente, estado FROM T_FacturaApp WHERE id_factura = 203"));
        assertEquals(98, dato("product/stockCiudad", 1, "ProductoId", 4, "Stock"), 0);

        Cobranza c = siguiente(a, Cobranza.class);
        View f = item(c, R.id.rvCobranza, 0);
        assertEquals("Total Compra: 81.9 Bs.", texto(f, R.id.txtTotalCompra));
        tocar(f, R.id.btCobranzaParcial, 1);
        assertEquals("No dejar vacio el campo...", ingresar("").getError());
        // Empty, above the debt, non-numeric and negative amounts each get their own error.
        assertEquals("El monto es mayor a la deuda.", ingresar("100").getError());
        assertEquals("Monto no valido", ingresar("-").getError());
        assertEquals("Monto no valido", ingresar("-50").getError());
        ingresar("50");
        tocar(c, R.id.guardarCobranza, 1);
        esperarAviso("Cobro registrado");
        assertTrue(pdf("Laboratorio Ejemplo/Cobranzas"));
        // A partial payment of 50 leaves 81.9 − 50 = 31.9 pending on the server for invoice 1001.
        assertEquals(31.9, dato("client/synchronize", 1, "Id", 1001, "Pndt"), 0);
    }

    @Test
    public void ventaYCobroOffline() throws Exception {
        CheckOutVisitaVenta a = abrir("ventas", CheckOutVisitaVenta.class, 203, 1);
        new Preferencias(a).setOfflineActivo(true);
        tocar(vender(menuProductos(a), 2, 6), R.id.bt_ventana_aceptar, 1);
        // Requesting 6 units of row 2 exceeds stock, so a toast is shown and the local row ends up
        // with 5 units.
        assertEquals("La cantidad que desea incrementar excede el stock", ShadowToast.getTextOfLatestToast());
        guardar(a, "Registro de venta Off Line Exitoso.");
        tocar(dialogo(), OK, 1);
        esperarAviso("¿Desea realizar el cobro de la Venta?");
        tocar(dialogo(), OK, 1);
        // The off-line detail stores product 6 with 5 units at price 38.
        assertEquals("6|5|38", fila("SELECT ID_Producto, Cantidad, Precio FROM T_ProductosOffline WHERE IDVisita = 203"));
        cerradaOffline(203);
        Cobranza c = siguiente(a, Cobranza.class);
        tocar(item(c, R.id.rvCobranza, 0), R.id.btCobranzaParcial, 1);
        // Accepting the partial-payment dialog unchanged records the full amount: 5 × 38 = 190
        // paid of 190, tipo 1.
        tocar(dialogo(), R.id.bt_ventana_aceptar, 1);
        tocar(c, R.id.guardarCobranza, 1);
        esperarAviso("Registro de cobranza Off Line Exitoso.");
        assertTrue(pdf("Laboratorio Ejemplo/Cobranzas"));
        assertEquals("190|1|190", fila("SELECT total, tipo, total_pago FROM T_FacturaOfflineApp WHERE id_factura = 203"));
        subir();
        // The upload runs in the background, so the test polls until the server reports state 3.
        esperar(() -> estado(1, 203) == 3);
        assertEquals(0, dato("product/stockCiudad", 1, "ProductoId", 6, "Stock"), 0);
    }

    @Test
    public void cobranzaEnVisita() throws Exception {
        // The server needs the check-in before it accepts the collection for visit 201.
        checkIn(201);
        CheckOutCobranza a = abrir("ventas", CheckOutCobranza.class, 201, 2);
        // Row 1 is paid in full and row 0 gets a partial payment of 100.
        tocar(item(a, R.id.rcCheckOut, 1), R.id.btCobranzaCompleto, 1);
        tocar(item(a, R.id.rcCheckOut, 0), R.id.btCobranzaParcial, 1);
        ingresar("100");
        guardar(a, "Registro de Cobranza Exitoso.");
        assertTrue(pdf("Acme Laboratorios/Cobranzas"));
        assertEquals(200, dato("client/synchronize", 1, "Id", 301, "Pndt"), 0);
        // -1 from dato means the server no longer lists invoice 302, since it was fully paid.
        assertEquals(-1, dato("client/synchronize", 1, "Id", 302, "Pndt"), 0);
        assertEquals(3, estado(1, 201), 0);
    }

    @Test
    public void cobranzaEnVisitaOffline() throws Exception {
        CheckOutCobranza a = abrir("ventas", CheckOutCobranza.class, 201, 2);
        new Preferencias(a).setOfflineActivo(true);
        tocar(item(a, R.id.rcCheckOut, 1), R.id.btCobranzaCompleto, 1);
        guardar(a, "Registro de cobranza Off Line Exitoso.");
        // The unpaid invoice 301 is stored as tipo 2 with nothing paid, and the fully paid 302 as
        // tipo 1 with 150.
        assertEquals("500|2|0|201", fila("SELECT total, tipo, total_pago, IDVisita FROM T_FacturaOffline WHERE id_factura = 301"));
        assertEquals("150|1|150", fila("SELECT total, tipo, total_pago FROM T_FacturaOffline WHERE id_factura = 302"));
        cerradaOffline(201);
        subir();
        esperar(() -> estado(1, 201) == 3);
        assertEquals(-1, dato("client/synchronize", 1, "Id", 302, "Pndt"), 0);
    }

    @Test
    public void cobroParcialOffline() throws Exception {
        CheckOutCobranza a = abrir("ventas", CheckOutCobranza.class, 201, 2);
        new Preferencias(a).setOfflineActivo(true);
        tocar(item(a, R.id.rcCheckOut, 0), R.id.btCobranzaParcial, 1);
        assertEquals("Monto no valido", ingresar("-").getError());
        assertEquals("Monto no valido", ingresar("-50").getError());
        ingresar("300");
        tocar(item(a, R.id.rcCheckOut, 1), R.id.btCobranzaParcial, 1);
        // A partial payment of 0 is accepted and stored as tipo 0 with nothing paid.
        ingresar("0");
        guardar(a, "Registro de cobranza Off Line Exitoso.");
        assertEquals("1|300", fila("SELECT tipo, total_pago FROM T_FacturaOffline WHERE id_factura = 301"));
        assertEquals("0|0", fila("SELECT tipo, total_pago FROM T_FacturaOffline WHERE id_factura = 302"));
    }

    @Test
    public void ventaCambiaCantidades() throws Exception {
        CheckOutVisitaVenta a = abrir("ventas", CheckOutVisitaVenta.class, 203, 1);
        Dialog lista = menuProductos(a);
        tocar(vender(lista, 2, 2), R.id.bt_ventana_aceptar, 1);
        // Selling the same product again reopens it with its current quantity, 2 + 2 = 4.
        Dialog p = vender(lista, 2, 2);
        assertEquals("4", texto(p, R.id.tv_dialogo_producto_cantidad));
        tocar(p, R.id.bt_dialogo_producto_negativo, 4);
        tocar(p, R.id.bt_ventana_aceptar, 1);
        tocar(vender(lista, 2, 1), R.id.bt_ventana_aceptar, 1);
        // Changing quantities and re-adding the product updates its single detail row, so there is
        // one row with quantity 1.
        assertEquals("1|1", fila("SELECT COUNT(*), SUM(cantidad) FROM T_DetalleVentaEntrega WHERE idVisita = 203 AND idProducto = 6"));
        tocar(lista, R.id.bt_carrito_confirmar, 1);
        // Tapping a checked-out row reopens its product dialog for editing.
        item(a, R.id.rcCheckOut, 0).performClick();
        p = dialogo();
        tocar(p, MAS, 5);
        assertEquals("5", texto(p, R.id.tv_dialogo_producto_cantidad));
        tocar(p, R.id.et_dialogo_producto_precio, 1);
        assertEquals("Precio no valido", ingresar("-").getError());
    }

    @Test
    public void ventaConBusquedaGuardaTodoElCarrito() throws Exception {
        CheckOutVisitaVenta a = abrir("ventas", CheckOutVisitaVenta.class, 203, 1);
        Dialog lista = menuProductos(a);
        tocar(vender(lista, 0, 1), R.id.bt_ventana_aceptar, 1);
        ((EditText) lista.findViewById(R.id.et_BusquedaEquipos)).setText("Lipo");
        assertEquals("Lipocor 20 mg", texto(item(lista, R.id.rv_carrito_info, 0), R.id.Name));
        tocar(vender(lista, 0, 1), R.id.bt_ventana_aceptar, 1);
        tocar(lista, R.id.bt_carrito_confirmar, 1);
        // Both products, from before and after filtering, end up in the checked-out list.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rcCheckOut)).getAdapter().getItemCount());
    }

    @Test
    public void ultimaVentaDelCliente() throws Exception {
        checkIn(200);
        CheckOutVisitaVenta a = abrir("ventas", CheckOutVisitaVenta.class, 200, 1);
        View p = item(a, R.id.rvDetalleUltiVentas, 0);
        // The client's last sale shows up on the check-out screen before any product is added.
        assertEquals("Gastrol 20 mg|2", texto(p, R.id.tvUltiDescripcion) + "|" + texto(p, R.id.tvUltiCantidad));
        shadowOf(a).clickMenuItem(R.id.menu_ultima_venta);
        UltimaVentaCliente u = siguiente(a, UltimaVentaCliente.class);
        // (?s) lets \s* match the line breaks in the title.
        assertTrue(texto(u, R.id.tvTitle).matches("(?s)Nombre Medico: Dr. Luis Vaca\\s*Total Ventas: 1\\s*"));
        View v = item(u, R.id.rvVentas, 0);
        assertTrue(texto(v, R.id.tvContenido).startsWith("Codigo Venta: V-0403"));
        tocar(v, R.id.itemRV, 1);
        assertTrue(texto(item(dialogo(), R.id.rvVentas, 0), R.id.tvContenido).startsWith("Nombre Producto: Gastrol 20 mg\nCantidad : 2"));
    }

    @Test
    public void visitaSinServidor() throws Exception {
        CheckOutVisitaVenta a = abrir("visitas", CheckOutVisitaVenta.class, 102, 0);
        // The server is switched off only after the screen has loaded, so just the save hits the
        // closed port.
        sinServidor();
        guardar(a, ERROR_RED);
    }

    @Test
    public void ventaSinInternetNoPasaAlCobro() throws Exception {
        CheckOutVisitaVenta a = abrir("ventas", CheckOutVisitaVenta.class, 203, 1);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the save stops at the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(null);
        guardar(a, "No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
        tocar(dialogo(), OK, 1);
        assertFalse(dialogo().isShowing());
        // No invoice row is written, so the flow never reaches collection.
        assertEquals("", fila("SELECT * FROM T_FacturaApp"));
    }

    @Test
    public void cobrosConErrorDelServidorOSinServidor() throws Exception {
        CheckOutCobranza a = abrir("ventas", CheckOutCobranza.class, 201, 2);
        servidorConError();
        tocar(item(a, R.id.rcCheckOut, 1), R.id.btCobranzaCompleto, 1);
        // The body of an HTTP 500 reply shows as "Internal Server Error", and a closed port shows
        // ERROR_RED.
        guardar(a, "Internal Server Error");
        sinServidor();
        guardar(a, ERROR_RED);
        tocar(dialogo(), OK, 1);

        // Cobranza opened with no intent still tries to save and reports the network error.
        Cobranza c = Robolectric.buildActivity(Cobranza.class).setup().get();
        tocar(c, R.id.guardarCobranza, 1);
        esperarAviso(ERROR_RED);
    }

    @Test
    public void ventasPorMesSinSolaparse() throws Exception {
        login("ventas", "1234");
        SQLiteDatabase db = new Conexion(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("DELETE FROM T_UltimaVenta");
        LocalDate mes = LocalDate.now().withDayOfMonth(1);
        // Each sale falls on the last day of a past month. If today is in March, n = 1 gives the
        // last day of February and n = 2 the last day of January, and each n carries total n.
        // Sales right on month boundaries show whether any sale is counted in two months.
        for (int n = 1; n <= 5; n++) {
            // the last day of the month n months back
            db.execSQL("INSERT INTO T_UltimaVenta (idUltimaVenta, idMedico, codigo, fecha, total, descuentoTotal) VALUES (?, 10, 'V', ?, ?, 0)",
                    new Object[]{900 + n, mes.minusMonths(n - 1).minusDays(1) + "T10:00:00", n});
        }
        // These static fields are what the check-out screen reads to know its visit, so they must
        // be set before it is built.
        PasoDeParametros.ID_VISITA = 203;
        PasoDeParametros.TIPO_VISITA = 1;
        CheckOutVisitaVenta a = Robolectric.buildActivity(CheckOutVisitaVenta.class).setup().get();
        assertEquals("1.0 Bs.|2.0 Bs.|3.0 Bs.|4.0 Bs.|5.0 Bs.", String.join("|", texto(a, R.id.txt_total5), texto(a, R.id.txt_total4),
                texto(a, R.id.txt_total3), texto(a, R.id.txt_total2), texto(a, R.id.txt_total1)));
    }

    /** Logs in and opens the check-out screen as the card of a checked-in visit does. */
    private static <T extends Activity> T abrir(String user, Class<T> pantalla, int visita, int tipo) throws Exception {
        // Logging in runs the sync that fills the local database, which the screen needs when it
        // opens.
        login(user, "1234");
        PasoDeParametros.ID_VISITA = visita;
        PasoDeParametros.TIPO_VISITA = tipo;
        return Robolectric.buildActivity(pantalla, new Intent(RuntimeEnvironment.getApplication(), pantalla)).setup().get();
    }

    /** The drawer's upload of the visits closed off-line. */
    private static void subir() {
        // A fresh MenuActivity is built only to reach the drawer's upload item.
        navegar(Robolectric.buildActivity(MenuActivity.class).setup().get(), R.id.nav_sync_upload);
    }

    private static <T extends Activity> T siguiente(Activity a, Class<T> pantalla) {
        // Starts the screen the given activity launched last, using that same intent.
        return Robolectric.buildActivity(pantalla, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    private static void cerradaOffline(int visita) {
        // "3|1" means the visit is closed locally and flagged as saved off-line.
        assertEquals("3|1", fila("SELECT estadoVisita, OffLineEstado FROM T_Visita WHERE idVisita = " + visita));
    }

    private static Dialog menuProductos(Activity a) {
        shadowOf(a).clickMenuItem(R.id.menu_visita_lista_productos);
        return dialogo();
    }

    /** Taps "vender" on a row of the sale list and + n times; returns the product's dialog. */
    private static Dialog vender(Dialog lista, int row, int n) {
        // Tapping vender opens the product dialog, which dialogo then picks up as the latest
        // dialog.
        tocar(item(lista, R.id.rv_carrito_info, row), R.id.iv_Vender, 1);
        Dialog p = dialogo();
        tocar(p, MAS, n);
        return p;
    }

    /** Types into the open ventana_emergente and presses its button. */
    private static EditText ingresar(String valor) {
        Dialog d = dialogo();
        // et_ventana_ingresar is the input of the ventana_emergente, and the EditText is returned
        // so its error can be checked.
        EditText et = d.findViewById(R.id.et_ventana_ingresar);
        et.setText(valor);
        tocar(d, R.id.bt_ventana_aceptar, 1);
        return et;
    }

    private static void guardar(Activity a, String aviso) throws Exception {
        tocar(a, R.id.guardar, 1);
        esperarAviso(aviso);
    }

    private static void esperarAviso(String mensaje) throws Exception {
        esperar(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog with a TextView message that equals the text ends the wait;
            // other dialogs shown along the way are skipped.
            return d != null && d.isShowing() && d.findViewById(R.id.message) instanceof TextView && mensaje.equals(texto(d, R.id.message));
        });
    }

    private static Dialog dialogo() {
        // Dialogs posted to the main looper exist only after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View vista(Object o, int id) {
        // Views are looked up in a Dialog, an Activity or a row View, depending on what is passed.
        return o instanceof Dialog ? ((Dialog) o).findViewById(id) : o instanceof Activity ? ((Activity) o).findViewById(id) : ((View) o).findViewById(id);
    }

    private static void tocar(Object o, int id, int veces) {
        for (int i = 0; i < veces; i++) vista(o, id).performClick();
        // Idling after the clicks lets their posted work and any dialogs they open settle before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texto(Object o, int id) {
        return ((TextView) vista(o, id)).getText().toString();
    }

    private static View item(Object o, int lista, int pos) {
        RecyclerView rv = (RecyclerView) vista(o, lista);
        // Scrolling first binds the row at pos; findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static boolean pdf(String carpeta) {
        File[] files = new File(Environment.getExternalStorageDirectory(), carpeta).listFiles();
        // Passes only when the folder holds exactly one non-empty file.
        return files != null && files.length == 1 && files[0].length() > 0;
    }

    /** First row of a query on the app's database, columns joined with "|". */
    private static String fila(String sql) {
        Cursor c = new Conexion(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        // No rows give an empty string, and an SQL NULL column is appended as "null".
        if (c.moveToFirst()) for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
        c.close();
        return sb.toString();
    }

    private String post(String path, String json) throws Exception {
        // Posts straight to the test server, skipping the app's own sync.
        return Api.post(server.getBaseUrl() + path, new JSONObject(json));
    }

    private void checkIn(int visita) throws Exception {
        // DatoG carries the visit id, then latitude and longitude as strings.
        post("visit/checkin", "{UserId:1,DatoG:[" + visita + ",'-17.7','-63.1']}");
    }

    private double estado(int user, int visita) throws Exception {
        // EstVt is the visit state the server reports for that user.
        return dato("visit/synchronize", user, "Id", visita, "EstVt");
    }

    /** Field campo of the row with key == id the server sends the user through path; -1 if there is none. */
    private double dato(String path, int user, String key, int id, String campo) throws Exception {
        // Posts {UserId:n} to the path and searches the "Data" element for the row.
        JsonObject r = buscar(new JsonParser().parse(post(path, "{UserId:" + user + "}")).getAsJsonObject().get("Data"), key, id);
        return r == null ? -1 : r.get(campo).getAsDouble();
    }

    private static JsonObject buscar(JsonElement e, String key, int id) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
            JsonObject r = buscar(x, key, id);
            if (r != null) return r;
        }
        // The search goes depth first through arrays only and returns the first object whose key
        // field equals id; objects nested inside other objects are not searched.
        return e.isJsonObject() && e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsInt() == id ? e.getAsJsonObject() : null;
    }
}

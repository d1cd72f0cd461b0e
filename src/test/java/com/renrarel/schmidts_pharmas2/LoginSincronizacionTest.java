/*
 * Drives LoginActivity with test credentials and checks what a log in leaves behind: the "Datos"
 * shared preferences, the nine sync results in the progress dialog and the rows written to the
 * SQLite tables. Other tests cover blank fields, a wrong password, a server gone after the login
 * call and a server returning empty records; in each of the last two the sync reports nine
 * failures and still opens the menu. Three private helpers read the dialog message, count words in
 * it and flatten query results into one string for compact comparisons.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.LoginActivity;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Log in and synchronise, from LoginActivity against the stand-in server. */
public class LoginSincronizacionTest extends AppTest {

    @Test
    public void loginGuardaPerfilSincronizaYAbreMenu() throws Exception {
        LoginActivity login = escribirLogin("visitas", "1234");
        esperarMenu(login);
        SharedPreferences datos = login.getSharedPreferences("Datos", Context.MODE_PRIVATE);
        // User "visitas" gets id 2 from the server; other tests send that id as UserId.
        assertEquals(2, datos.getInt("idUsuario", 0));
        assertEquals("María Salazar Vaca Cardio 1", datos.getString("nombreUsuario", "") + " "
                + datos.getString("apellidoUsuario", "") + " " + datos.getString("nombreLinea", "") + " " + datos.getInt("idLinea", 0));
        assertTrue(datos.getBoolean("permiteVisitas", false) && !datos.getBoolean("permiteVentas", true));
        assertFalse(datos.getString("periodoDesc", "").isEmpty());
        assertTrue(datos.getBoolean("iniciarSesion", false));
        assertEquals("visitas", datos.getString("username", ""));
        // The password must not be kept in preferences, while the username is.
        assertFalse(datos.contains("pass"));
        // Each of the nine downloads writes " Ok " once into the progress message.
        assertEquals(9, veces(mensajeSync(), " Ok "));
        // Rows are joined with commas and columns with colons, in the order that ORDER BY gives.
        assertEquals("1:2:50,2:2:30", filas("SELECT idProductoStock, idUsuarioStock, ExistenciaStock FROM T_StockProducto ORDER BY 1"));
        assertEquals("4:1:100,5:1:60,6:1:5", filas("SELECT idProducto, idCiudad, stock FROM T_StockCiudad ORDER BY 1"));
        assertEquals("401:11:V-0401:136.5:0,402:11:V-0402:205.9:9.1,403:12:V-0403:76:0",
                filas("SELECT idUltimaVenta, idMedico, codigo, total, descuentoTotal FROM T_UltimaVenta ORDER BY 1"));
        assertEquals("401:4:3:136.5,402:4:2:81.9,402:5:2:124,403:6:2:76",
                filas("SELECT idUltimaVenta, idProducto, cantidad, subTotal FROM T_DetalleUltimaVenta ORDER BY 1, 2"));
        assertEquals("1:0:Médico ausente,2:0:Consultorio cerrado,3:1:Cliente sin liquidez,4:2:Cliente sin pedido",
                filas("SELECT idMotivo, tipoMotivo, nombreMotivo FROM T_Motivo ORDER BY 1"));
        assertEquals("10,11,12,13", filas("SELECT idMedico FROM T_Medico ORDER BY 1"));
        assertEquals("100,101,102,103,104,105,106,107,108", filas("SELECT idVisita FROM T_Visita ORDER BY 1"));
    }

    @Test
    public void datosEnBlancoYClaveErrada() throws Exception {
        // Built directly rather than through escribirLogin, so both fields start empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.txtNombreUsuario);
        // The third child of the password field's parent is clicked as the login button; this
        // depends on the order of children in the login layout.
        EditText pass = login.findViewById(R.id.txtPassUsuario);
        ((ViewGroup) pass.getParent()).getChildAt(2).performClick();
        // An empty username is flagged on its own field before the password is checked; after the
        // username is filled, the empty password is flagged on its field.
        assertEquals("Ingresar Datos...", user.getError());
        user.setText("visitas");
        ((ViewGroup) pass.getParent()).getChildAt(2).performClick();
        assertEquals("Ingresar Datos...", pass.getError());
        // No dialog at all means no request was started for the incomplete form.
        assertNull(ShadowDialog.getLatestDialog());

        login = escribirLogin("visitas", "9999");
        // The error dialog is created after the server answers, so this waits until its message
        // view exists.
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Usuario o contraseña incorrectos",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Zero is the default passed to getInt, so the rejected login wrote no user id.
        assertEquals(0, login.getSharedPreferences("Datos", Context.MODE_PRIVATE).getInt("idUsuario", 0));
    }

    @Test
    public void sincronizacionFallidaMuestraFalloYAbreMenu() throws Exception {
        LoginActivity login = escribirLogin("ventas", "1234");
        // The login call is already under way; the nine downloads then find no server.
        sinServidor();
        // The sync finishes even though every download fails, and the menu still opens.
        esperarMenu(login);
        assertEquals(9, veces(mensajeSync(), " Falló "));
        // An empty string from filas means T_Motivo got no rows.
        assertEquals("", filas("SELECT * FROM T_Motivo"));
    }

    @Test
    public void registrosIncompletosMuestranFallo() throws Exception {
        LoginActivity login = escribirLogin("ventas", "1234");
        // The nine downloads then reach a server whose one record has none of its fields.
        servidor(200, "{\"Data\":[{}]}");
        // A record with none of its fields counts as a failed download for each of the nine.
        esperarMenu(login);
        assertEquals(9, veces(mensajeSync(), " Falló "));
    }

    /**
     * The latest dialog must be the sync's ProgressDialog; otherwise the cast throws.
     */
    private static String mensajeSync() {
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * A limit of -1 keeps trailing empty strings, so "a Ok b Ok " split on " Ok " gives three
     * pieces and a count of 2. The word is used as a regular expression.
     */
    private static int veces(String texto, String palabra) {
        return texto.split(palabra, -1).length - 1;
    }

    /**
     * Reads through a fresh Conexion on the application context, so it sees what the app wrote;
     * with no rows it returns an empty string.
     */
    private static String filas(String sql) {
        Cursor c = new Conexion(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(s.length() > 0 ? "," : "");
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? ":" : "").append(c.getString(i));
        }
        c.close();
        return s.toString();
    }
}

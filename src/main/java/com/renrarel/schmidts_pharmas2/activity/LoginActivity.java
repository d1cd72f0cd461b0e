/*
 * Signs a user in. iniciarSesion runs from the public click handler or from the keyboard's send
 * action, rejects empty fields, shows a progress dialog and calls Login, which posts the
 * credentials through Retrofit. On a successful answer the profile and the username go into the
 * "Datos" SharedPreferences and a Sincronizacion run starts; otherwise the server's message or a
 * connection error appears in a dialog. pDialog is created in iniciarSesion and dismissed by every
 * callback branch, so Login must only be reached through that method.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.EMUsuario;
import com.renrarel.schmidts_pharmas2.rest.Sincronizacion;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Permisos;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Request wrapper whose DatoG carries the credentials as an Object array.
     */
    ParametroApi<Object[]> parametroApi;
    Permisos permisos;
    EditText txtNombreUsuario, txtPassUsuario, txtUrl;
    TextView btnIniciar;
    /**
     * The "Datos" store that receives the username and the user profile.
     */
    private SharedPreferences preferences;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        iniciar();
    }

    private void iniciar() {
        permisos = new Permisos(this);
        // Permissions are requested as soon as the screen opens, before any sign-in.
        permisos.solicitarPermisos();
        txtNombreUsuario = findViewById(R.id.txtNombreUsuario);
        txtPassUsuario = findViewById(R.id.txtPassUsuario);
        parametroApi = new ParametroApi<>();
        txtPassUsuario.setOnEditorActionListener(new MainActivityOnEditorActionListener());
        preferences = getSharedPreferences("Datos", MODE_PRIVATE);
    }

    /**
     * Public with a single View parameter, the form Android requires for an onClick handler
     * declared in a layout.
     */
    public void iniciarSesion(View view) {
        iniciarSesion();
    }

    private void iniciarSesion() {
        if (!datosEnBlanco()) {
            pDialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("Verificando..");
            // The user may close the dialog while the request continues; the callbacks still call
            // dismiss on it.
            pDialog.setCancelable(true);
            pDialog.show();
            Login();
        }
    }

    private void Login() {
        // Order is username first, then password.
        final Object[] param = {txtNombreUsuario.getText().toString(),
                txtPassUsuario.getText().toString()
        };
        parametroApi.setDatoG(param);
        Call<Respuesta<EMUsuario>> call = Cliente.getClient().getLogin(parametroApi);
        call.enqueue(new retrofit2.Callback<Respuesta<EMUsuario>>() {
            @Override
            public void onResponse(Call<Respuesta<EMUsuario>> call, Response<Respuesta<EMUsuario>> response) {
                Respuesta<EMUsuario> responseData = response.body();
                // Unsuccessful responses carry no parsed body
                if (responseData == null) {
                    pDialog.dismiss();
                    ShowAlert("Error al conectarse con el servidor, intentelo de nuevo por favor");
                    return;
                }
                if (responseData.respuestaExitosa()) {
                    // A null image id becomes 0 before reaching SaveUserProfile's int parameter,
                    // where unboxing null would throw.
                    Integer idImagen = responseData.getData().getImagenId() != null ? responseData.getData().getImagenId() : 0;
                    SaveUserProfile(responseData.getData().getNombres(),
                            responseData.getData().getApellidos(),
                            responseData.getData().getCI(),
                            responseData.getData().getCargo(),
                            responseData.getData().getSexo(),
                            responseData.getData().getUnidadNegocio(),
                            responseData.getData().getZona(),
                            responseData.getData().getId(),
                            idImagen,
                            responseData.getData(),
                            responseData.getFechaHora(),
                            responseData.getData().getVerLinea());
                    // The fields are read again when the answer arrives, so text edited while
                    // waiting is saved instead of what was sent.
                    SaveOnPreferences(txtNombreUsuario.getText().toString(), txtPassUsuario.getText().toString());
                    pDialog.dismiss();
                    System.out.println("quesi-----------------");
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the synchronization already sees the new profile.
                    sincronizar();

                } else if (!responseData.respuestaExitosa()) {
                    pDialog.dismiss();
                    ShowAlert(responseData.getMensaje());
                }
            }


            @Override
            public void onFailure(Call<Respuesta<EMUsuario>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Error al conectarse con el servidor, intentelo de nuevo por favor");
            }
        });

    }

    private void sincronizar() {
        Sincronizacion sincronizacion = new Sincronizacion(this);
        sincronizacion.sincronizar();
    }


    /**
     * Returns true at the first empty field, checking the username before the password, and marks
     * that field with an error and focus. Whitespace-only text counts as filled.
     */
    private boolean datosEnBlanco() {
        if (txtNombreUsuario.getText().toString().equals("")) {
            txtNombreUsuario.setError("Ingresar Datos...");
            txtNombreUsuario.requestFocus();
            return true;
        } else if (txtPassUsuario.getText().toString().equals("")) {
            txtPassUsuario.setError("Ingresar Datos...");
            txtPassUsuario.requestFocus();
            return true;
        } else
            return false;
    }


    private void SaveOnPreferences(String user, String pass) {
        SharedPreferences.Editor myEditor = preferences.edit();
        myEditor.putString("username", user);
        // The password is not kept on the device; a copy left by an earlier version is removed.
        myEditor.remove("pass");
        myEditor.apply();

    }

    /**
     * Most values arrive as arguments, while the sales and visit flags, discount, colors and line
     * data are read straight from emUsuario; all are written in one apply().
     */
    private void SaveUserProfile(String nombres, String apellidos, String ci, String cargo, String sexo, String unidadNegocio, String zona, int mId, int mImagen, EMUsuario emUsuario, String fecha, int lineaVer) {
        SharedPreferences.Editor myEditor = preferences.edit();
        myEditor.putBoolean("permiteVentas", emUsuario.getPermitirVentas());
        myEditor.putBoolean("permiteVisitas", emUsuario.getPermitirVisitas());
        myEditor.putInt("descuento",emUsuario.getDescuento());
        myEditor.putString("color", emUsuario.getColorH1());
        myEditor.putString("color_dos", emUsuario.getColorH2());
        myEditor.putString("nombreUsuario", nombres);
        myEditor.putString("nombreUsuario", nombres);
        myEditor.putString("apellidoUsuario", apellidos);
        myEditor.putString("ci", ci);
        myEditor.putInt("idLinea", emUsuario.getLineaId());
        myEditor.putString("nombreLinea", emUsuario.getLinea());
        myEditor.putString("cargo", cargo);
        myEditor.putString("sexo", sexo);
        myEditor.putString("unidadNegocio", unidadNegocio);
        myEditor.putString("zona", zona);
        myEditor.putInt("idUsuario",mId );
        myEditor.putInt("idImagen", mImagen);
        myEditor.putString("fecha", fecha);
        myEditor.putInt("LineaVer", lineaVer);
        myEditor.apply();
    }


    /**
     * Only informs: accepting closes the dialog and the user stays on this screen.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(LoginActivity.this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }


    class MainActivityOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the send action starts a sign-in; returning false tells the framework the event
            // was not consumed, so its default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) iniciarSesion();
            return false;
        }
    }

}

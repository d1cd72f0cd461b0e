/*
 * Shows the signed-in user's profile from values held in Preferencias, lets the user switch an
 * offline-mode flag, and refreshes the profile from the server on a swipe-down. iniciar finds the
 * views, sets up the switch and refresh listeners, and calls cargarDatos to fill the views. A
 * refresh runs actualizarDatos after a delay. actualizarDatos posts the stored user, line and date
 * to sincronizarEstadisticas, writes the returned profile fields into Preferencias, then calls
 * cargarDatos again. Preferencias is the shared state: the views are filled only from it, never
 * straight from a response.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.EmUsuarioSincronizacionJSON;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class F_Perfil extends Fragment implements View.OnClickListener{

    /**
     * These views are assigned in iniciar and read by cargarDatos, so cargarDatos may only run
     * after those findViewById calls.
     */
    TextView  txtNombre, txtCi, txtCargo, txtSexo, txtUnidadNegocio, txtZona;
    Preferencias preferencias;
    /**
     * A new dialog is created on each call to actualizarDatos, and the callbacks dismiss whichever
     * one this field holds at that moment.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    SwitchCompat tipo;
    ImageView imgPerfil;

    public F_Perfil() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_perfil, container, false);
        iniciar(view);

        return view;
    }

    public void iniciar(View view) {
        preferencias=new Preferencias(getActivity());

        tipo = view.findViewById(R.id.ts_tipo);
        // The switch starts from the stored flag; when offline mode is on, a cancellable notice is
        // also built, naming the user.
        if (preferencias.getOffLineActivo()==true) {
            tipo.setChecked(true);
            tipo.setText("OFF LINE");

            new RonaldAlertDialog.Builder(getActivity())
                    .setTitle("Aviso")
                    .setMessage(preferencias.getNombreUsuario()+" estas en modo Off-Line.")
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(true)
                    .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                    .build();


        } else {
            tipo.setChecked(false);
            tipo.setText("ON LINE");

        }
        // CompoundButton flips its checked state before calling the click listener, so isChecked
        // already gives the new value here. The flag is saved at once.
        tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tipo.isChecked()==true){
                    preferencias.setOfflineActivo(true);
                    tipo.setText("OFF LINE");

                }else {
                    tipo.setText("ON LINE");
                    preferencias.setOfflineActivo(false);

                }
                System.out.println(preferencias.getOffLineActivo()+"  offflineactivo");

            }
        });
        getActivity().setTitle("Mi Perfil");
        txtNombre = view.findViewById(R.id.txtNombreVisitador);
        txtCi = view.findViewById(R.id.txtCIVisitador);
        txtCargo = view.findViewById(R.id.txtCargoVisitador);
        txtSexo = view.findViewById(R.id.txtSexoVisitador);
        txtUnidadNegocio = view.findViewById(R.id.txtUnidadNegocioVisitador);
        txtZona = view.findViewById(R.id.txtZonaVisitador);
        imgPerfil = view.findViewById(R.id.imgPerfil);

        // This must stay after the findViewById calls above, or cargarDatos would write into null
        // fields.
        cargarDatos();

        swipeRefreshLayout = view.findViewById(R.id.swipelayout_Inicio);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorCeleste, R.color.colorCelesteBajo, R.color.colorBlanco);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Sync the profile after a short delay
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actualizarDatos();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },1500);
            }
        });

    }

    private void actualizarDatos(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Actulizando");
        progressDialog.setMessage("Obteniendo datos...");
        progressDialog.show();
        // The request carries the stored date, an empty string payload, and the user and line ids
        // widened from int to long.
        ParametroApi<String> param = new ParametroApi<>();
        int userId=preferencias.getIdUsuario();
        param.setDatoG(preferencias.getFecha());
        param.setDatoStr("");
        param.setUserId((long)userId);
        param.setLineaId((long)preferencias.getIdLinea());
        Cliente.getClient().sincronizarEstadisticas(param).enqueue(new Callback<Respuesta<EmUsuarioSincronizacionJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EmUsuarioSincronizacionJSON>> call, Response<Respuesta<EmUsuarioSincronizacionJSON>> response) {
                try {
                    Respuesta<EmUsuarioSincronizacionJSON> respuesta = response.body();
                    // A response without a body leaves respuesta null, so this call throws and the
                    // catch below shows the exception message instead.
                    if (respuesta.respuestaExitosa()==true) {
                        progressDialog.dismiss();
                        // Only these profile fields are refreshed. CI, sex, zone and name, which
                        // cargarDatos also shows, keep their stored values.
                        preferencias.setSeguimiento(respuesta.getData().getSeguimientoLinea());
                        preferencias.setSeguimientoLineaTiempo(respuesta.getData().getSeguimientoLineaTiempo());
                        preferencias.setnombreLinea(respuesta.getData().getPerfil().getLinea());
                        preferencias.setCargo(respuesta.getData().getPerfil().getCargo());
                        preferencias.setPermiteVentas(respuesta.getData().getPerfil().getPermitirVentas());
                        // The stored line id is replaced here, so the next sync sends the id the
                        // server just returned.
                        preferencias.setIdLinea(respuesta.getData().getPerfil().getLineaId());
                        preferencias.setIdImagen(respuesta.getData().getPerfil().getImagenId());
                        preferencias.setUnidadNegocio(respuesta.getData().getPerfil().getUnidadNegocio());
                        preferencias.setColor(respuesta.getData().getPerfil().getColorH1());
                        preferencias.setColorSecundary(respuesta.getData().getPerfil().getColorH2());
                        cargarDatos();
                    } else if(respuesta.respuestaExitosa()==false){
                        progressDialog.dismiss();
                        showAlert(respuesta.getMensaje());
                    }
                }catch (Exception e){
                    progressDialog.dismiss();
                    showAlert(e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<Respuesta<EmUsuarioSincronizacionJSON>> call, Throwable t) {
                // Reached when the request cannot complete or the body cannot be converted, not
                // for server error codes, which go to onResponse.
                progressDialog.dismiss();
                showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
            }
        });
    }

    private void cargarDatos(){

        txtCi.setText(preferencias.getCi());
        txtCargo.setText(preferencias.getCargo());
        txtSexo.setText(preferencias.getSexo());
        txtUnidadNegocio.setText(preferencias.getUnidadNegocio());
        txtZona.setText(preferencias.getZona());
        txtNombre.setText(preferencias.getNombreApellidoUsuario());
        // The image URL joins the base URL with the stored image id. The placeholder appears while
        // the image loads, and SOURCE keeps the downloaded original in the disk cache.
        Glide.with(getActivity()).load(BaseUrl.baseUrl+"image/get?id="+preferencias.getIdImagen())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgPerfil);

    }
    /**
     * Unlike the offline notice, this dialog is built as non-cancellable, and its button listeners
     * run nothing beyond what the dialog itself does.
     */
    private void showAlert(String mensaje){
        new RonaldAlertDialog.Builder(getActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }
    @Override
    public void onClick(View view) {

        // No view id is handled, so a click routed here has no effect.
        switch (view.getId()){

        }
    }
}

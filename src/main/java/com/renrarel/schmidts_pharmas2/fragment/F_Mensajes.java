/*
 * Fetches the user's messages from the server and lists them. iniciar sets up the list and calls
 * cargarLista(0), which shows a blocking progress dialog and sends the user id and account type
 * through Retrofit asynchronously. The callback then binds an AMensajes adapter, hides the list
 * when no messages come back, or shows an alert with the server's message or the exception text.
 * Each callback branch dismisses the dialog.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AMensajes;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.pojo.ListaMensajePojo;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class F_Mensajes extends Fragment implements View.OnClickListener{

    RecyclerView recyclerView;
    /**
     * Set by each cargarLista call and dismissed by that call's callback.
     */
    ProgressDialog pDialog;
    AMensajes aMensajes;
    Preferencias preferencias;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mensajes, container, false);
        iniciar(view);
        return view;
    }

    // Objetos visuales
    public void iniciar(View view) {
        getActivity().setTitle("Mensajes");
        // Must be set before cargarLista, which reads the user id from it.
        preferencias = new Preferencias(getContext());
        recyclerView = view.findViewById(R.id.rv_mesanjes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The 0 is sent as the account type in datoG.
        cargarLista(0);
    }

    public void cargarLista(int tipoCuenta) {
        pDialog = new ProgressDialog(getContext());
        pDialog.setTitle("Procesando...");
        pDialog.setMessage("Espere por favor...");
        // Not cancelable, so only the network callbacks close it.
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();

        ParametroApi<Long> parametro = new ParametroApi<>();
        // The id is cast to long because the parameter object is typed ParametroApi<Long>.
        parametro.setUserId((long)preferencias.getIdUsuario()); // id de usuario
        parametro.setDatoG((long)tipoCuenta);
        parametro.setDatoStr("");// datoString enviar en blanco

        Call<Respuesta<List<ListaMensajePojo>>> call = Cliente.getClient().sincronizacionMensaje(parametro);
        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so they may touch views.
        call.enqueue(new Callback<Respuesta<List<ListaMensajePojo>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<ListaMensajePojo>>> call, Response<Respuesta<List<ListaMensajePojo>>> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body makes the next line throw, which the catch turns into an
                        // alert with the exception's message.
                        Respuesta<List<ListaMensajePojo>> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {
                            // An empty list hides the RecyclerView instead of binding an empty
                            // adapter.
                            if (respuesta.getData().size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                pDialog.dismiss();
                            } else {
                                aMensajes = new AMensajes(getContext(), respuesta.getData());
                                recyclerView.setAdapter(aMensajes);
                                pDialog.dismiss();
                            }
                        }else if (!respuesta.respuestaExitosa()) {
                            ShowAlert(respuesta.getMensaje());
                            pDialog.dismiss();
                        }

                    }catch (Exception e){
                        ShowAlert(e.getMessage());
                        pDialog.dismiss();
                    }

                } else {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<ListaMensajePojo>>> call, Throwable t) {
                // Network or parsing failures also close the dialog silently.
                pDialog.dismiss();
            }
        });
    }

    // Dialog Alert
    public void ShowAlert(String Mensaje){
        // Informational alert titled Aviso with one button; its positive-click listener does
        // nothing.
        new RonaldAlertDialog.Builder(getActivity())
                .setTitle("Aviso")
                .setMessage(Mensaje)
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}

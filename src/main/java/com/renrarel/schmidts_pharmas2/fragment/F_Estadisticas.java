/*
 * Draws four pie charts of visit statistics from counters held in Preferencias. Creating the view
 * restores the chart mode, wraps each PieChart in a Torta_PieChar_Controller and draws at once
 * from the stored counters through cargarDatos(). Pulling to refresh waits 1.5 seconds, then
 * actualizar() requests the dashboard from the server behind a progress dialog. A successful
 * answer is written into Preferencias and cargarDatos() redraws from it, while failures seen with
 * the fragment still attached end in a RonaldAlertDialog notice. Preferencias is the state shared
 * by the stored-values path and the refresh path, and TIPO_ESTADISTICA decides how cargarDatos()
 * turns it into chart data.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.EmUsuarioSincronizacionJSON;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.renrarel.schmidts_pharmas2.utilis.Torta_PieChar_Controller;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class F_Estadisticas extends Fragment implements View.OnClickListener {

//    GRAFICO "PIECHART"
    PieChart piechart_cumplidas_programdas;
    PieChart piechart_cobertura;
    PieChart piechart_eficacia;
    PieChart piechart_cobertura_real;

    /**
     * Each controller draws onto the PieChart with the same suffix; actualizar() replaces all four
     * with new controllers over the same charts.
     */
    Torta_PieChar_Controller c_piechart_cumplidas_programdas;
    Torta_PieChar_Controller c_piechart_cobertura;
    Torta_PieChar_Controller c_piechart_eficacia;
    Torta_PieChar_Controller c_piechart_cobertura_real;

    /**
     * Chart mode for cargarDatos(): 0 draws visit breakdowns with counts, and any other value
     * draws one percentage against the rest. It is saved with the instance state and read back in
     * onCreateView.
     */
    int TIPO_ESTADISTICA = 0;

    /**
     * Titles over the four charts; only mode 0 writes them, otherwise the layout's text stays.
     */
    TextView tvChartTitle1;
    TextView tvChartTitle2;
    TextView tvChartTitle3;
    TextView tvChartTitle4;

    /**
     * Every number the charts draw is read from here, and actualizar() writes fresh server figures
     * here; it is created in iniciar().
     */
    Preferencias preferencias;

    //    OBJETOS GRAFICOS PRINCIPALE
    SwipeRefreshLayout swipeRefreshLayout;

    //    PROGRESS DIALOG
    ProgressDialog progressDialog;

    public F_Estadisticas() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the returned view to the container to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_estadisticas, container, false);

        // A page the system recreates comes back through the empty constructor.
        if (savedInstanceState != null) TIPO_ESTADISTICA = savedInstanceState.getInt("TIPO_ESTADISTICA");
        // Runs after the mode is restored because it ends by drawing the charts in that mode.
        iniciar(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key onCreateView reads back, so a recreated fragment keeps its chart mode.
        outState.putInt("TIPO_ESTADISTICA", TIPO_ESTADISTICA);
    }

    /**
     * Order matters: the controllers and title views must be assigned before cargarDatos(),
     * otherwise it meets null fields and its catch leaves the charts undrawn.
     */
    public void iniciar(View view) {
        getActivity().setTitle("Estadisticas");

        preferencias = new Preferencias(getContext());

//        PIE_CHART_CUMPLIDAS_PROGRAMADAS
        piechart_cumplidas_programdas = view.findViewById(R.id.piechart_cumplidas_programdas);
        c_piechart_cumplidas_programdas = new Torta_PieChar_Controller(piechart_cumplidas_programdas, getContext());
        c_piechart_cumplidas_programdas.clearList();

//        PIE_CHART_COBERTURA
        piechart_cobertura = view.findViewById(R.id.piechart_cobertura);
        c_piechart_cobertura = new Torta_PieChar_Controller(piechart_cobertura, getContext());
        c_piechart_cobertura.clearList();

//        PIE_CHART_EFICACIA
        piechart_eficacia = view.findViewById(R.id.piechart_eficacia);
        c_piechart_eficacia = new Torta_PieChar_Controller(piechart_eficacia, getContext());
        c_piechart_eficacia.clearList();

//        PIE_CHART_COBERTURA_REAL
        piechart_cobertura_real = view.findViewById(R.id.piechart_cobertura_real);
        c_piechart_cobertura_real = new Torta_PieChar_Controller(piechart_cobertura_real, getContext());
        c_piechart_cobertura_real.clearList();

//        TVS TITULOS GRAFICOS
        tvChartTitle1 = view.findViewById(R.id.tvChartTitle1);
        tvChartTitle2 = view.findViewById(R.id.tvChartTitle2);
        tvChartTitle3 = view.findViewById(R.id.tvChartTitle3);
        tvChartTitle4 = view.findViewById(R.id.tvChartTitle4);

        // The first draw uses only stored values, so the last synced figures appear without a
        // network call.
        cargarDatos();

//        SWIPE_REFRESH_LAYOUT
        swipeRefreshLayout = view.findViewById(R.id.swipelayout_Inicio);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorCeleste, R.color.colorCelesteBajo, R.color.colorBlanco);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(true);
                        // A no-argument Handler posts to the current thread's Looper, here the
                        // main thread, so run() can update views after the 1500 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                // The screen may have been left during the delay.
                                if (getActivity() == null) return;
                                actualizar();
                                // The spinner stops as soon as the request is sent; the progress
                                // dialog opened in actualizar() covers the wait for the answer.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1500);
                    }
                }
        );
    }

    /**
     * Sends the request with Retrofit's enqueue, so it runs asynchronously; on Android the
     * callbacks arrive on the main thread, where they can dismiss dialogs and redraw charts.
     */
    private void actualizar()
    {
        // Kept in a field so each callback branch can dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Actualizando");
        progressDialog.setMessage("Obteniendo datos...");
        progressDialog.show();

        ParametroApi<String> request = new ParametroApi<String>();
        int idUsuario = preferencias.getIdUsuario();
        int idLinea = preferencias.getIdLinea();

        request.setDatoG(preferencias.getFecha());
        request.setDatoStr("");
        request.setUserId((long)idUsuario);
        request.setLineaId((long)idLinea);

        Cliente
                .getClient()
                .sincronizarEstadisticas(request)
                .enqueue(new Callback<Respuesta<EmUsuarioSincronizacionJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<EmUsuarioSincronizacionJSON>> call, Response<Respuesta<EmUsuarioSincronizacionJSON>> response)
                    {
                        // The screen may have been left while the request was on its way.
                        if (getActivity() == null) return;
                        // body() is null on a non-2xx response.
                        if (!response.isSuccessful())
                        {
                            // Each branch that goes on to show an alert dismisses the progress
                            // dialog first.
                            progressDialog.dismiss();
                            showAlert("Error al conectarse con el servidor, intentelo de nuevo por favor");
                            return;
                        }
                        try
                        {
                            // If body() or any dashboard getter below returns null, the
                            // NullPointerException falls into the catch and its message is shown.
                            Respuesta<EmUsuarioSincronizacionJSON> respuesta = response.body();

                            if(respuesta.respuestaExitosa())
                            {
                                // Fresh controllers over the same four charts, so the
                                // cargarDatos() call below draws through these rather than the
                                // ones from iniciar().
                                c_piechart_cumplidas_programdas = new Torta_PieChar_Controller(piechart_cumplidas_programdas, getContext());
                                c_piechart_cobertura = new Torta_PieChar_Controller(piechart_cobertura, getContext());
                                c_piechart_eficacia = new Torta_PieChar_Controller(piechart_eficacia, getContext());
                                c_piechart_cobertura_real = new Torta_PieChar_Controller(piechart_cobertura_real, getContext());
                                progressDialog.dismiss();

                                // Figures are stored before cargarDatos() runs, because it reads
                                // nothing but preferencias.
                                preferencias.setCobertura(respuesta.getData().getDashboard().getCobertura().intValue());
                                preferencias.setVisitasProg(respuesta.getData().getDashboard().getVisitasProg());
                                preferencias.setVisitasCum(respuesta.getData().getDashboard().getVisitasCum());

                                preferencias.setEficacia(respuesta.getData().getDashboard().getEficacia().intValue());
                                preferencias.setCoberturaReal(respuesta.getData().getDashboard().getCoberturaReal().intValue());

                                preferencias.setVisitasPorAprobar(respuesta.getData().getDashboard().getVisitasPorAprobar());
                                preferencias.setVisitasAsignadas(respuesta.getData().getDashboard().getVisitasAsignadas());
                                preferencias.setVisitasNoVisitas(respuesta.getData().getDashboard().getNoVisitas());
                                preferencias.setVisitasVencidas(respuesta.getData().getDashboard().getVisitasVencidas());
                                preferencias.setVisitasCanceladas(respuesta.getData().getDashboard().getVisitasCanceladas());

                                cargarDatos();
                            }
                            else if(!respuesta.respuestaExitosa())
                            {
                                progressDialog.dismiss();
                                // When the server reports failure, its own message is shown.
                                showAlert(respuesta.getMensaje());
                            }
                        }
                        catch (Exception e)
                        {
                            progressDialog.dismiss();
                            // Any exception thrown while reading the body or storing the figures
                            // is reported by its message.
                            showAlert(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<EmUsuarioSincronizacionJSON>> call, Throwable t)
                    {
                        // Same guard as in onResponse: a detached fragment has no Activity to host
                        // the alert.
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                    }
                });
    }

    /**
     * Shows a notice that only Aceptar can close, since it is not cancellable; both listeners are
     * empty, so the buttons just dismiss. The negative listener makes build() show the negative
     * button unless its text is empty, and no negative text is set here.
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

    /**
     * qValues[0] holds 1 to 4, one per chart; the rest are percentages. With getVisitasProg() at 0
     * the shares of programmed visits are 0.
     */
    private void cargarDatos(){
        // All the arithmetic is on ints, so percentages are truncated before being stored. An
        // exception stops drawing part way: charts already updated keep their new data and the
        // rest keep their old data.
        try
        {
            // Mode 0: chart 1 splits programmed visits into done (cumplidas plus por aprobar), not
            // done (no visitas plus asignadas) and no coverage (vencidas plus canceladas); charts
            // 2 to 4 each split one of those groups in two.
            if(TIPO_ESTADISTICA == 0)
            {
                tvChartTitle1.setText("Visitas");
                tvChartTitle2.setText("Realizadas");
                tvChartTitle3.setText("No Realizadas");
                tvChartTitle4.setText("No Cobertura");

                float qValues[] = new float[4];
                int cantidades[] = new int[3];
                qValues[0] = 1;
                // Example: prog 3 with 1 done gives 100 / 3 = 33, so the three shares can add up
                // to less than 100.
                qValues[1] = preferencias.getVisitasProg() == 0 ? 0 : ((preferencias.getVisitasCum() + preferencias.getVisitasPorAprobar()) * 100) / preferencias.getVisitasProg();
                qValues[2] = preferencias.getVisitasProg() == 0 ? 0 : ((preferencias.getVisitasNoVisitas() + preferencias.getVisitasAsignadas()) * 100) / preferencias.getVisitasProg();
                qValues[3] = preferencias.getVisitasProg() == 0 ? 0 : ((preferencias.getVisitasVencidas() + preferencias.getVisitasCanceladas()) * 100) / preferencias.getVisitasProg();
                // Raw counts behind each share, in the same order as qValues[1] onward.
                cantidades[0] = preferencias.getVisitasCum() + preferencias.getVisitasPorAprobar();
                cantidades[1] = preferencias.getVisitasNoVisitas() + preferencias.getVisitasAsignadas();
                cantidades[2] = preferencias.getVisitasVencidas() + preferencias.getVisitasCanceladas();
                c_piechart_cumplidas_programdas.addListValuesVisitas(qValues, cantidades);

                int visitas = preferencias.getVisitasCum() + preferencias.getVisitasPorAprobar();

                qValues = new float[3];
                cantidades = new int[2];
                qValues[0] = 2;
                // An empty group is drawn 50/50 instead of dividing by zero; otherwise cum 3 and
                // por aprobar 1 give 300 / 4 = 75 and 100 / 4 = 25.
                qValues[1] = visitas == 0 ? 50 : (preferencias.getVisitasCum() * 100) / visitas;
                qValues[2] = visitas == 0 ? 50 : (preferencias.getVisitasPorAprobar() * 100) / visitas;
                cantidades[0] = preferencias.getVisitasCum();
                cantidades[1] = preferencias.getVisitasPorAprobar();
                c_piechart_cobertura.addListValuesVisitas(qValues, cantidades);

                visitas = preferencias.getVisitasNoVisitas() + preferencias.getVisitasAsignadas();

                qValues = new float[3];
                qValues[0] = 3;
                qValues[1] = visitas == 0 ? 50 : (preferencias.getVisitasNoVisitas() * 100) / visitas;
                qValues[2] = visitas == 0 ? 50 : (preferencias.getVisitasAsignadas() * 100) / visitas;
                cantidades[0] = preferencias.getVisitasNoVisitas();
                cantidades[1] = preferencias.getVisitasAsignadas();
                c_piechart_eficacia.addListValuesVisitas(qValues, cantidades);

                visitas = preferencias.getVisitasVencidas() + preferencias.getVisitasCanceladas();

                qValues = new float[3];
                qValues[0] = 4;
                qValues[1] = visitas == 0 ? 50 : (preferencias.getVisitasVencidas() * 100) / visitas;
                qValues[2] = visitas == 0 ? 50 : (preferencias.getVisitasCanceladas() * 100) / visitas;
                cantidades[0] = preferencias.getVisitasVencidas();
                cantidades[1] = preferencias.getVisitasCanceladas();
                c_piechart_cobertura_real.addListValuesVisitas(qValues, cantidades);
            }
            else
            {
//                MOSTRANDO GRAFICAS DE TORTA
                int qValues[] = new int[3];
                // Other modes: each chart gets one percentage and its complement to 100; e.g. prog
                // 8 and cum 6 give 600 / 8 = 75 and 25.
                qValues[0] = 1;
                qValues[1] = preferencias.getVisitasProg() == 0 ? 0 : preferencias.getVisitasCum() * 100 / preferencias.getVisitasProg();
                qValues[2] = 100 - qValues[1];
                c_piechart_cumplidas_programdas.addListValues(qValues);

                qValues[0] = 2;
                // Stored percentages are used as they are, so a value above 100 gives a negative
                // complement.
                qValues[1] = (int) preferencias.getCobertura();
                qValues[2] = 100 - qValues[1];
                c_piechart_cobertura.addListValues(qValues);

                qValues[0] = 3;
                qValues[1] = (int) preferencias.getEficacia();
                qValues[2] = 100 - qValues[1];
                c_piechart_eficacia.addListValues(qValues);

                qValues[0] = 4;
                qValues[1] = (int) preferencias.getCoberturaReal();
                qValues[2] = 100 - qValues[1];
                c_piechart_cobertura_real.addListValues(qValues);
            }
        }
        catch (Exception ex)
        {
            // Los errores al cargar los gráficos se ignoran
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

        }
    }
}

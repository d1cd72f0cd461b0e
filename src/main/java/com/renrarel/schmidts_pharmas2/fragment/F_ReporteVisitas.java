/*
 * Shows one day's visit report, fetched from the server for the user saved in Preferencias and a
 * date string formatted dd/MM/yyyy. iniciar sets today's date and loads the list, and the calendar
 * menu item opens a date picker whose chosen date reloads it. ano, mes and dia keep the last date
 * with mes counted from 1, and they also preselect the picker. Each request shows a progress
 * dialog that every callback path dismisses, and errors appear through ShowAlert.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AReporteVisitas;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaReporteJSON;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class F_ReporteVisitas extends Fragment implements View.OnClickListener{

    RecyclerView recyclerView;
    AReporteVisitas aReporteVisitas;
    ProgressDialog pDialog;
    Preferencias preferencias;
    TextView textView;
    String fecha,FECHA = "";
    /**
     * mes holds the month counted from 1, as shown in the text; the picker is given mes - 1.
     */
    int ano, mes, dia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reporte_visitas, container, false);
        // Needed so that the calendar item from menu_calendar appears and reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        iniciar(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calendar,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_visita_calendario:
                LoadFiltroFecha();
            break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // true marks the calendar item as handled; other items go to the superclass.
        return true;
    }

    public void LoadFiltroFecha(){

        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
           public void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth) {
                ano = year;
                // The picker gives monthOfYear counted from 0, so 1 is added before formatting.
                mes = monthOfYear + 1;
                dia = dayOfMonth;
                // For example, dayOfMonth 5 and monthOfYear 2 give dia 5 and mes 3, formatted as
                // 05/03/ followed by the year.
                fecha = two(""+dia)+"/"+two(""+mes)+"/"+ano;
                cargarLista(fecha);
                textView.setText(fecha);

            }
        },ano,mes-1,dia).show(fragmentManager, "Filtro Fecha");

    }

    /**
     * Pads a one-character number with a leading zero: "7" becomes "07" and "12" is returned as
     * is.
     */
    public String two(String n){
        if (n.length() == 1) {
            return "0" + n;
        } else {
            return n;
        }
    }

    public void iniciar (View view) {

        textView=view.findViewById(R.id.tv_fecha);
        getActivity().setTitle("Reporte Visitas");
        Calendar calendar = Calendar.getInstance();

        ano = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the increment below.
        mes = calendar.get(Calendar.MONTH);
        dia = calendar.get(Calendar.DAY_OF_MONTH);

            mes += 1;
            fecha = two(""+dia)+"/"+two(""+mes)+"/"+ano;
        textView.setText(fecha);

        preferencias = new Preferencias(getContext());

        recyclerView = view.findViewById(R.id.rcListCentroMedico);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The first request uses today's date, the same string shown in textView.
        cargarLista(fecha);

    }

    public void cargarLista(String fecha){

        // A new non-cancelable dialog is created for each request and dismissed in every branch of
        // the callbacks.
        pDialog = new ProgressDialog(getContext());
        pDialog.setTitle("Procesando...");
        pDialog.setMessage("Espere por favor...");
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();

        final ParametroApi<Integer> parametroApi = new ParametroApi<>();
        parametroApi.setUserId((long) preferencias.getIdUsuario());
        parametroApi.setDatoG(0);
        // The request sends the user id, a datoG of 0 and the date as the dd/MM/yyyy string.
        parametroApi.setDatoStr(fecha);



        Call<Respuesta<List<EMRegistroVisitaReporteJSON>>> call = Cliente.getClient().ver_reporte(parametroApi);
        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, where the view can be updated.
        call.enqueue(new Callback<Respuesta<List<EMRegistroVisitaReporteJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EMRegistroVisitaReporteJSON>>> call, Response<Respuesta<List<EMRegistroVisitaReporteJSON>>> response) {
                // isSuccessful covers HTTP 2xx codes; any other code clears the list.
                if (response.isSuccessful()){
                    try {

                        // A null body throws NullPointerException on the next line, which the
                        // catch below shows as an alert.
                        Respuesta<List<EMRegistroVisitaReporteJSON>> rs = response.body();

                        if(rs.respuestaExitosa()){
                            // A new adapter built from the returned data replaces the previous
                            // day's list.
                            aReporteVisitas = new AReporteVisitas(getContext(), rs.getData());
                            recyclerView.setAdapter(aReporteVisitas);
                            pDialog.dismiss();
                        }else{
                            if(!rs.respuestaExitosa())ShowAlert(rs.getMensaje());
                            pDialog.dismiss();
                        }

                    }catch (Exception e){ ShowAlert(e.getMessage()); pDialog.dismiss(); }
                } else {
                    // The date shown is already the new one, so the previous day's list goes.
                    recyclerView.setAdapter(null);
                    ShowAlert("Error al conectarse con el servidor, intentelo de nuevo por favor");
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EMRegistroVisitaReporteJSON>>> call, Throwable t) {
                // On network failure the list is also cleared, so it never shows data for a date
                // other than the one displayed.
                recyclerView.setAdapter(null);
                ShowAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                pDialog.dismiss();
            }
        });
    }


    /**
     * Shows mensaje in an alert whose accept button only closes it.
     */
    public void ShowAlert(String mensaje){

        new RonaldAlertDialog.Builder(getActivity())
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:break;
        }
    }
}

/*
 * Shows the manual visit follow-ups for one date, starting with today, and lets the user pick
 * another date from a calendar menu item. onCreateView calls Iniciar, which formats today as
 * dd/MM/yyyy, shows it and calls ListarSeguimientoManual; the date picker callback repeats the
 * same steps with the chosen date. ListarSeguimientoManual blocks the screen with a progress
 * dialog and sends the user id from Preferencias plus the date string through the Retrofit client.
 * The reply either installs a fresh ASeguimientoManual adapter or raises an alert through
 * ShowAlert. The fields ano, mes and dia carry the current selection between calls and seed the
 * picker.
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
import com.renrarel.schmidts_pharmas2.adapters.ASeguimientoManual;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.ListarSeguimientoManualJSON;
import com.renrarel.schmidts_pharmas2.pojo.SeguimientoManualPOJO;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class F_VisitasManuales extends Fragment {
    /**
     * Selected date; mes is kept 1-based (January is 1), so it is reduced by one whenever it is
     * handed back to the picker.
     */
    int ano,mes,dia;
    /**
     * Last formatted date: day 5, Calendar month 2 (0-based) gives "05/03/" followed by the
     * four-digit year.
     */
    String fecha;
    /**
     * Replaced on each ListarSeguimientoManual call; each branch of that call's callbacks
     * dismisses it, including the error and exception paths.
     */
    ProgressDialog pDialog;
    RecyclerView rvSeguimientoManual;
    ASeguimientoManual aSeguimientoManual;
    Preferencias preferencias;
    TextView textView;
    String FECHA ="";

    public F_VisitasManuales() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_f__visitas_manuales, container, false);
        // Without this the fragment is not asked for menu items, so onCreateOptionsMenu never runs
        // and the calendar entry is missing.
        setHasOptionsMenu(true);

        Iniciar(view);

        return view;
    }

    /**
     * Must run after inflation because it looks up the date label and list in the inflated view;
     * it also triggers the first load.
     */
    private void Iniciar(View view) {
  getActivity().setTitle("Visitas Manuales");
        rvSeguimientoManual=view.findViewById(R.id.rv_seguimiento_manual);

        textView = view.findViewById(R.id.tv_fecha_vm);

        preferencias =new Preferencias(getContext());
        final Calendar c = Calendar.getInstance();
        ano = c.get(Calendar.YEAR);
        mes = c.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so 2 becomes 3 for display and for the request string.
        mes=mes+1;
        dia = c.get(Calendar.DAY_OF_MONTH);
        // Only day and month are padded by two; the year is used as returned by Calendar.
        fecha = two(""+dia) + "/" + two(""+mes) + "/" + ano;
        textView.setText(fecha);
        // A RecyclerView lays out nothing without a layout manager, so this has to be in place
        // before the callback sets the adapter.
        rvSeguimientoManual.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ListarSeguimientoManual(fecha);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calendar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            // Opens the date picker; returning true marks the click as handled so the event is not
            // passed on.
            case R.id.menu_visita_calendario:
                LoadFiltroFecha();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void  LoadFiltroFecha(){

        // The picker opens on the current selection, with mes converted back to the 0-based month
        // the picker expects.
        DatePickerFragmentDialog fragmentDialog=DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth) {
                ano=year;
                // The picker reports a 0-based month, so monthOfYear 11 is stored as 12.
                mes=monthOfYear+1;
                dia=dayOfMonth;
                fecha = two(""+dia) + "/" + two(""+mes) + "/" + ano;
                // The request and the label use the same fecha value just built from the picked
                // year, month and day.
                ListarSeguimientoManual(fecha);
                textView.setText(fecha);
            }
        },ano,mes-1,dia);

        fragmentDialog.show(getFragmentManager(),"Filtro Fecha");
    }
    /**
     * Prefixes "0" only when the text has exactly one character: "7" becomes "07", "12" is
     * returned as is, and an empty string stays empty.
     */
    public String two(String txt) {
        if (txt.length() == 1)
            return "0" + txt;
        else
            return txt;
    }


    /**
     * Runs the request asynchronously; Retrofit on Android delivers onResponse and onFailure on
     * the main thread, which is why they can touch the views directly.
     */
    private void ListarSeguimientoManual(String fecha) {

        pDialog= new ProgressDialog(getContext());
        pDialog.setTitle("Procesando...");
        pDialog.setMessage("Espere por favor...");
        // The user cannot close this dialog, so the screen stays blocked until a callback
        // dismisses it.
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();

        SeguimientoManualPOJO seguimientoManual=new SeguimientoManualPOJO();
        seguimientoManual.setUserId((long) preferencias.getIdUsuario());
        seguimientoManual.setDatoStr(fecha);

        Call<Respuesta<List<ListarSeguimientoManualJSON>>> listarSeguimientoJSON= Cliente.getClient().listarSeguimientoM(seguimientoManual);
        listarSeguimientoJSON.enqueue(new Callback<Respuesta<List<ListarSeguimientoManualJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<ListarSeguimientoManualJSON>>> call, Response<Respuesta<List<ListarSeguimientoManualJSON>>> response) {

                if (response.isSuccessful()){

                    try {
                        final Respuesta<List<ListarSeguimientoManualJSON>> respuesta=response.body();


                        // respuestaExitosa decides between showing the data and showing the
                        // server's message.
                        if (respuesta.respuestaExitosa()){

                            // A new adapter is created per reply, replacing whatever list the
                            // previous date showed.
                            aSeguimientoManual =new ASeguimientoManual(getContext(),respuesta.getData());

                            rvSeguimientoManual.setAdapter(aSeguimientoManual);

                            pDialog.dismiss();


                        }else if (!respuesta.respuestaExitosa()){
                            // The server's message is shown and the previous adapter stays on
                            // screen.
                            ShowAlert(respuesta.getMensaje());
                            pDialog.dismiss();
                        }

                    }catch (Exception ex){
                        // A null body makes respuestaExitosa throw, which ends up here, showing
                        // the exception's message and closing the progress dialog.
                        ShowAlert(ex.getMessage());
                        pDialog.dismiss();
                    }

                } else {
                    // The date shown is already the new one, so the previous day's list goes.
                    rvSeguimientoManual.setAdapter(null);
                    ShowAlert("Error al conectarse con el servidor, intentelo de nuevo por favor");
                    pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Respuesta<List<ListarSeguimientoManualJSON>>> call, Throwable t) {
                // As with a non-2xx reply, the list is cleared so entries for the previous date
                // are not shown under the new label.
                rvSeguimientoManual.setAdapter(null);
                ShowAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
                pDialog.dismiss();

            }
        });



    }
    /**
     * Builds an alert with a title, the given message and one accept button whose listener takes
     * no action.
     */
    public void ShowAlert(String msj){
        new RonaldAlertDialog.Builder(getActivity())
                .setTitle("Aviso")
                .setMessage(msj)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {


                    }
                })                .build();

    }

}

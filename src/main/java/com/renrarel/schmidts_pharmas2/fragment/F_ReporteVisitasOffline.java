/*
 * Lists the stored visits whose OffLineEstado is 1 or 3, and lets the user move every state-3
 * visit to state 4 and then start a sync. onCreateView calls iniciar, which wires the button and
 * the vertical layout and then does the first cargarLista. cargarLista reads visits joined to
 * their visit point and doctor, keeps rows in state 1 or 3, and sets a new AVisitasOffLine adapter
 * on each call. The button handler updates the database first, hides itself, reloads the list, and
 * only then starts Sincronizacion. The handler and cargarLista share bt_obs and recyclerView, so
 * iniciar must assign them before either runs.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AVisitasOffLine;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.rest.Sincronizacion;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.ArrayList;
import java.util.List;

public class F_ReporteVisitasOffline extends Fragment implements View.OnClickListener{

    //Recycler View Objects
    RecyclerView recyclerView;

    //variables
    Preferencias preferencias;

    //lista
    List<T_Visita.Visita> visitaList;
    //adaptadores
    AVisitasOffLine aVisitas;
    //Progress Dialog Object
    ProgressDialog pDialog;

    /**
     * cargarLista only ever makes this button visible; the click handler is the only code here
     * that hides it again.
     */
    Button bt_obs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reporte_visitas, container, false);
        // iniciar needs the inflated view to find recyclerView and bt_obs, so it runs before the
        // view is returned.
        iniciar(view);
        return view;
    }

    public void iniciar(View view) {
        getActivity().setTitle("Visitas Off-Line");
        preferencias = new Preferencias(getContext());
        recyclerView=view.findViewById(R.id.rcListCentroMedico);
        bt_obs=view.findViewById(R.id.bt_observaciones);
        bt_obs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pasa las visitas con OffLineEstado 3 a 4 y sincroniza
                SQLiteDatabase db = new Conexion(getActivity()).getWritableDatabase();
                // The ids are read first and each row is then updated in the loop. The net effect
                // is that every row in state 3 at query time ends in state 4.
                Cursor res = db.rawQuery(" SELECT  idVisita FROM T_Visita WHERE OffLineEstado = 3 ",null);
                if (res.moveToFirst()){
                    do {
                        // The id comes from the cursor as an int and is joined into the statement
                        // text.
                        db.execSQL("UPDATE T_Visita SET OffLineEstado = 4  WHERE idVisita = "+res.getInt(res.getColumnIndex("idVisita")));

                    }while (res.moveToNext());
                }
                // The cursor and connection are closed before cargarLista opens its own
                // connection.
                res.close();
                db.close();
                bt_obs.setVisibility(View.GONE);
                // The reload drops the promoted rows from the list, because cargarLista keeps only
                // states 1 and 3.
                cargarLista();
                // The sync starts only after the database already holds state 4 for the promoted
                // visits.
                new Sincronizacion(getActivity()).sincronizar();

            }
        });

        //asignar layout vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        cargarLista();
    }


    public void cargarLista() {

        // A new dialog is built on each call, and it is shown and dismissed within the same call.
        pDialog = new ProgressDialog(getContext());
        pDialog.setTitle("Procesando...");
        pDialog.setMessage("Espere por favor...");
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();

        visitaList = new ArrayList<>();

        String fecha;

        Conexion conexion=new Conexion(getContext());



        // The inner joins skip any visit whose visit point or doctor row is missing. The columns
        // named after * are returned a second time.
        String sql="SELECT * ,pMedicoIdVisita,pvIdVisita FROM T_Visita " +
                "INNER JOIN T_PuntosVisita ON T_PuntosVisita.idPuntoVisita = T_Visita.pvIdVisita " +
                "INNER JOIN T_Medico ON T_Medico.idMedico = T_Visita.pMedicoIdVisita";
        Cursor res =conexion.getWritableDatabase().rawQuery(sql,null);
        // count tallies every listed visit (state 1 or 3), and conteo_off tallies only the state-3
        // ones.
        int count=0;
        int conteo_off=0;
        if (res.moveToFirst()) {


            do {
                // Rows in any other state are skipped, including state 4 after the button is used.
                if(res.getInt(res.getColumnIndex("OffLineEstado"))==1 || res.getInt(res.getColumnIndex("OffLineEstado"))==3){
                    fecha=res.getString(res.getColumnIndex("fpVisita"));
                    // Keeps the first ten characters, which is the date part of a value stored as
                    // yyyy-MM-dd followed by a time. A null or shorter value throws.
                    fecha=fecha.substring(0,10);
                    count++;
                    if(res.getInt(res.getColumnIndex("OffLineEstado"))==3){
                        conteo_off++;
                    }
                    // The four empty strings fill slots this query does not load.
                    visitaList.add(new T_Visita.Visita(
                            res.getInt(res.getColumnIndex("idVisita")),
                            res.getInt(res.getColumnIndex("pMedicoIdVisita")),
                            res.getInt(res.getColumnIndex("userIdVisita")),
                            res.getInt(res.getColumnIndex("pvIdVisita")),
                            res.getString(res.getColumnIndex("espVisita")),
                            res.getString(res.getColumnIndex("planPromoVisita")),
                            "",
                            "",
                            res.getInt(res.getColumnIndex("estadoVisita")),
                            res.getInt(res.getColumnIndex("estVisita")),
                            "",
                            "",
                            res.getInt(res.getColumnIndex("diaVisita")),
                            res.getInt(res.getColumnIndex("semanaVisita")),
                            fecha,
                            res.getString(res.getColumnIndex("clasificacionVisita")),
                            res.getString(res.getColumnIndex("HorarioVisita")),
                            res.getInt(res.getColumnIndex("OrdenHorarioVisita")),
                            res.getString(res.getColumnIndex("nombreMedico")),
                            res.getInt(res.getColumnIndex("imgIdMedico")),
                            res.getString(res.getColumnIndex("nombrePuntoVisita")),
                            res.getString(res.getColumnIndex("nombreReferenciaPuntoVisita")),
                            res.getString(res.getColumnIndex("direccionPuntoVisita")),
                            res.getString(res.getColumnIndex("latitudPuntoVisita")),
                            res.getString(res.getColumnIndex("longitudPuntoVisita")),
                            res.getString(res.getColumnIndex("razonSocialPuntoVisita")),
                            res.getInt(res.getColumnIndex("TipoVisita")),
                            res.getInt(res.getColumnIndex("MotivoId"))
                    ));
                }
            } while (res.moveToNext());
        }
        res.close();
        // The button appears only when the list is non-empty and every listed visit is in state 3.
        // For example, 3 listed with 3 in state 3 shows it, 3 listed with 2 in state 3 does not,
        // and 0 listed does not.
        if( count == conteo_off && count>0 ){
            bt_obs.setVisibility(View.VISIBLE);
        }

        pDialog.dismiss();
        //Creating our adapter
        aVisitas = new AVisitasOffLine(getActivity(),visitaList);
        //Adding adapter to recyclerview
        recyclerView.setAdapter(aVisitas);
    }




    /**
     * Builds a cancellable notice dialog with the given message and a single Aceptar button. Its
     * positive handler does nothing of its own.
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}

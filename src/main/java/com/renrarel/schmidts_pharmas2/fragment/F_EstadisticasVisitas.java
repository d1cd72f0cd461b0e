/*
 * Shows visit statistics in a fragment. It reads the visits, joined with their visit point and
 * doctor, from the local SQLite database and splits them by estadoVisita into one list per state.
 * It prints the per-state counts as coloured HTML and lists one state's visits in a RecyclerView.
 * Loading runs in a fixed order inside onCreateView: iniciar binds the views, then cargarLista
 * fills visitaList and calls totales (labels, counters and state lists) and cargarDatos (summary
 * text). Only after that does iniciar give items to the spinner and listActual to the list, and
 * each spinner pick swaps in another state's list.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AEstadisticaVisita;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own spinner. Each selection builds a new RecyclerView adapter from one of the
 * per-state lists that totales built.
 */
public class F_EstadisticasVisitas extends Fragment implements AdapterView.OnItemSelectedListener {

    TextView tvDatosVisitas;
    RecyclerView recyclerView;
    Spinner spTipoVisitas;
    Preferencias preferencias;
    /**
     * Visits kept after the sales-permission filter, in query order, so visits with equal
     * estadoVisita sit next to each other.
     */
    List<T_Visita.Visita> visitaList;
    /**
     * The run of equal-state visits that totales is collecting. When the state changes, it is
     * handed to one of the per-state fields below.
     */
    List<T_Visita.Visita> listCarga;
    /**
     * Per-state lists filled by totales: listAsg holds state 0, listApro 1, listChIn 2, listCom 3
     * and listNoVis 6. Apart from listAsg, a field whose state has no visits is not assigned by a
     * load.
     */
    List<T_Visita.Visita> listAsg;
    List<T_Visita.Visita> listApro;
    List<T_Visita.Visita> listChIn;
    List<T_Visita.Visita> listCom;
    List<T_Visita.Visita> listNoVis;
    /**
     * The list currently shown. totales always leaves it equal to listAsg, and onItemSelected
     * replaces it.
     */
    List<T_Visita.Visita> listActual;
    /**
     * Spinner labels, appended by totales in the order the state runs close. A spinner position
     * indexes this list, and onItemSelected maps the label text back to its list.
     */
    ArrayList<String> items;
    /**
     * totales() zeroes all five fields before each count. Each counter is then set only when its
     * state appears in the loaded data.
     */
    int Asignadas, PorAprobar, CheckIn, Completada, NoVisita = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_estadisticas_visitas, container, false);

        iniciar(v);

        return v;
    }

    public void iniciar(View v){
        tvDatosVisitas = v.findViewById(R.id.totalVisitas);
        recyclerView = v.findViewById(R.id.rvEstadisticaVistas);
        spTipoVisitas = v.findViewById(R.id.spTipoVisita);

        preferencias = new Preferencias(getActivity());

        // items must exist before cargarLista because totales appends labels to it. A fresh list
        // on each view creation keeps labels from an earlier load out of the spinner.
        items = new ArrayList<>();

        // Loads synchronously. When it returns, items and listActual are ready for the two
        // adapters below.
        cargarLista();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, items);

        spTipoVisitas.setAdapter(arrayAdapter);
        spTipoVisitas.setOnItemSelectedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The first list shown is listActual, which is listAsg, matching the spinner's first
        // label, ASIGNADAS.
        recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
    }

    public void cargarLista(){
        visitaList = new ArrayList<>();

        // Opens a new Conexion for this read and closes it below once the cursor is consumed.
        SQLiteDatabase db = new Conexion(getContext()).getWritableDatabase();
        // Sorting by estadoVisita is what lets totales find each state as one contiguous run. The
        // inner joins drop any visit whose visit point or doctor row has no match.
        Cursor datos = db.rawQuery("SELECT * ," +
                "pMedicoIdVisita,pvIdVisita,nombreMedico,codigoMedico " +
                "FROM T_Visita INNER JOIN T_PuntosVisita ON " +
                "T_PuntosVisita.idPuntoVisita = T_Visita.pvIdVisita " +
                "INNER JOIN T_Medico ON T_Medico.idMedico = T_Visita.pMedicoIdVisita " +
                "ORDER BY estadoVisita", null);
        // An empty result skips the loop and leaves visitaList empty. totales then still lists
        // ASIGNADAS, with a count of 0.
        if (datos.moveToFirst()) {
            // i is the index the next kept visit gets. It rises only when a row is added, so
            // visitaList.get(i) below always reaches the visit just added.
            int i = 0;
            do {
                // Keeps the first 10 characters of fpVisita. A shorter value throws
                // StringIndexOutOfBoundsException and a null one NullPointerException, which ends
                // the load.
                String fecha = datos.getString(datos.getColumnIndex("fpVisita")).substring(0,10);

                // With the sales permission every row is kept. Without it, only rows with
                // TipoVisita 0 are kept.
                if (preferencias.getPermiteVentas()){
                    visitaList.add(new T_Visita.Visita(
                            datos.getInt(datos.getColumnIndex("idVisita")),
                            datos.getInt(datos.getColumnIndex("pMedicoIdVisita")),
                            datos.getInt(datos.getColumnIndex("userIdVisita")),
                            datos.getInt(datos.getColumnIndex("pvIdVisita")),
                            datos.getString(datos.getColumnIndex("espVisita")),
                            datos.getString(datos.getColumnIndex("planPromoVisita")),
                            "",
                            "",
                            datos.getInt(datos.getColumnIndex("estadoVisita")),
                            datos.getInt(datos.getColumnIndex("estVisita")),
                            "",
                            "",
                            datos.getInt(datos.getColumnIndex("diaVisita")),
                            datos.getInt(datos.getColumnIndex("semanaVisita")),
                            fecha,
                            datos.getString(datos.getColumnIndex("clasificacionVisita")),
                            datos.getString(datos.getColumnIndex("HorarioVisita")),
                            datos.getInt(datos.getColumnIndex("OrdenHorarioVisita")),
                            datos.getString(datos.getColumnIndex("OrdenHorarioVisita")),
                            datos.getInt(datos.getColumnIndex("imgIdMedico")),
                            datos.getString(datos.getColumnIndex("nombrePuntoVisita")),
                            datos.getString(datos.getColumnIndex("nombreReferenciaPuntoVisita")),
                            datos.getString(datos.getColumnIndex("direccionPuntoVisita")),
                            datos.getString(datos.getColumnIndex("latitudPuntoVisita")),
                            datos.getString(datos.getColumnIndex("longitudPuntoVisita")),
                            datos.getString(datos.getColumnIndex("razonSocialPuntoVisita")),
                            datos.getInt(datos.getColumnIndex("TipoVisita")),
                            datos.getInt(datos.getColumnIndex("MotivoId"))));

                    // The doctor's name and code come from the T_Medico join and are set after
                    // construction, since the constructor takes no such arguments.
                    visitaList.get(i).setNombreMedico(datos.getString(datos.getColumnIndex("nombreMedico")));
                    visitaList.get(i).setCodigoMedico(datos.getString(datos.getColumnIndex("codigoMedico")));
                    i++;
                }else{
                    if (datos.getInt(datos.getColumnIndex("TipoVisita")) == 0){
                        visitaList.add(new T_Visita.Visita(
                                datos.getInt(datos.getColumnIndex("idVisita")),
                                datos.getInt(datos.getColumnIndex("pMedicoIdVisita")),
                                datos.getInt(datos.getColumnIndex("userIdVisita")),
                                datos.getInt(datos.getColumnIndex("pvIdVisita")),
                                datos.getString(datos.getColumnIndex("espVisita")),
                                datos.getString(datos.getColumnIndex("planPromoVisita")),
                                "",
                                "",
                                datos.getInt(datos.getColumnIndex("estadoVisita")),
                                datos.getInt(datos.getColumnIndex("estVisita")),
                                "",
                                "",
                                datos.getInt(datos.getColumnIndex("diaVisita")),
                                datos.getInt(datos.getColumnIndex("semanaVisita")),
                                fecha,
                                datos.getString(datos.getColumnIndex("clasificacionVisita")),
                                datos.getString(datos.getColumnIndex("HorarioVisita")),
                                datos.getInt(datos.getColumnIndex("OrdenHorarioVisita")),
                                datos.getString(datos.getColumnIndex("OrdenHorarioVisita")),
                                datos.getInt(datos.getColumnIndex("imgIdMedico")),
                                datos.getString(datos.getColumnIndex("nombrePuntoVisita")),
                                datos.getString(datos.getColumnIndex("nombreReferenciaPuntoVisita")),
                                datos.getString(datos.getColumnIndex("direccionPuntoVisita")),
                                datos.getString(datos.getColumnIndex("latitudPuntoVisita")),
                                datos.getString(datos.getColumnIndex("longitudPuntoVisita")),
                                datos.getString(datos.getColumnIndex("razonSocialPuntoVisita")),
                                datos.getInt(datos.getColumnIndex("TipoVisita")),
                                datos.getInt(datos.getColumnIndex("MotivoId"))));

                        visitaList.get(i).setNombreMedico(datos.getString(datos.getColumnIndex("nombreMedico")));
                        visitaList.get(i).setCodigoMedico(datos.getString(datos.getColumnIndex("codigoMedico")));
                        i++;
                    }
                }
            } while (datos.moveToNext());
        }
        // Closed only after the loop, once every row has been copied into a Visita.
        datos.close();
        db.close();

        // totales must run before cargarDatos, which prints the counters totales sets.
        totales();
        cargarDatos();
    }

    public void cargarDatos(){
        // Total Visitas counts every kept visit, so it can exceed the sum of the five counters:
        // visits in a state with no case in totales, such as 4 or 5, are counted here but in none
        // of the others.
        String stringHtml =
                "<font color=\"#000000\">Total Visitas: "+visitaList.size() +"" +
                        "<br>Total Asignadas: </font> " +
                        "<font color=\"#21618c\">"+ Asignadas +"</font>" +
                        "<br>" +
                        "<font color=\"#000000\"> Total Por Aprobar: </font> " +
                        "<font color=\"#21618c\">"+ PorAprobar +"</font>" +
                        "<br>" +
                        "<font color=\"#000000\"> Total Check In: </font>" +
                        " <font color=\"#21618c\">"+ CheckIn +"</font>" +
                        "<br>" +
                        "<font color=\"#000000\"> Total Completada: </font>" +
                        " <font color=\"#21618c\">"+Completada+"</font>" +
                        "<br>" +
                        "<font color=\"#000000\"> Total No Visitadas: </font>" +
                        " <font color=\"#21618c\">"+NoVisita+"</font>" +
                        "<br>";
        // Html.fromHtml turns the font tags into coloured spans, with labels in #000000 and
        // numbers in #21618c.
        tvDatosVisitas.setText(Html.fromHtml(stringHtml));
    }

    // Groups the visits (ordered by estadoVisita) into one list per state and counts them
    public void totales(){
        listCarga = new ArrayList<>();
        // A view recreated on the same fragment loads again, so nothing from the last load is kept.
        Asignadas = PorAprobar = CheckIn = Completada = NoVisita = 0;
        listActual = null;
        // temporal holds the state of the run being collected and starts at 0, so state-0 visits
        // form the first run; contador counts that run's visits. Example: states 0,0,1,3,3,6 give
        // Asignadas 2, PorAprobar 1, Completada 2, NoVisita 1 and the labels ASIGNADAS, POR
        // APROBAR, COMPLETADAS, NO VISITADAS.
        int temporal = 0;
        int i = 0;
        int contador = 0;
        while (i < visitaList.size()){
            // A state change closes the run for temporal and starts a new run holding visit i.
            if (temporal != visitaList.get(i).getEstadoVisita()){
                if (temporal != 0){
                    switch (temporal){
                        case 1:
                            temporal = visitaList.get(i).getEstadoVisita();
                            PorAprobar = contador;
                            items.add("POR APROBAR");
                            listApro = listCarga;
                            listCarga = new ArrayList<>();
                            listCarga.add(visitaList.get(i));
                            if (listActual == null){
                                listActual = listApro;
                            }
                            break;
                        case 2:
                            temporal = visitaList.get(i).getEstadoVisita();
                            CheckIn = contador;
                            items.add("CHECK IN");
                            listChIn = listCarga;
                            listCarga = new ArrayList<>();
                            listCarga.add(visitaList.get(i));
                            if (listActual == null){
                                listActual = listChIn;
                            }
                            break;
                        case 3:
                            temporal = visitaList.get(i).getEstadoVisita();
                            Completada = contador;
                            items.add("COMPLETADAS");
                            listCom = listCarga;
                            listCarga = new ArrayList<>();
                            listCarga.add(visitaList.get(i));
                            if (listActual == null){
                                listActual = listCom;
                            }
                            break;
                        case 6:
                            NoVisita = contador;
                            items.add("NO VISITADAS");
                            listNoVis = listCarga;
                            listCarga = new ArrayList<>();
                            listCarga.add(visitaList.get(i));
                            if (listActual == null){
                                listActual = listNoVis;
                            }
                            temporal = 10;
                            break;
                        default:
                            // A run whose state has no case here (4 or 5, say) is not kept; the
                            // next run starts as in the other cases.
                            temporal = visitaList.get(i).getEstadoVisita();
                            listCarga = new ArrayList<>();
                            listCarga.add(visitaList.get(i));
                            break;
                    }
                }else{
                    // Closes the state-0 run. If the first visit is not state 0, this happens at i
                    // 0 with contador 0 and an empty listCarga, so ASIGNADAS is still listed, with
                    // 0.
                    temporal = visitaList.get(i).getEstadoVisita();
                    Asignadas = contador;
                    items.add("ASIGNADAS");
                    listAsg = listCarga;
                    listCarga = new ArrayList<>();
                    listCarga.add(visitaList.get(i));
                    // The state-0 run is always closed before any other, so listActual is set
                    // here. The same checks in the other branches find it already set.
                    if (listActual == null){
                        listActual = listAsg;
                    }
                }
                // contador restarts at 1 because the new run already holds visit i.
                contador = 1;
            }else {
                // Same state as the open run, so visit i joins it.
                listCarga.add(visitaList.get(i));
                contador += 1;
            }
            i++;
        }
        // After the loop the last run is still open and is closed here the same way. This switch
        // has no default, so a final run in a state without a case is not stored.
        if (temporal != 0){
            switch (temporal){
                case 1:
                    PorAprobar = contador;
                    items.add("POR APROBAR");
                    listApro = listCarga;
                    listCarga = new ArrayList<>();
                    if (listActual == null){
                        listActual = listApro;
                    }
                    break;
                case 2:
                    CheckIn = contador;
                    items.add("CHECK IN");
                    listChIn = listCarga;
                    listCarga = new ArrayList<>();
                    if (listActual == null){
                        listActual = listChIn;
                    }
                    break;
                case 3:
                    Completada = contador;
                    items.add("COMPLETADAS");
                    listCom = listCarga;
                    listCarga = new ArrayList<>();
                    if (listActual == null){
                        listActual = listCom;
                    }
                    break;
                case 6:
                    NoVisita = contador;
                    items.add("NO VISITADAS");
                    listNoVis = listCarga;
                    listCarga = new ArrayList<>();
                    if (listActual == null){
                        listActual = listNoVis;
                    }
                    break;
            }
        }else{
            // Also reached when visitaList is empty, since temporal is still 0; ASIGNADAS is then
            // listed with 0 and an empty listAsg.
            Asignadas = contador;
            items.add("ASIGNADAS");
            listAsg = listCarga;
            listCarga = new ArrayList<>();
            if (listActual == null){
                listActual = listAsg;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items, whose order depends on which states were found, so the label
        // text, not the position, picks the list. Example: with no state-1 or state-2 visits,
        // position 1 is COMPLETADAS and maps to listCom.
        String valor = items.get(position);

        int seleccionado;

        switch (valor) {
            case "ASIGNADAS":
                seleccionado = 0;
                break;
            case "POR APROBAR":
                seleccionado = 1;
                break;
            case "CHECK IN":
                seleccionado = 2;
                break;
            case "COMPLETADAS":
                seleccionado = 3;
                break;
            case "NO VISITADAS":
                // NO VISITADAS is state 6 in totales but code 4 here. These codes only choose a
                // branch below.
                seleccionado = 4;
                break;
            default:
                seleccionado = -1;
                break;
        }
        // Each case points listActual at the chosen list and builds a new adapter for it. The
        // default case rebuilds the adapter from the list already shown.
        switch (seleccionado) {
            case 0:
                listActual = listAsg;
                recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
                break;
            case 1:
                listActual = listApro;
                recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
                break;
            case 2:
                listActual = listChIn;
                recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
                break;
            case 3:
                listActual = listCom;
                recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
                break;
            case 4:
                listActual = listNoVis;
                recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
                break;
            default:
                recyclerView.setAdapter(new AEstadisticaVisita(getContext(), listActual, 0));
                break;
        }

        // The spinner also reports its initial selection once the adapter is set, so this toast
        // appears when the screen opens too.
        Toast.makeText(getContext(), "Visitas Cargadas", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Lists the visits with estadoVisita 0, 2 or 5 under one header per date, each header showing
 * completed/total counts for that day, with a menu that opens a map or filters by text.
 * onCreateView turns on the options menu and calls iniciar, which builds today's date string, sets
 * the vertical layout and calls cargarLista. cargarLista fills visitaList from a joined query,
 * sorts it, and has separarGrupos build grupos and install a VisitaAdapter. Search switches
 * between a flat AVisitas over matching visits and the grouped VisitaAdapter. visitaList and
 * grupos are shared state, and aVisitas exists only after a menu item has been chosen.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.VisitaAdapter;
import com.renrarel.schmidts_pharmas2.activity.MapsPuntosVisita;
import com.renrarel.schmidts_pharmas2.adapters.AVisitas;
import com.renrarel.schmidts_pharmas2.pojo.Group;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class F_Visitas extends Fragment implements View.OnClickListener {

    //Recycler View Objects
    RecyclerView recyclerView;

    //variables
    Preferencias preferencias;
    /**
     * Set in iniciar to today's date as yyyy-MM-dd. cargarLista and separarGrupos use their own
     * local variables with the same name.
     */
    String fecha;
    int ano;
    int mes;
    int dia;

    //lista
    ArrayList<Group> grupos;
    List<T_Visita.Visita> visitaList;
    //adaptadores
    AVisitas aVisitas;

    //Menu search
    MenuItem search;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_visitas, container, false);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        iniciar(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_visitas,menu);
        // The item is kept so the search branch can fetch its action view later.
        search=menu.findItem(R.id.menu_visita_lupa);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //seleccionar item del menu appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_visita_mapa:
                // The adapter is rebuilt from the current visitaList before the map starts. The
                // intent carries no extras.
                aVisitas = new AVisitas(getActivity(),visitaList);
                Intent intent=new Intent(getContext(), MapsPuntosVisita.class);
                startActivity(intent);

                return true;
            case R.id.menu_visita_lupa:
                // aVisitas is created before the listener is attached, so the listener's null
                // checks pass from the first keystroke.
                aVisitas = new AVisitas(getActivity(),visitaList);
                SearchView searchView=(SearchView) MenuItemCompat.getActionView(search);

                search(searchView);
                return true;

                default:
                    return super.onOptionsItemSelected(item);
        }
    }

    private void search(final SearchView searchView){

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(aVisitas != null){
                    if(!query.isEmpty()){
                        // The full list is put back into the adapter before getFilterList is
                        // called, so each query runs with every loaded visit in the adapter rather
                        // than the last filtered subset.
                        aVisitas.setVisitaList(visitaList);
                        // The same adapter is detached and then reattached around the list swap,
                        // which makes the RecyclerView bind it again with the filtered list.
                        recyclerView.setAdapter(null);
                        final List<T_Visita.Visita> filterList = aVisitas.getFilterList(query);
                        aVisitas.setVisitaList(filterList);
                        recyclerView.setAdapter(aVisitas);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if(aVisitas != null){
                    if(!newText.isEmpty()){
                        aVisitas.setVisitaList(visitaList);
                        recyclerView.setAdapter(null);
                        final List<T_Visita.Visita> filterList = aVisitas.getFilterList(newText);
                        aVisitas.setVisitaList(filterList);
                        recyclerView.setAdapter(aVisitas);
                    }
                }
                // Clearing the text returns to the grouped view through a fresh VisitaAdapter over
                // the grupos built at load time.
                if (newText.isEmpty()){
                    VisitaAdapter groupAdapter= new VisitaAdapter(grupos,getActivity());
                    recyclerView.setAdapter(groupAdapter);
                }

                return true;
            }
        });
    }

    public void iniciar(View view) {
        Calendar c = Calendar.getInstance();
        ano = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. For example, a raw value of 2 becomes 3,
        // and two turns "3" into "03".
        mes = c.get(Calendar.MONTH) + 1;
        dia = c.get(Calendar.DAY_OF_MONTH);
        fecha = ano + "-" + two("" + mes) + "-" + two("" + dia);
        getActivity().setTitle("Visitas");
        preferencias = new Preferencias(getActivity());
        recyclerView=view.findViewById(R.id.rcListCentroMedico);
        //asignar layout vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        cargarLista();

    }
    /**
     * Prefixes a zero only to a one-character string. For example, "7" becomes "07", while "12" or
     * "" are returned unchanged.
     */
    public String two(String x) {
        if (x.length() == 1) {
            x = "0" + x;
        }
        return x;
    }
    private void cargarLista(){

            grupos = new ArrayList<>();
            visitaList = new ArrayList<>();
            String fecha;
            Conexion conexion = new Conexion(getContext());
            SQLiteDatabase db = conexion.getWritableDatabase();


            String sql = "SELECT * ,pMedicoIdVisita,pvIdVisita FROM T_Visita " +
                    "INNER JOIN T_PuntosVisita ON T_PuntosVisita.idPuntoVisita = T_Visita.pvIdVisita " +
                    "INNER JOIN T_Medico ON T_Medico.idMedico = T_Visita.pMedicoIdVisita";
            Cursor res = db.rawQuery(sql, null);

            if (res.moveToFirst()) {
                do {


                    // Only visits with estadoVisita 0, 5 or 2 reach the list; every other state is
                    // skipped.
                    if (res.getInt(res.getColumnIndex("estadoVisita")) == 0  || res.getInt(res.getColumnIndex("estadoVisita")) == 5 || res.getInt(res.getColumnIndex("estadoVisita")) == 2){
                        fecha = res.getString(res.getColumnIndex("fpVisita"));
                        fecha = fecha.substring(0, 10);
                        // When getPermiteVentas is true, every matching visit is added. Otherwise
                        // only visits with TipoVisita 0 are added; the two constructor calls are
                        // otherwise identical.
                        if (preferencias.getPermiteVentas()) {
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
                        } else {
                            if (res.getInt(res.getColumnIndex("TipoVisita")) == 0) {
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
                        }

                    }
                } while (res.moveToNext());
            }



            // separarGrupos gathers runs of consecutive equal dates, so visits with the same date
            // must be adjacent. The order comes from T_Visita.Visita's own compareTo.
            ordenarLista();
            separarGrupos();
            // The cursor is closed only after grouping. separarGrupos opens separate connections
            // through infoEstadoVisitas for each date.
            res.close();
            db.close();


    }

    // agrupa las visitas ordenadas por fecha
    private void separarGrupos() {
        // stringList holds each date in the order first met, and list holds that date's visits at
        // the same index. The second loop relies on the two lists staying parallel.
        ArrayList<String> stringList = new ArrayList<>();
        ArrayList<List<T_Visita.Visita>> list = new ArrayList<>();


            for(int i = 0; i < visitaList.size();i++){

                T_Visita.Visita child = visitaList.get(i);
                String title = child.getFpVisita();

                // A date already in stringList is skipped. With a sorted list, this happens only
                // when a run was cut short.
                if(!stringList.contains(title)){
                    stringList.add(title);
                    List<T_Visita.Visita> childList = new ArrayList<>();
                    // Walks i through the run of rows sharing this date and keeps only those with
                    // getEsVisita() == 1. A run with none of them still adds a header with an
                    // empty child list.
                    while (i < visitaList.size() && child.getFpVisita().equals(visitaList.get(i).getFpVisita())){
                        if(visitaList.get(i).getEsVisita()==1){
                        childList.add(visitaList.get(i));
                        }

                        i++;
                    }
                    list.add(childList);
                    // Steps back one so the for loop's increment lands on the first row of the
                    // next date. For example, with dates A, A, B the inner loop stops at i = 2,
                    // i-- gives 1, and the loop moves to 2, starting B's group.
                    i--;
                }
            }

            for (int i = 0; i < list.size(); i++) {
                String fecha= stringList.get(i);
                SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd");
                Date date= null;
                try
                {
                    // Parses the ten-character date kept by cargarLista. If parsing fails, date
                    // stays null when it reaches cal.setTime.
                    date = formateador.parse(fecha);

                }
                catch(Exception ex)
                {

                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
               // Builds the header as day name, day of month, month number and year, with no zero
               // padding. For example, a Monday the 5th of March gives "Lunes, 5/3/" followed by
               // the year.
               String dateFinal= getDay(cal.get(Calendar.DAY_OF_WEEK))+", "+cal.get(Calendar.DAY_OF_MONTH)+"/"+getMonth(cal.get(Calendar.MONTH))+"/"+cal.get(Calendar.YEAR);
                // The counts come from a separate query over every visit on that date, not only
                // the rows shown in this group.
                String dia=infoEstadoVisitas(fecha);

                Group group = new Group(dateFinal,dia ,list.get(i));
                grupos.add(group);
            }
            VisitaAdapter groupAdapter= new VisitaAdapter(grupos,getActivity());
            recyclerView.setAdapter(groupAdapter);


    }
    /**
     * Runs two count(*) queries for one date (both requiring estVisita = 1) and returns
     * "completed/total". completed counts rows with estadoVisita 6, 3 or 1. For example, 4
     * completed out of 10 gives "4/10".
     */
    private String infoEstadoVisitas(String fVisita){
        SQLiteDatabase db = new Conexion(getContext()).getWritableDatabase();
        String totalVisitas="";
        String visitasCompletadas="";
        String sql="select count(*) from T_Visita where date(fpVisita) = ? and estVisita = 1;";
        Cursor res=db.rawQuery(sql,new String[]{fVisita});
        // A count(*) query always yields exactly one row, so moveToFirst lands on it even when
        // nothing matches, and the count is then "0".
        res.moveToFirst();
        totalVisitas=res.getString(res.getColumnIndex(res.getColumnName(0)));

        sql="select count(*) from T_Visita where date(fpVisita) = ? and estadoVisita IN (6, 3, 1)and estVisita = 1;";
        Cursor res2=db.rawQuery(sql,new String[]{fVisita});
        res2.moveToFirst();
        visitasCompletadas=res2.getString(res2.getColumnIndex(res2.getColumnName(0)));
        res.close();
        res2.close();
        db.close();
        return visitasCompletadas+"/"+totalVisitas;
    }

    private void ordenarLista(){
        Collections.sort(visitaList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Maps a Calendar DAY_OF_WEEK constant to its Spanish name; any other value gives "".
     */
    private String getDay(int day){
        String day_string="";
        switch (day){
            case Calendar.SUNDAY:
                day_string="Domingo";
                break;
            case Calendar.MONDAY:
                day_string="Lunes";
                break;
            case Calendar.TUESDAY:
                day_string="Martes";
                break;
            case Calendar.WEDNESDAY:
                day_string="Miércoles";
                break;
            case Calendar.THURSDAY:
                day_string="Jueves";
                break;
            case Calendar.FRIDAY:
                day_string="Viernes";
                break;
            case Calendar.SATURDAY:
                day_string="Sábado";
                break;
        }
        return day_string;
    }

    /**
     * Turns Calendar's zero-based month into its one-based number as text, so 0 gives "1" and 11
     * gives "12"; a value outside 0 to 11 gives "".
     */
    private String getMonth(int month){
        String month_string="";
        switch (month){
            case 0:
                month_string="1";
                break;
            case 1:
                month_string="2";
                break;
            case 2:
                month_string="3";
                break;
            case 3:
                month_string="4";
                break;
            case 4:
                month_string="5";
                break;
            case 5:
                month_string="6";
                break;
            case 6:
                month_string="7";
                break;
            case 7:
                month_string="8";
                break;
            case 8:
                month_string="9";
                break;
            case 9:
                month_string="10";
                break;
            case 10:
                month_string="11";
                break;
            case 11:
                month_string="12";
                break;
        }
        return month_string;
    }

}

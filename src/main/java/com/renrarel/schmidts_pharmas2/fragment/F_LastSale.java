/*
 * Shows the phone's stored last sales grouped by doctor, with a toolbar search that swaps in a
 * flat, filtered list. On view creation, iniciar computes today's date, sets up the RecyclerView
 * and calls cargarLista. cargarLista reads every T_UltimaVenta row ordered by idMedico, attaches
 * its detail lines and the doctor's first visit, and keeps only sales that found a visit.
 * separarGrupos then cuts that list into runs of the same doctor and binds a grouped adapter.
 * Search filters listVentas through AUltimasVentas, and clearing the query rebinds a grouped
 * adapter over the grupos built at load time.
 */
package com.renrarel.schmidts_pharmas2.fragment;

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
import com.renrarel.schmidts_pharmas2.UltimaVentaAdapter;
import com.renrarel.schmidts_pharmas2.adapters.AUltimasVentas;
import com.renrarel.schmidts_pharmas2.pojo.GroupUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class F_LastSale extends Fragment implements View.OnClickListener{

    /**
     * Shared by the grouped and the flat adapter; each view switch is a setAdapter call on this
     * one list.
     */
    RecyclerView recyclerView;
    /**
     * Built once per cargarLista by separarGrupos and reused as-is whenever the search query
     * becomes empty, so it is not re-read from the database.
     */
    ArrayList<GroupUltimaVenta> grupos;
    /**
     * Every loaded sale that has a visit, in idMedico order; the source for both the groups and
     * each search filter.
     */
    List<T_UltimaVenta.UltimaVenta> listVentas;
    //objeto para menu del toolbar
    MenuItem search;
    /**
     * Rebuilt over listVentas on each tap of the search icon; the search callbacks check it for
     * null before filtering.
     */
    AUltimasVentas aUltimasVentas;
    /**
     * Today's date as year-MM-dd, e.g. month 3 and day 7 give "-03-07" after the year.
     */
    String fecha;
    int ano;
    /**
     * One-based month, because Calendar.MONTH counts from 0.
     */
    int mes;
    int dia;
    /**
     * Read once per loaded sale to choose how its visit is built.
     */
    Preferencias preferencias;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitas, container, false);
        // Without this the fragment's onCreateOptionsMenu is not called and the search icon never
        // appears.
        setHasOptionsMenu(true);
        // The whole database load runs here, on the main thread, before the view is returned.
        iniciar(view);
        return view;
    }

    //menu del toolbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_visitas, menu);
        // Kept so onOptionsItemSelected can get the SearchView from this item's action view.
        search = menu.findItem(R.id.menu_visita_lupa);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //acciones que pasan en el menu del toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_visita_lupa:
                // A fresh flat adapter over all sales is made on each tap of the search icon.
                // Until then aUltimasVentas is null, and the query callbacks do nothing except restore
                // on an empty query.
                aUltimasVentas = new AUltimasVentas(getActivity(),listVentas);
                // Setting the listener again on each tap replaces the previous one, so only one
                // listener is active.
                search((SearchView)MenuItemCompat.getActionView(search));

                return true;

            // The map item is consumed with no action.
            case R.id.menu_visita_mapa:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Metodo para buscar en el menu del toolbar lupa
    private void search(SearchView searchView) {
        // Submit and text change filter the same way; only text change also handles the empty
        // query.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (aUltimasVentas != null) {
                    if (!query.isEmpty()) {
                        // The adapter is reset to the full list before filtering, so each
                        // keystroke filters all sales rather than the last result; without it,
                        // deleting characters could never widen the list.
                        aUltimasVentas.setVentaList(listVentas);
                        // Detaching and reattaching the adapter around the list swap makes the
                        // RecyclerView rebind every row from the new list.
                        recyclerView.setAdapter(null);
                        List<T_UltimaVenta.UltimaVenta> listAux = aUltimasVentas.getFilterList(query);
                        aUltimasVentas.setVentaList(listAux);
                        recyclerView.setAdapter(aUltimasVentas);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (aUltimasVentas != null) {
                    if (!query.isEmpty()) {
                        aUltimasVentas.setVentaList(listVentas);
                        recyclerView.setAdapter(null);
                        List<T_UltimaVenta.UltimaVenta> listAux = aUltimasVentas.getFilterList(query);
                        aUltimasVentas.setVentaList(listAux);
                        recyclerView.setAdapter(aUltimasVentas);
                    }
                }
                // REDO YOUR INITIAL QUERY
                if(query.isEmpty()){
                    // A new grouped adapter over the load-time grupos replaces whichever adapter
                    // was showing.
                    UltimaVentaAdapter adapter = new UltimaVentaAdapter(grupos,getActivity());
                    recyclerView.setAdapter(adapter);
                }

                return true;
            }
        });
    }

    //cargar object visual
    public void iniciar(View view) {
        Calendar c = Calendar.getInstance();
        ano =c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives the calendar month, e.g. 0 becomes 1.
        mes = c.get(Calendar.MONTH)+1;
        dia = c.get(Calendar.DATE);
        // two pads the one-digit month and day so the string has a fixed year-MM-dd form.
        fecha = ano+"-"+two(""+mes)+"-"+ two(""+dia);
        //titulo del frangment
        getActivity().setTitle("Ultimas Ventas");
        preferencias = new Preferencias(getActivity());
        // Vertical linear layout, not reversed, so rows follow list order.
        recyclerView = view.findViewById(R.id.rcListCentroMedico);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //cargar la lista inicial
        cargarLista();

    }

    /**
     * Left-pads a one-character string with "0", e.g. "7" becomes "07"; strings of any other
     * length come back unchanged.
     */
    public String two(String dato){
        if(dato.length() == 1){
            return "0"+dato;
        }
        return dato;
    }

    /**
     * Builds listVentas from the local database, then hands off to separarGrupos and closes the
     * database. The database stays open while separarGrupos binds the adapter.
     */
    private void cargarLista() {
        // New lists on each call, so a reload cannot append duplicates to the previous result.
        grupos = new ArrayList<>();
        listVentas = new ArrayList<>();
        T_UltimaVenta.UltimaVenta ultimaVenta;
        T_DetalleUltimaVenta.DetalleUltimaVenta ulDetalle;

        Conexion conexion = new Conexion(getContext());
        SQLiteDatabase db = conexion.getWritableDatabase();
        // The ORDER BY idMedico is what makes separarGrupos correct: it groups only consecutive
        // sales of the same doctor, so without the order one doctor could appear in several
        // groups.
        Cursor cursorVentas = db.rawQuery("SELECT * " +
                " FROM T_UltimaVenta " +
                "ORDER BY idMedico",null);

        T_DetalleUltimaVenta detalleUltimaVenta = new T_DetalleUltimaVenta(getContext());
        Cursor detalle;

        if (cursorVentas.moveToFirst()){
            do {
                // Keeps the first ten characters, the date part of a stored timestamp; a value
                // shorter than ten characters throws StringIndexOutOfBoundsException, and a null
                // one throws NullPointerException.
                String fechaVenta = cursorVentas.getString(cursorVentas.getColumnIndex("fecha")).substring(0,10);

                ultimaVenta = new T_UltimaVenta.UltimaVenta();
                ultimaVenta.setIdUltimaVenta(cursorVentas.getInt(cursorVentas.getColumnIndex("idUltimaVenta")));
                ultimaVenta.setIdPerfilMedico(cursorVentas.getInt(cursorVentas.getColumnIndex("idMedico")));
                ultimaVenta.setCodigo(cursorVentas.getString(cursorVentas.getColumnIndex("codigo")));
                ultimaVenta.setFecha(fechaVenta);
                ultimaVenta.setTotal(cursorVentas.getDouble(cursorVentas.getColumnIndex("total")));
                ultimaVenta.setDescuentoTotal(cursorVentas.getDouble(cursorVentas.getColumnIndex("descuentoTotal")));

                // Cursor over this sale's detail rows, closed at the end of this step whether or
                // not it had rows.
                detalle = detalleUltimaVenta.getDetalle(ultimaVenta.getIdUltimaVenta());

                if (detalle.moveToFirst()){
                    do {
                        ulDetalle = new T_DetalleUltimaVenta.DetalleUltimaVenta();
                        ulDetalle.setIdUltimaVenta(detalle.getInt(detalle.getColumnIndex("idUltimaVenta")));
                        ulDetalle.setIdProducto(detalle.getInt(detalle.getColumnIndex("idProducto")));
                        ulDetalle.setNombreProducto(detalle.getString(detalle.getColumnIndex("nombreProducto")));
                        ulDetalle.setCandtidad(detalle.getInt(detalle.getColumnIndex("cantidad")));
                        ulDetalle.setDescuento(detalle.getDouble(detalle.getColumnIndex("descuento")));
                        ulDetalle.setPrecio(detalle.getDouble(detalle.getColumnIndex("precioVentaUnitaria")));
                        ulDetalle.setSubTotal(detalle.getDouble(detalle.getColumnIndex("subTotal")));

                        // Lines are appended to the list the sale object itself holds, in cursor
                        // order.
                        ultimaVenta.getDetalle().add(ulDetalle);
                    }while (detalle.moveToNext());
                }
                detalle.close();

                // The int doctor id is concatenated into the SQL, joining each of that doctor's
                // visits with its visit point and doctor rows.
                Cursor cursor = db.rawQuery("SELECT *" +
                        " ,pMedicoIdVisita" +
                        ",pvIdVisita" +
                        ",nombreMedico" +
                        " FROM T_Visita " +
                        "INNER JOIN T_PuntosVisita ON T_PuntosVisita.idPuntoVisita = T_Visita.pvIdVisita " +
                        "INNER JOIN T_Medico ON T_Medico.idMedico = T_Visita.pMedicoIdVisita " +
                        "WHERE T_Visita.pMedicoIdVisita = " + ultimaVenta.getIdPerfilMedico(),null);

                // Only the first joined row is read; a doctor with several visits contributes just
                // that one, and a doctor with none leaves the sale's visit null.
                if (cursor.moveToFirst()){
                    // The visit's timestamp is cut to its date in the same way as the sale's, with
                    // the same failure on short or null values.
                    String fecV = cursor.getString(cursor.getColumnIndex("fpVisita")).substring(0,10);
                    if (preferencias.getPermiteVentas()) {
                        // The visit is built from the joined row, with fecV in place of the raw
                        // fpVisita and nombreMedico taken from T_Medico.
                        T_Visita.Visita visita = new T_Visita.Visita(
                                cursor.getInt(cursor.getColumnIndex("idVisita")),
                                cursor.getInt(cursor.getColumnIndex("pMedicoIdVisita")),
                                cursor.getInt(cursor.getColumnIndex("userIdVisita")),
                                cursor.getInt(cursor.getColumnIndex("pvIdVisita")),
                                cursor.getString(cursor.getColumnIndex("espVisita")),
                                cursor.getString(cursor.getColumnIndex("planPromoVisita")),
                                "",
                                "",
                                cursor.getInt(cursor.getColumnIndex("estadoVisita")),
                                cursor.getInt(cursor.getColumnIndex("estVisita")),
                                "",
                                "",
                                cursor.getInt(cursor.getColumnIndex("diaVisita")),
                                cursor.getInt(cursor.getColumnIndex("semanaVisita")),
                                fecV,
                                cursor.getString(cursor.getColumnIndex("clasificacionVisita")),
                                cursor.getString(cursor.getColumnIndex("HorarioVisita")),
                                cursor.getInt(cursor.getColumnIndex("OrdenHorarioVisita")),
                                cursor.getString(cursor.getColumnIndex("nombreMedico")),
                                cursor.getInt(cursor.getColumnIndex("imgIdMedico")),
                                cursor.getString(cursor.getColumnIndex("nombrePuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("nombreReferenciaPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("direccionPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("latitudPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("longitudPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("razonSocialPuntoVisita")),
                                cursor.getInt(cursor.getColumnIndex("TipoVisita")),
                                cursor.getInt(cursor.getColumnIndex("MotivoId"))
                        );

                        ultimaVenta.setVisita(visita);
                    }else {
                        T_Visita.Visita visita = new T_Visita.Visita(
                                cursor.getInt(cursor.getColumnIndex("idVisita")),
                                cursor.getInt(cursor.getColumnIndex("pMedicoIdVisita")),
                                cursor.getInt(cursor.getColumnIndex("userIdVisita")),
                                cursor.getInt(cursor.getColumnIndex("pvIdVisita")),
                                cursor.getString(cursor.getColumnIndex("espVisita")),
                                cursor.getString(cursor.getColumnIndex("planPromoVisita")),
                                "",
                                "",
                                cursor.getInt(cursor.getColumnIndex("estadoVisita")),
                                cursor.getInt(cursor.getColumnIndex("estVisita")),
                                "",
                                "",
                                cursor.getInt(cursor.getColumnIndex("diaVisita")),
                                cursor.getInt(cursor.getColumnIndex("semanaVisita")),
                                fecV,
                                cursor.getString(cursor.getColumnIndex("clasificacionVisita")),
                                cursor.getString(cursor.getColumnIndex("HorarioVisita")),
                                cursor.getInt(cursor.getColumnIndex("OrdenHorarioVisita")),
                                cursor.getString(cursor.getColumnIndex("nombreMedico")),
                                cursor.getInt(cursor.getColumnIndex("imgIdMedico")),
                                cursor.getString(cursor.getColumnIndex("nombrePuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("nombreReferenciaPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("direccionPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("latitudPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("longitudPuntoVisita")),
                                cursor.getString(cursor.getColumnIndex("razonSocialPuntoVisita")),
                                cursor.getInt(cursor.getColumnIndex("TipoVisita")),
                                cursor.getInt(cursor.getColumnIndex("MotivoId"))
                        );
                        ultimaVenta.setVisita(visita);

                    }
                }
                // Closed on each pass, whether or not a visit row was found.
                cursor.close();

                // A sale is listed under its doctor's visit, so one whose doctor has no visit on
                // the phone is left out rather than grouped under no name.
                if (ultimaVenta.getVisita() != null) listVentas.add(ultimaVenta);
            }while (cursorVentas.moveToNext());
            cursorVentas.close();
        }

        // Runs even when no sale was loaded, which then binds an adapter over an empty grupos.
        separarGrupos();

        db.close();

    }

    /**
     * Cuts listVentas into runs of equal idMedico. For ids [4,4,7,9,9,9]: i=0 collects indexes 0–1
     * and stops at 7; i becomes 1 and the loop's ++ makes it 2. Index 2 alone forms [7], then i=3
     * collects 3–5. The result is three groups of sizes 2, 1 and 3.
     */
    private void separarGrupos(){
        List<List<T_UltimaVenta.UltimaVenta>> grupoVentas = new ArrayList<List<T_UltimaVenta.UltimaVenta>>();
        for (int i = 0;i < listVentas.size(); i++){
            T_UltimaVenta.UltimaVenta  ultimaVenta = listVentas.get(i);

            List<T_UltimaVenta.UltimaVenta> listAux = new ArrayList<>();

            // agrupa las ventas consecutivas del mismo medico
            for (int j = i;j < listVentas.size(); j++){
                int idA = listVentas.get(j).getIdPerfilMedico();
                if (ultimaVenta.getIdPerfilMedico() == idA) {
                    listAux.add(listVentas.get(j));
                }else {
                    break;
                }
            }
            grupoVentas.add(listAux);
            // Skips the sales just grouped; with the loop's ++ this lands i on the first sale of
            // the next run.
            i = i + (listAux.size() - 1);
        }

        for (int i = 0;i < grupoVentas.size(); i++){
            // get(0) always exists because each group is non-empty, and getVisita is non-null
            // because only sales with a visit reach listVentas; the group's title is that visit's
            // doctor name.
            GroupUltimaVenta grupo = new GroupUltimaVenta(grupoVentas.get(i).get(0).getVisita().getNombreMedico(),grupoVentas.get(i));
            grupos.add(grupo);
        }

        final UltimaVentaAdapter adapter = new UltimaVentaAdapter(grupos,getActivity());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Returns "done/total" for the day given: total counts that day's visits with estVisita = 1,
     * done counts those also in estadoVisita 6, 3 or 1. For example, 5 of 8 gives "5/8".
     */
    private String infoEstadoVisitas(String dia){
        String totalVisitas = "";
        String realizados = "";

        Conexion conexion =  new Conexion(getContext());
        SQLiteDatabase db = conexion.getWritableDatabase();

        // SQLite's date() yields YYYY-MM-DD, so dia must be in that form to match, as fecha is.
        Cursor cursor = db.rawQuery("select count(*) from T_Visita where date(fpVisita) = ? and estVisita = 1;", new String[]{dia});
        cursor.moveToFirst();
        // Reads the first column, the count, as text.
        totalVisitas = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
        String query = "select count(*) from T_Visita where date(fpVisita) = ? and estadoVisita IN (6, 3, 1)and estVisita = 1;";
        Cursor cursorVisitasRealizadas = db.rawQuery(query, new String[]{dia});

        cursorVisitasRealizadas.moveToFirst();
        realizados = cursorVisitasRealizadas.getString(cursorVisitasRealizadas.getColumnIndex(cursorVisitasRealizadas.getColumnName(0)));
        db.close();

        return realizados+"/"+totalVisitas;
    }

    /**
     * Sorts listVentas in place by UltimaVenta's own ordering; grouping afterwards still needs
     * idMedico runs to be consecutive.
     */
    private void ordenarLista() {
        Collections.sort(listVentas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Maps a Calendar day-of-week constant to its Spanish name; any other value returns an empty
     * string.
     */
    private String getDay(int dayOfWeek){
        String dia ="";
        switch (dayOfWeek){
            case Calendar.SUNDAY:
                dia = "Domingo";
                break;
            case Calendar.MONDAY:
                dia = "Lunes";
                break;
            case Calendar.TUESDAY:
                dia = "Martes";
                break;
            case Calendar.WEDNESDAY:
                dia = "Miércoles";
                break;
            case Calendar.THURSDAY:
                dia = "Jueves";
                break;
            case Calendar.FRIDAY:
                dia = "Viernes";
                break;
            case Calendar.SATURDAY:
                dia = "Sábado";
                break;
        }
        return dia;
    }
    /**
     * Turns a zero-based Calendar month into an unpadded one-based string, e.g. 2 gives "3";
     * values outside 0–11 return an empty string.
     */
    private String getMonth(int mes){
        String m = "";
        switch (mes){
            case 0:
                m = "1";
                break;
            case 1:
                m = "2";
                break;
            case 2:
                m = "3";
                break;
            case 3:
                m = "4";
                break;
            case 4:
                m = "5";
                break;
            case 5:
                m = "6";
                break;
            case 6:
                m = "7";
                break;
            case 7:
                m = "8";
                break;
            case 8:
                m = "9";
                break;
            case 9:
                m = "10";
                break;
            case 10:
                m = "11";
                break;
            case 11:
                m = "12";
                break;
        }
        return m;
    }
}

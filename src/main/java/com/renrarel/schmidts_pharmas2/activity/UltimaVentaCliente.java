/*
 * Loads the sales stored for the doctor whose id is in PasoDeParametros.ID_MEDICO and lists them
 * in a RecyclerView under a header that shows the doctor's name and the number of sales. onCreate
 * calls iniciar, which opens the database and runs cargarDatos before it touches any view, because
 * the header needs the finished list size. For each sale row, cargarDatos reads its detail lines
 * through T_DetalleUltimaVenta. It then joins the visit, visit-point and doctor tables to attach
 * one visit to the sale. The list field is shared: cargarDatos replaces it, and iniciar passes
 * that same instance to the adapter.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AUltimaVentaCliente;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.ArrayList;
import java.util.List;

public class UltimaVentaCliente extends Activity{

    /**
     * Opened in iniciar and used by cargarDatos, so it must be set before cargarDatos runs.
     */
    SQLiteDatabase db;
    TextView tvTitle;
    RecyclerView rvVentas;
    /**
     * cargarDatos replaces it with a new list on each call. The adapter receives this same list,
     * so the count in the header and the rows shown come from one collection.
     */
    List<T_UltimaVenta.UltimaVenta> list;
    /**
     * cargarDatos reads the sales permission from it, so it has to exist before the data is
     * loaded.
     */
    Preferencias preferencias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ultima_venta_cliente);
        iniciar();
    }

    /**
     * The order of steps matters. cargarDatos needs preferencias and db, and list.size() in the
     * header would throw if cargarDatos had not yet set list.
     */
    public void iniciar(){
        preferencias= new Preferencias(this);
        db=new Conexion(this).getWritableDatabase();
        cargarDatos();
        // If the extra is missing this is null, and string concatenation prints it as the text
        // "null" in the header.
        String nombre= getIntent().getStringExtra("Nombre_Medico");
        tvTitle=findViewById(R.id.tvTitle);
        rvVentas=findViewById(R.id.rvVentas);
        // The label and the count are wrapped in black font tags and the two lines are joined with
        // a br tag. With three sales, the second line reads "Total Ventas: 3".
        String texto = "<font color=\"#000000\">Nombre Medico: " + nombre +"<br>"
                        + "Total Ventas: " + "</font> "+"<font color=\"#000000\">" + list.size() + "</font><br>";
        tvTitle.setText(Html.fromHtml(texto));
        rvVentas.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        rvVentas.setAdapter(new AUltimaVentaCliente(this,list,0));
    }

    /**
     * Builds list in the order SQLite gives to the fecha column. Text values sort character by
     * character. For each sale it uses three cursors: the sales cursor, one detail cursor and one
     * visit cursor. The two inner cursors are closed before the next sale is read.
     */
    public void cargarDatos(){
        Cursor cursor=db.rawQuery(" SELECT  * FROM T_UltimaVenta WHERE T_UltimaVenta.idMedico = "+ PasoDeParametros.ID_MEDICO+" ORDER BY fecha",null );
        list = new ArrayList<>();
        T_DetalleUltimaVenta uv= new T_DetalleUltimaVenta(this);
        // If the query returns no rows the loop is skipped and list stays empty, so the header
        // shows a count of 0.
        if (cursor!=null && cursor.moveToFirst()){
            do {
                // Keeps the first ten characters, which is the date part of a value laid out as
                // YYYY-MM-DD hh:mm:ss. A stored value shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                String fecha=cursor.getString(cursor.getColumnIndex("fecha")).substring(0,10);
                T_UltimaVenta.UltimaVenta ultimaVenta = new T_UltimaVenta.UltimaVenta();
                ultimaVenta.setIdUltimaVenta(cursor.getInt(cursor.getColumnIndex("idUltimaVenta")));
                ultimaVenta.setIdPerfilMedico(cursor.getInt(cursor.getColumnIndex("idMedico")));
                ultimaVenta.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                ultimaVenta.setFecha(fecha);
                ultimaVenta.setTotal(cursor.getDouble(cursor.getColumnIndex("total")));
                ultimaVenta.setDescuentoTotal(cursor.getDouble(cursor.getColumnIndex("descuentoTotal")));

                // One detail cursor per sale, keyed by the sale id just read. It is closed before
                // the visit query runs.
                Cursor dUV= uv.getDetalle(ultimaVenta.getIdUltimaVenta());
                // A sale with no detail rows adds nothing to its detail list.
                if (dUV.moveToFirst()){
                    do {
                        T_DetalleUltimaVenta.DetalleUltimaVenta detalle= new T_DetalleUltimaVenta.DetalleUltimaVenta();
                        detalle.setIdUltimaVenta(dUV.getInt(dUV.getColumnIndex("idUltimaVenta")));
                        detalle.setIdProducto(dUV.getInt(dUV.getColumnIndex("idProducto")));
                        detalle.setNombreProducto(dUV.getString(dUV.getColumnIndex("nombreProducto")));
                        detalle.setCandtidad(dUV.getInt(dUV.getColumnIndex("cantidad")));
                        detalle.setDescuento(dUV.getDouble(dUV.getColumnIndex("descuento")));
                        detalle.setPrecio(dUV.getDouble(dUV.getColumnIndex("precioVentaUnitaria")));
                        detalle.setSubTotal(dUV.getDouble(dUV.getColumnIndex("subTotal")));
                        ultimaVenta.getDetalle().add(detalle);
                    }while (dUV.moveToNext());
                }
                dUV.close();

                // The visit is looked up by the sale's doctor id, which the sales query already
                // limited to PasoDeParametros.ID_MEDICO, so every sale in the list runs the same
                // join. The inner joins drop visits that have no matching visit-point row or
                // doctor row.
                Cursor visitaCursor=db.rawQuery("SELECT * ," +
                        "pMedicoIdVisita,pvIdVisita," +
                        "nombreMedico " +
                        "FROM T_Visita INNER JOIN T_PuntosVisita " +
                        "ON T_PuntosVisita.idPuntoVisita = T_Visita.pvIdVisita " +
                        "INNER JOIN T_Medico " +
                        "ON T_Medico.idMedico = T_Visita.pMedicoIdVisita " +
                        "WHERE T_Visita.pMedicoIdVisita = " + ultimaVenta.getIdPerfilMedico(),null);

                // Only the first row of the join is read. If the join returns nothing, setVisita
                // is never called for this sale.
                if (visitaCursor.moveToFirst()){
                    // The same ten-character cut as the sale date, applied here to the scheduled
                    // visit date.
                    String fechaPrograma = visitaCursor.getString(visitaCursor.getColumnIndex("fpVisita")).substring(0,10);
                    if (preferencias.getPermiteVentas()){
                            // Both branches pass the same columns in the same order, with empty
                            // strings in four positions.
                            T_Visita.Visita visita = new T_Visita.Visita(
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("idVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("pMedicoIdVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("userIdVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("pvIdVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("espVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("planPromoVisita")),
                                    "", "",
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("estadoVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("estVisita")), "", "",
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("diaVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("semanaVisita")),
                                    fechaPrograma,
                                    visitaCursor.getString(visitaCursor.getColumnIndex("clasificacionVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("HorarioVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("OrdenHorarioVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("nombreMedico")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("imgIdMedico")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("nombrePuntoVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("nombreReferenciaPuntoVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("direccionPuntoVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("latitudPuntoVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("longitudPuntoVisita")),
                                    visitaCursor.getString(visitaCursor.getColumnIndex("razonSocialPuntoVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("TipoVisita")),
                                    visitaCursor.getInt(visitaCursor.getColumnIndex("MotivoId")));
                            ultimaVenta.setVisita(visita);
                    }
                    else {
                        T_Visita.Visita visita = new T_Visita.Visita(
                                visitaCursor.getInt(visitaCursor.getColumnIndex("idVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("pMedicoIdVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("userIdVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("pvIdVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("espVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("planPromoVisita")),
                                "", "",
                                visitaCursor.getInt(visitaCursor.getColumnIndex("estadoVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("estVisita")), "", "",
                                visitaCursor.getInt(visitaCursor.getColumnIndex("diaVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("semanaVisita")),
                                fechaPrograma,
                                visitaCursor.getString(visitaCursor.getColumnIndex("clasificacionVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("HorarioVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("OrdenHorarioVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("nombreMedico")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("imgIdMedico")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("nombrePuntoVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("nombreReferenciaPuntoVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("direccionPuntoVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("latitudPuntoVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("longitudPuntoVisita")),
                                visitaCursor.getString(visitaCursor.getColumnIndex("razonSocialPuntoVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("TipoVisita")),
                                visitaCursor.getInt(visitaCursor.getColumnIndex("MotivoId"))
                        );
                        ultimaVenta.setVisita(visita);
                    }
                }
                // Closed whether or not a row was found, and before the sale is added.
                visitaCursor.close();

                // The sale is added only after its details and visit are attached, so the adapter
                // receives finished objects.
                list.add(ultimaVenta);
            }while (cursor.moveToNext());
            cursor.close();
        }
    }
}

/*
 * Closes a collection visit. On creation it loads the visit's place, client, check-in time, the
 * client's open invoices, five monthly sales totals and the last-sale product lines from the local
 * SQLite database into the screen. The save button sends the check-out in one of two ways.
 * Offline, it writes the visit and invoices to local tables. Online, it posts them with Retrofit
 * and replaces the local visit row with the server's copy. Either success shows an alert and
 * writes a PDF receipt. State is shared through static PasoDeParametros fields and
 * AFacturas.listaFacturas, and the chosen no-visit reason is kept in idMotivo for both save paths.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AFacturas;
import com.renrarel.schmidts_pharmas2.adapters.AProductoUltimaVenta;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.json.MotivosJSON;
import com.renrarel.schmidts_pharmas2.json.VisitaJSON;
import com.renrarel.schmidts_pharmas2.pojo.CheckOut;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_Factura;
import com.renrarel.schmidts_pharmas2.sqlite.T_FacturaOffline;
import com.renrarel.schmidts_pharmas2.sqlite.T_Motivo;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.renrarel.schmidts_pharmas2.utilis.ProductoUltimaVenta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckOutCobranza extends AppCompatActivity {

    /**
     * Slot 5 of the month and total views holds the month just before the current one, and slot 1
     * holds the month five months back.
     */
    TextView txtHoraCodigoVisita, txtMotivoNoVisita, txtNombrePuntoVisita, txtNombreMedico, txtHoraChekin,
            txtHoraTipoVisita, txtMes1, txtMes2, txtMes3, txtMes4, txtMes5, txtCodigo,
            txtTotal1, txtTotal2, txtTotal3, txtTotal4, txtTotal5;

    /**
     * Unpaid invoices (estado 0) of this visit's client. iniciar fills the list and hands it to
     * the AFacturas adapter, whose getList() guardarDatos later reads.
     */
    List<T_Factura.Factura> facturaList;
    /**
     * Display names of the reasons. Each entry sits at the same index as its MotivosJSON in
     * motivosJSONList, so the dialog's row index selects both.
     */
    List<String> motivoslist;
    List<MotivosJSON> motivosJSONList;
    EditText txtDetalles, txtObservaciones;
    RecyclerView rcCheckOut, rvDetalleUltiVentas;
    AFacturas aFacturas;
    /**
     * Stays 0 until a reason is picked in motivosMostrar. Both save paths send whatever value it
     * holds.
     */
    int idMotivo;
    /**
     * Product rows after grouping. It is assigned only when the last-sale query returns at least
     * one row.
     */
    List<ProductoUltimaVenta> detalleFinal;
    /**
     * Raw last-sale rows, one per cursor row, before grouping.
     */
    List<T_DetalleUltimaVenta.DetalleUltimaVenta>list;

    /**
     * Writable database opened once in iniciar. It is used by all raw queries here and by the
     * offline update.
     */
    SQLiteDatabase db;

    private static final String ETIQUETA_ERROR = "ERROR pdf";

    Button btn_guardar, btn_novisita;
    Preferencias preferencias;
    /**
     * Client id read from the visit's medico row. If no row matches it stays 0, and the invoice
     * and sales queries then filter on client 0.
     */
    int ParemedicoId=0;
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realizar_visita);
        // All view lookups, queries and listeners are set up in iniciar.
        iniciar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both menu entries export the same PDF.
        if (id == R.id.menu_pdf) {
            pdf();
            return true;
        }
        if (id == R.id.menu_pdf1) {
            pdf();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a toast that reports whether generarPdf returned true or false.
     */
    private void pdf() {
        if (generarPdf()) {
            Toast toast1 =
                    Toast.makeText(this,
                            "Exportado Exitosamente", Toast.LENGTH_LONG);
            // Centres the toast, shifted 17 pixels on each axis.
            toast1.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
            toast1.show();
        } else {
            Toast toast1 =
                    Toast.makeText(this,
                            "Error", Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
            toast1.show();


        }
    }

    /**
     * Setup order matters. preferencias must exist before the colour calls. The medico query must
     * set ParemedicoId before the invoice query, ultimasVentasPorMes and cargarUltimasVentas,
     * which all filter on it. cargarUltimasVentas must run before its adapter is built.
     */
    private void iniciar() {

        idMotivo = 0;
        facturaList = new ArrayList<>();
        preferencias = new Preferencias(this);
        db = new Conexion(this).getWritableDatabase();
        motivos();

        // Colours come from preferences as colour strings. Color.parseColor throws
        // IllegalArgumentException if a stored value cannot be parsed.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(preferencias.getColor())));
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(preferencias.getColorSecundary()));
        }

        txtCodigo = findViewById(R.id.txtCodigo);
        txtHoraCodigoVisita = findViewById(R.id.txtHoraCodigoVisita);

        // Shows the visit id held in the static PasoDeParametros.ID_VISITA.
        txtHoraCodigoVisita.setText(PasoDeParametros.ID_VISITA + "");
        txtMotivoNoVisita = findViewById(R.id.txtMotivoNoVisita);
        txtNombrePuntoVisita = findViewById(R.id.txtPuntoVisitaCH);
        txtNombreMedico = findViewById(R.id.txtNombreMedicoCH);
        txtHoraTipoVisita = findViewById(R.id.txtHoraTipoVisita);
        txtHoraChekin = findViewById(R.id.txtHoraCheckInCH);

        txtDetalles = findViewById(R.id.txtDetalles);
        txtObservaciones = findViewById(R.id.txtObservaciones);

        txtMes1 = findViewById(R.id.txt_mes1);
        txtMes2 = findViewById(R.id.txt_mes2);
        txtMes3 = findViewById(R.id.txt_mes3);
        txtMes4 = findViewById(R.id.txt_mes4);
        txtMes5 = findViewById(R.id.txt_mes5);

        txtTotal1 = findViewById(R.id.txt_total1);
        txtTotal2 = findViewById(R.id.txt_total2);
        txtTotal3 = findViewById(R.id.txt_total3);
        txtTotal4 = findViewById(R.id.txt_total4);
        txtTotal5 = findViewById(R.id.txt_total5);


        rvDetalleUltiVentas = findViewById(R.id.rvDetalleUltiVentas);

        rcCheckOut = findViewById(R.id.rcCheckOut);
        rcCheckOut.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        txtNombreMedico.setText("");
        txtNombrePuntoVisita.setText("");
        txtHoraChekin.setText("");
        // Visit type 0, 1 and 2 pick the label. Any other value leaves the label as the layout
        // defines it.
        if (PasoDeParametros.TIPO_VISITA == 0) {
            txtHoraTipoVisita.setText("Visita");
        } else if (PasoDeParametros.TIPO_VISITA == 1) {
            txtHoraTipoVisita.setText("Venta");
        } else if (PasoDeParametros.TIPO_VISITA == 2) {
            txtHoraTipoVisita.setText("Cobranza");
        }

        // Joins the visit to its place. The place name is shown only if a row matches.
        Cursor cursorPuntoVisita = db.rawQuery("SELECT  nombrePuntoVisita FROM T_PuntosVisita,T_Visita WHERE " +
                "T_PuntosVisita.idPuntoVisita = pvIdVisita AND T_Visita.idVisita = " + PasoDeParametros.ID_VISITA, null);

        if (cursorPuntoVisita.moveToFirst()) {
            txtNombrePuntoVisita.setText(cursorPuntoVisita.getString(cursorPuntoVisita.getColumnIndex("nombrePuntoVisita")));
        }
        // Besides filling the screen, this copies the client code and name into PasoDeParametros.
        // generarPdf reads CODIGO_MEDICO from there.
        Cursor cursorMedico = db.rawQuery(" SELECT  nombreMedico , idMedico , codigoMedico FROM T_Medico,T_Visita WHERE T_Medico.idMedico" +
                " = pMedicoIdVisita AND T_Visita.idVisita = " + PasoDeParametros.ID_VISITA, null);
        if (cursorMedico.moveToFirst()) {
            txtNombreMedico.setText(cursorMedico.getString(cursorMedico.getColumnIndex("nombreMedico")));
            txtCodigo.setText(cursorMedico.getString(cursorMedico.getColumnIndex("codigoMedico")));
            PasoDeParametros.CODIGO_MEDICO = cursorMedico.getString(cursorMedico.getColumnIndex("codigoMedico"));
            PasoDeParametros.NOMBRE_MEDICO = cursorMedico.getString(cursorMedico.getColumnIndex("nombreMedico"));
            ParemedicoId = cursorMedico.getInt(cursorMedico.getColumnIndex("idMedico"));
        }
        Cursor cursorCheckIn = db.rawQuery(" SELECT  fhChinVisita FROM T_Visita WHERE idVisita = " + PasoDeParametros.ID_VISITA, null);
        if (cursorCheckIn.moveToFirst()) {
            // The stored check-in timestamp separates date and time with a 'T'. It is shown with a
            // space instead.
            String fechaSQL = cursorCheckIn.getString(cursorCheckIn.getColumnIndex("fhChinVisita"));
            String fecha = fechaSQL.replace("T", " ");
            txtHoraChekin.setText(fecha);
        }

        // ************* FACTURAS
        Cursor cursorFacturas = db.rawQuery("SELECT  * ,nombreMedico FROM T_Factura INNER JOIN T_Medico ON T_Factura.cliente_id = T_Medico.idMedico WHERE T_Factura.estado = 0 AND T_Factura.cliente_id = T_Medico.idMedico AND T_Factura.cliente_id = " + ParemedicoId, null);

        // Builds one Factura per unpaid invoice row and echoes the raw columns to standard output.
        if (cursorFacturas.moveToFirst()) {
            do {
                System.out.println(cursorFacturas.getInt(0) + "  " + cursorFacturas.getInt(1) + "   " + cursorFacturas.getString(2) + "   " + cursorFacturas.getString(3) + "    " + cursorFacturas.getDouble(4) + "      " + cursorFacturas.getDouble(5) + "   " + cursorFacturas.getDouble(6) + "    " + cursorFacturas.getInt(7) + "  " + cursorFacturas.getInt(8) + "   " + cursorFacturas.getString(cursorFacturas.getColumnIndex("nombreMedico")) + "    0  khkjhkjh");
                // The query is SELECT * over a join, so T_Factura's columns come first. Indexes
                // 0–5 read them by position, so changing T_Factura's column order shifts
                // these values. The other fields are read by name.
                facturaList.add(new T_Factura.Factura(cursorFacturas.getInt(0), cursorFacturas.getInt(1), cursorFacturas.getString(2), cursorFacturas.getString(3), cursorFacturas.getDouble(4), cursorFacturas.getDouble(cursorFacturas.getColumnIndex("pendiente")), cursorFacturas.getDouble(cursorFacturas.getColumnIndex("total")), cursorFacturas.getInt(cursorFacturas.getColumnIndex("estado")), cursorFacturas.getInt(5), cursorFacturas.getString(cursorFacturas.getColumnIndex("nombreMedico")), 0.0));
            } while (cursorFacturas.moveToNext());
        }
        // The adapter owns facturaList for display and payment input. The offline save and the PDF
        // read the static AFacturas.listaFacturas instead of this field.
        aFacturas = new AFacturas(this, facturaList);
        // With nested scrolling off, the list scrolls together with its parent layout.
        rcCheckOut.setNestedScrollingEnabled(false);
        rcCheckOut.setAdapter(aFacturas);
        btn_guardar = findViewById(R.id.guardar);
        btn_novisita = findViewById(R.id.novisita);

        btn_guardar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        btn_novisita.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));

        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline mode is on, no connectivity check is made.
                if (preferencias.getOffLineActivo()) {
                    guardarDatosOffline();
                } else {
                    // verifConexionInternet has already shown its alert when there is no network,
                    // so nothing more happens here.
                    if (!verifConexionInternet()) {

                    } else
                        guardarDatos();

                }

            }
        });
        btn_novisita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motivosMostrar();
            }
        });
        // Monthly totals and the grouped last-sale rows are computed before the second list gets
        // its adapter. detalleFinal must be assigned by then.
        ultimasVentasPorMes();
        cargarUltimasVentas();
        rvDetalleUltiVentas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDetalleUltiVentas.setAdapter(new AProductoUltimaVenta(CheckOutCobranza.this, detalleFinal));


    }

    /**
     * Runs five queries. Query k, for k from 1 to 5, sums T_UltimaVenta.total for this client over
     * the calendar month k months before the current one. It fills total slot 6−k with the sum
     * plus " Bs." and month slot 6−k with that month's name. For example, in month 3 the query
     * with k=1 covers month 2 and the query with k=5 covers month 10 of the year before.
     */
    private void ultimasVentasPorMes() {

        // getDateVentas gives only yyyy-MM. The first day is appended here; SQLite shifts it back
        // by months to open each range, and one month on to close it before the next month.
        String fppMes5 = getDateVentas()+"-01";

        // An aggregate without GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even when the client has no sales that month. The second column moves today's date back
        // k months and serves only as the month label.
        Cursor cursorMes5 = db.rawQuery("SELECT   SUM(total) , " +
                " date(date('now'),'-1 month')  FROM T_UltimaVenta WHERE " +
                " T_UltimaVenta.idMedico = " + ParemedicoId + "" +
                " AND fecha >=  date(date('"+fppMes5+"'),'-1 month')  " +
                " AND fecha <  date(date('"+fppMes5+"'),'-1 month','+1 month') ", null);
        if (cursorMes5.moveToFirst()) {
            txtTotal5.setText(cursorMes5.getDouble(0) + " Bs.");
            // Characters 5 to 7 of a yyyy-MM-dd string are the two-digit month, which is parsed to
            // 1–12 for ObtnerMes.
            String parts = cursorMes5.getString(1).substring(5, 7);
            txtMes5.setText(ObtnerMes(Integer.parseInt(parts)));
        }
        // Same query with an offset of two months, for slot 4.
        Cursor cursorMes4 = db.rawQuery("SELECT   SUM(total) ," +
                " date(date('now'),'-2 month')  FROM T_UltimaVenta WHERE " +

                " T_UltimaVenta.idMedico = " + ParemedicoId + "" +
                " AND fecha >=  date(date('"+fppMes5+"'),'-2 month')  AND fecha <  date(date('"+fppMes5+"'),'-2 month','+1 month') ", null);
        if (cursorMes4.moveToFirst()) {
            txtTotal4.setText(cursorMes4.getDouble(0) + " Bs.");
            String parts = cursorMes4.getString(1).substring(5, 7);
            txtMes4.setText(ObtnerMes(Integer.parseInt(parts)));


        }
        // Offset of three months, for slot 3.
        Cursor cursorMes3 = db.rawQuery("SELECT   SUM(total) ," +
                " date(date('now'),'-3 month')  FROM T_UltimaVenta WHERE  T_UltimaVenta.idMedico = " + ParemedicoId + "" +
                " AND fecha >=  date(date('"+fppMes5+"'),'-3 month')  AND fecha <  date(date('"+fppMes5+"'),'-3 month','+1 month') ", null);
        if (cursorMes3.moveToFirst()) {
            txtTotal3.setText(cursorMes3.getDouble(0) + " Bs.");
            String parts = cursorMes3.getString(1).substring(5, 7);
            txtMes3.setText(ObtnerMes(Integer.parseInt(parts)));

        }
        // Offset of four months, for slot 2.
        Cursor cursorMes2 = db.rawQuery("SELECT   SUM(total) ," +
                " date(date('now'),'-4 month')  FROM T_UltimaVenta WHERE  T_UltimaVenta.idMedico = " + ParemedicoId + "" +
                " AND fecha >=  date(date('"+fppMes5+"'),'-4 month')  AND fecha <  date(date('"+fppMes5+"'),'-4 month','+1 month') ", null);
        if (cursorMes2.moveToFirst()) {
            txtTotal2.setText(cursorMes2.getDouble(0) + " Bs.");
            String parts = cursorMes2.getString(1).substring(5, 7);
            txtMes2.setText(ObtnerMes(Integer.parseInt(parts)));

        }
        // Offset of five months, for slot 1, the oldest month shown.
        Cursor cursorMes1 = db.rawQuery("SELECT   SUM(total) ," +
                " date(date('now'),'-5 month')  FROM T_UltimaVenta WHERE  T_UltimaVenta.idMedico = " + ParemedicoId + "" +
                " AND fecha >=  date(date('"+fppMes5+"'),'-5 month')  AND fecha <  date(date('"+fppMes5+"'),'-5 month','+1 month') ", null);

        if (cursorMes1.moveToFirst()) {
            txtTotal1.setText(cursorMes1.getDouble(0) + " Bs.");
            String parts = cursorMes1.getString(1).substring(5, 7);

            txtMes1.setText(ObtnerMes(Integer.parseInt(parts)));

        }
    }

    /**
     * Offline check-out. It updates the visit row with bound text values, the check-out time,
     * OffLineEstado '1' and estadoVisita '3'. It then copies every entry of the static
     * AFacturas.listaFacturas into the offline table with state 3 and this visit id. Entries with
     * a zero payment are copied too, unlike guardarDatos.
     */
    private void guardarDatosOffline() {

        // The text fields are trimmed here, while guardarDatos sends them untrimmed. idMotivo and
        // the visit id are concatenated into the SQL, and the three text values are bound.
        db.execSQL(" UPDATE T_Visita SET OffLineObservacion = ? , OffLineDetalle = ?  ,fhChoutVisita = ? ,OffLineEstado = '1' ,OffLineMotivo = " + idMotivo + " ,estadoVisita = '3' WHERE idVisita = " + PasoDeParametros.ID_VISITA,
                new Object[]{txtObservaciones.getText().toString().trim(), txtDetalles.getText().toString().trim(), getDate()});

        T_FacturaOffline tFacturaOffline = new T_FacturaOffline(this);

        // Every list entry is written with estado 3 and tagged with the current visit id.
        for (int i = 0; i < AFacturas.listaFacturas.size(); i++) {
            tFacturaOffline.addFacturaOffline(
                    AFacturas.listaFacturas.get(i).getID_FACTURA(),
                    AFacturas.listaFacturas.get(i).getCLIENTE_ID(),
                    AFacturas.listaFacturas.get(i).getCOD_FACTURA(),
                    AFacturas.listaFacturas.get(i).getFECHA(),
                    AFacturas.listaFacturas.get(i).getPAGADO(),
                    AFacturas.listaFacturas.get(i).getPENDIENTE(),
                    AFacturas.listaFacturas.get(i).getTOTAL(),
                    3,
                    AFacturas.listaFacturas.get(i).getTIPO(),
                    PasoDeParametros.ID_VISITA,
                    AFacturas.listaFacturas.get(i).getPagoCobranza()
            );
            // Echoes each stored payment to standard output.
            System.out.println(AFacturas.listaFacturas.get(i).getPagoCobranza());
        }
        // The alert is built first and the PDF is written right after. Pressing its accept button
        // goes back to the menu.
        showAlert("Registro de cobranza Off Line Exitoso.");
        pdf();

    }

    /**
     * Local-time timestamp with a literal 'T' between date and time. It serves as the check-out
     * time, in PDF file names and in the PDF footer.
     */
    public String getDate() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Year and month only. ultimasVentasPorMes appends "-01" to it.
     */
    public String getDateVentas() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(date);
    }

    /**
     * Returns true only when an active network exists and is connected. getActiveNetworkInfo gives
     * null when there is none. On false it also shows the alert, whose accept button navigates to
     * the menu.
     */
    public boolean verifConexionInternet() {
        Boolean estado = false;
        ConnectivityManager conexion = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conexion.getActiveNetworkInfo();
        //Hay Conexion
        if (networkInfo != null && networkInfo.isConnected()) {
            estado = true;
            return estado;
            //No hay Conexion
        } else {
            showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
        }
        return estado;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Tapping a row records that reason's id
     * and shows its name in bold; tapping a plain adapter list item also closes the dialog.
     * Cancelar keeps any earlier choice.
     */
    private void motivosMostrar() {
        AlertDialog.Builder opciones = new AlertDialog.Builder(this)
                .setTitle("Elija un Motivo:")
                .setCancelable(false)
                .setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.select_dialog_singlechoice, motivoslist), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        idMotivo = motivosJSONList.get(which).getId();
                        txtMotivoNoVisita.setText(Html.fromHtml("<b>Motivo no Visita: </b>" + motivoslist.get(which)));
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        opciones.show();
    }

    /**
     * Rebuilds both reason lists from T_Motivo, keeping only reasons that match the current visit
     * type. tipoMotivo 1 maps to type 2, tipoMotivo 2 maps to type 1, and any other value maps to
     * 0. For example, a tipoMotivo 1 reason is offered only when TIPO_VISITA is 2. The MotivosJSON
     * keeps the unmapped tipoMotivo.
     */
    private void motivos() {
        motivosJSONList = new ArrayList<>();
        motivoslist = new ArrayList<>();
        T_Motivo tMotivo = new T_Motivo(this);
        Cursor cursor = tMotivo.getAllT_Motivo();

        if (cursor.moveToFirst()) {
            do {

                int tipo = 0;
                if (cursor.getInt(cursor.getColumnIndex("tipoMotivo")) == 1) {
                    tipo = 2;
                } else if (cursor.getInt(cursor.getColumnIndex("tipoMotivo")) == 2) {
                    tipo = 1;
                }
                if (PasoDeParametros.TIPO_VISITA == tipo) {
                    motivoslist.add(cursor.getString(cursor.getColumnIndex("nombreMotivo")));
                    motivosJSONList.add(new MotivosJSON(cursor.getInt(cursor.getColumnIndex("idMotivo")),
                            cursor.getString(cursor.getColumnIndex("nombreMotivo")),
                            cursor.getInt(cursor.getColumnIndex("tipoMotivo")),
                            cursor.getInt(cursor.getColumnIndex("estadoMotivo"))));
                }

            } while (cursor.moveToNext());
        }
    }

    /**
     * Online check-out. It sends only invoices whose pagoCobranza is non-zero, from
     * aFacturas.getList(), and total is the sum of those payments. The PDF, by contrast, lists
     * every entry of AFacturas.listaFacturas.
     */
    private void guardarDatos() {
        List<CheckOut.DetalleCobranza> detalleCobranza = new ArrayList<>();
        double total = 0;
        // For example, payments of 50, 0 and 25.5 produce two detail entries and a total of 75.5.
        for (int i = 0; i < aFacturas.getList().size(); i++) {

            if (aFacturas.getList().get(i).getPagoCobranza() != 0) {
                // Each detail carries the invoice id, its type, the payment being made and the
                // invoice's pending amount.
                detalleCobranza.add(new CheckOut.DetalleCobranza(aFacturas.getList().get(i).getID_FACTURA(),aFacturas.getList().get(i).getTIPO(),aFacturas.getList().get(i).getPagoCobranza(),aFacturas.getList().get(i).getPENDIENTE()));
                total += aFacturas.getList().get(i).getPagoCobranza();
            }
        }
        // Detalles and observaciones go both inside the collection object and at the top level of
        // the check-out, next to the user id and idMotivo.
        CheckOut.Cobranza cobranza = new CheckOut.Cobranza(PasoDeParametros.ID_VISITA, txtDetalles.getText().toString(), txtObservaciones.getText().toString(), total, detalleCobranza);
        CheckOut visita = new CheckOut(preferencias.getIdUsuario(),PasoDeParametros.ID_VISITA,txtDetalles.getText().toString(),txtObservaciones.getText().toString(),cobranza,idMotivo);

        // The call is asynchronous. Retrofit on Android runs these callbacks on the main thread,
        // so they can show dialogs directly.
        Cliente.getClient().checkOut(visita).enqueue(new Callback<Respuesta<VisitaJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<VisitaJSON>> call, Response<Respuesta<VisitaJSON>> response) {
                if (response.isSuccessful()){
                    try {
                        T_Visita tVisita = new T_Visita(CheckOutCobranza.this);
                        // Any exception while reading the body or writing the visit row is caught,
                        // and its text is shown instead of the success alert.
                        VisitaJSON visita = response.body().getData();

                        // Overwrites the local visit row with every field the server returned.
                        tVisita.repleceVisita(visita.getId(),visita.getPMedId(),visita.getUserId(),visita.getPvId(),visita.getEsp()
                                ,visita.getPlnPr(),visita.getFI(),visita.getFF(),visita.getEstVt(),visita.getEst(),
                                visita.getFhChin(),visita.getFhChout(),visita.getDia(),visita.getSemana(),visita.getFp()
                                ,visita.getClasif(),visita.getHorario(),visita.getOrdHor(),visita.getTipo(),visita.getMtvId());
                        showAlert("Registro de Cobranza Exitoso.");
                        // The PDF is generated only after the server accepted the check-out and
                        // the local row was replaced.
                        pdf();
                    } catch (Exception e){
                        showAlertMsj(e.toString());
                    }
                }else {
                    // Unsuccessful responses carry no parsed body; the HTTP status text is shown.
                    showAlertMsj(response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                // Covers network errors and failures to read the response. Nothing is written
                // locally in this case.
                showAlertMsj("Error al conectarse con el servidor, intentelo de nuevo por favor");
            }
        });


    }

    /**
     * Dialog that cannot be cancelled. Its accept button starts MenuActivity with NEW_TASK and
     * CLEAR_TASK, which removes this screen from the back stack. It is used for the success
     * messages and the no-connection message.
     */
    private void showAlert(String msg) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        Intent i = new Intent(CheckOutCobranza.this, MenuActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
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
     * Looks the same as showAlert, but neither button navigates, so the user stays on this screen
     * and can retry.
     */
    private void showAlertMsj(String message) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(message)
                .setPositiveBtnText("Ok")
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
     * super is not called. Back always replaces the task with the menu instead of returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(CheckOutCobranza.this, MenuActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Writes the receipt under a fixed folder in external storage. It adds client data, a title,
     * the logo, an invoice table and the two text fields. It returns false after logging a
     * DocumentException or IOException. Other exceptions propagate to the caller. The finally
     * block closes the document on every path.
     */
    public boolean generarPdf() {
        Document documento = new Document();
        try {

            String ruta = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Acme Laboratorios/Cobranzas";
            File dir = new File(ruta);

            // mkdirs also creates any missing parent folders.
            if (!dir.exists())
                dir.mkdirs();

            // The timestamp makes each export a new file. For visit 42 the name starts with
            // "Cobranza_42_", followed by getDate() and ".pdf".
            File file = new File(dir, "Cobranza_" + PasoDeParametros.ID_VISITA + "_"+getDate()+".pdf");

            // If the file cannot be created, FileOutputStream throws FileNotFoundException, an
            // IOException, and the method returns false.
            PdfWriter pdfWriter = PdfWriter.getInstance(documento, new FileOutputStream(file.getAbsolutePath()));

            HeaderFooter headerFooter = new HeaderFooter(new Phrase("Acme Laboratorios"), false);
            HeaderFooter headerFooter1 = new HeaderFooter(new Phrase(getDate()), false);

            // Header and footer are set before open(), so they apply from the first page.
            documento.setHeader(headerFooter);
            documento.setFooter(headerFooter1);

            // Content can only be added once the document is open.
            documento.open();

            Paragraph property0 = new Paragraph("Codigo Cliente: " + PasoDeParametros.CODIGO_MEDICO);
            documento.add(property0);
            Paragraph property5 = new Paragraph("Cliente: " + txtNombreMedico.getText().toString());
            documento.add(property5);
            Paragraph property6 = new Paragraph("Funcionario: " + preferencias.getNombreUsuario());
            documento.add(property6);

            Font fontTitle1 = FontFactory.getFont(FontFactory.HELVETICA, 28, Font.NORMAL | Font.BOLD);
            // Sets the title colour from red, green and blue components.
            fontTitle1.setColor(234, 3, 41);
            Paragraph titulo = new Paragraph("Cobranza " + PasoDeParametros.ID_VISITA, fontTitle1);

            documento.add(titulo);

            Bitmap bitmap;
            // The logo resource is decoded and then re-encoded as JPEG at quality 100, because the
            // PDF Image is built from encoded bytes.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image logo = Image.getInstance(stream.toByteArray());
            documento.add(logo);

            // Five columns. Cells fill row by row, so the header and each invoice must add exactly
            // five cells to stay aligned.
            PdfPTable table = new PdfPTable(5);

            table.addCell("Factura");
            table.addCell("Monto Total");
            table.addCell("Pendiente");
            table.addCell("Pagando");
            table.addCell("Saldo");
            for (int i = 0; i < AFacturas.listaFacturas.size(); i++) {

                table.addCell(AFacturas.listaFacturas.get(i).getCOD_FACTURA());
                // Monto Total is paid plus pending. For example, 300 paid and 200 pending show
                // 500.
                table.addCell((AFacturas.listaFacturas.get(i).getPAGADO() + AFacturas.listaFacturas.get(i).getPENDIENTE()) + "");
                table.addCell(AFacturas.listaFacturas.get(i).getPENDIENTE() + "");
                // The Pagando and Saldo columns read getPagando. The save paths send
                // getPagoCobranza.
                table.addCell(AFacturas.listaFacturas.get(i).getPagando() + "");
                double pendiente = AFacturas.listaFacturas.get(i).getPENDIENTE();
                double pagando = AFacturas.listaFacturas.get(i).getPagando();
                // Saldo is pending minus pagando, rounded to two decimals. For example, 200 −
                // 75.125 = 124.875, which rounds to 124.88.
                PdfPCell cell = new PdfPCell(new Phrase((formatearDecimales(pendiente - pagando, 2) + "")));
                // invoices with no payment are highlighted in red
                if (AFacturas.listaFacturas.get(i).getPagando() == 0.00) {
                    cell.setBackgroundColor(harmony.java.awt.Color.RED);
                }

                table.addCell(cell);

            }

            documento.add(table);

            Paragraph prop666 = new Paragraph("Detalle:");
            documento.add(prop666);
            Paragraph property4 = new Paragraph(txtDetalles.getText().toString());
            documento.add(property4);
            Paragraph prop555 = new Paragraph("Observaciones:");
            documento.add(prop555);
            Paragraph property3 = new Paragraph(txtObservaciones.getText().toString());
            documento.add(property3);

            Font fontTitle = FontFactory.getFont(FontFactory.HELVETICA, 42, Font.NORMAL | Font.BOLD);
            fontTitle.setColor(158, 154, 154);
            Phrase paraphase = new Paragraph("", fontTitle);
            // Draws the phrase in the layer beneath page content, centred on an A4 page. It is
            // rotated 45 degrees on odd page numbers and −45 on even ones.
            ColumnText.showTextAligned(pdfWriter.getDirectContentUnder(),
                    Element.ALIGN_CENTER,
                    paraphase,
                    (PageSize.A4.getWidth() / 2),
                    (PageSize.A4.getHeight() / 2),
                    pdfWriter.getPageNumber() % 2 == 1 ? 45 : -45);


        } catch (DocumentException e) {

            // Logs the exception message under the PDF error tag.
            Log.e(ETIQUETA_ERROR, e.getMessage());
            return false;
        } catch (IOException e) {

            Log.e(ETIQUETA_ERROR, e.getMessage());
            return false;
        } finally {

            //cerrar el documento despues de escribir
            documento.close();
        }
        // Reached only when no exception was thrown.
        return true;
    }

    /**
     * Scales by 10^n, rounds with Math.round (ties go toward positive infinity) and scales back.
     * For example, 124.125 with 2 decimals becomes 12412.5, then 12413, then 124.13. And −0.125
     * becomes −12.5, then −12, then −0.12.
     */
    public static Double formatearDecimales(Double numero, Integer numeroDecimales) {
        return Math.round(numero * Math.pow(10, numeroDecimales)) / Math.pow(10, numeroDecimales);
    }

    /**
     * Loads this client's last-sale lines and merges them into detalleFinal. Grouping depends on
     * the cursor's row order: rows with the same code that are not adjacent become separate
     * entries. For example, codes A, A, B with quantities 2, 3, 1 and discounts 10, 20, 5 give A
     * with quantity 5 and discount 15, and B with quantity 1 and discount 5.
     */
    private void cargarUltimasVentas() {
        list = new ArrayList<>();
        T_DetalleUltimaVenta tDetalleUltimaVenta = new T_DetalleUltimaVenta(CheckOutCobranza.this);
        Cursor c1 = tDetalleUltimaVenta.getDetalleWithLinea(ParemedicoId);
        if (c1.moveToFirst()) {
            do {
                T_DetalleUltimaVenta.DetalleUltimaVenta detalleUltimaVenta = new T_DetalleUltimaVenta.DetalleUltimaVenta();
                detalleUltimaVenta.setIdUltimaVenta(c1.getInt(c1.getColumnIndex("idUltimaVenta")));
                detalleUltimaVenta.setIdProducto(c1.getInt(c1.getColumnIndex("idProducto")));
                detalleUltimaVenta.setNombreProducto(c1.getString(c1.getColumnIndex("nombreProducto")));
                detalleUltimaVenta.setCandtidad(c1.getInt(c1.getColumnIndex("cantidad")));
                detalleUltimaVenta.setDescuento(c1.getDouble(c1.getColumnIndex("descuento")));
                detalleUltimaVenta.setPrecio(c1.getDouble(c1.getColumnIndex("precioVentaUnitaria")));
                detalleUltimaVenta.setSubTotal(c1.getDouble(c1.getColumnIndex("subTotal")));
                detalleUltimaVenta.setCodigoProducto(c1.getString(c1.getColumnIndex("codigoProducto")));
                detalleUltimaVenta.setNombreLinea(c1.getString(c1.getColumnIndex("nombreLinea")));
                list.add(detalleUltimaVenta);
            } while (c1.moveToNext());
            // The cursor is closed inside the branch that found rows.
            c1.close();
        }
        // group consecutive rows by product code, adding quantities and averaging discounts
        if (list.size() > 0) {
            detalleFinal = new ArrayList<>();
            List<Double> listDescuentos = new ArrayList<>();

                T_DetalleUltimaVenta.DetalleUltimaVenta u;
                    u = list.get(0);
                    ProductoUltimaVenta product =  new ProductoUltimaVenta();
                    product.setCodigoProducto(list.get(0).getCodigoProducto());


                    product.setDescripcion(list.get(0).getNombreProducto());
                    product.setLinea(list.get(0).getNombreLinea());
                    // The group starts at quantity 0 because the loop below visits row 0 again and
                    // adds its quantity then.
                    product.setCantidad(0);

                for (int y = 0; y< list.size();y++) {
                if(product.getCodigoProducto().equals(list.get(y).getCodigoProducto())){
                    product.setCantidad(product.getCantidad() + list.get(y).getCandtidad());

                    listDescuentos.add(list.get(y).getDescuento());
                }else{
                    Double descuentos = 0.0;
                    for (int n = 0; n<listDescuentos.size(); n++)
                        descuentos = descuentos+listDescuentos.get(n);
                    product.setDescuento(descuentos/listDescuentos.size());
                    detalleFinal.add(product);
                    product = new ProductoUltimaVenta();
                    product.setCodigoProducto(list.get(y).getCodigoProducto());
                    product.setDescripcion(list.get(y).getNombreProducto());
                    product.setLinea(list.get(y).getNombreLinea());
                    product.setCantidad(list.get(y).getCandtidad());
                    listDescuentos = new ArrayList<>();
                    listDescuentos.add(list.get(y).getDescuento());
                    T_DetalleUltimaVenta.DetalleUltimaVenta us = new T_DetalleUltimaVenta.DetalleUltimaVenta();
                    us = list.get(y);
                }
                // After either branch, the last row flushes whichever group is still open, so the
                // final product is always added.
                if(y==list.size()-1){
                    Double descuentos = 0.0;
                    for (int n = 0; n<listDescuentos.size(); n++)
                        descuentos = descuentos+listDescuentos.get(n);
                    product.setDescuento(descuentos/listDescuentos.size());
                    detalleFinal.add(product);
                }
                }

        }



    }

    /**
     * Maps 1–12 to a Spanish month name. Any other value returns an error text instead of
     * throwing.
     */
    public String ObtnerMes(int i) {
        String meses = null;
        switch (i) {
            case 1:
                meses = "Enero";
                break;
            case 2:
                meses = "Febrero";
                break;
            case 3:
                meses = "Marzo";
                break;
            case 4:
                meses = "Abril";
                break;
            case 5:
                meses = "Mayo";
                break;
            case 6:
                meses = "Junio";
                break;
            case 7:
                meses = "Julio";
                break;
            case 8:
                meses = "Agosto";
                break;
            case 9:
                meses = "Septiembre";
                break;
            case 10:
                meses = "Octubre";
                break;
            case 11:
                meses = "Noviembre";
                break;
            case 12:
                meses = "Diciemnre";
                break;
            default:
                meses = "Ocurrio un Error";
                break;
        }
        return meses;
    }

}

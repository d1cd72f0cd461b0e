/*
 * Shows the unpaid invoices (estado 0) of one client and visit from the local SQLite database,
 * lets the user enter payments through the AFacturaCobro adapter, and records the collection.
 * Iniciar loads the rows and wires the buttons. Saving goes one of two ways: in offline mode
 * guardarDatosOffline copies each invoice into the offline table; otherwise, after a connectivity
 * check, guardarDatosCobros posts a CobroFacturaPOJO through Retrofit. On success both routes
 * build a PDF receipt under external storage and show a dialog whose accept button returns to
 * MenuActivity with a cleared task. Client, visit and doctor identifiers are read from the static
 * fields of PasoDeParametros.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.renrarel.schmidts_pharmas2.adapters.AFacturaCobro;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.pojo.CobroFacturaPOJO;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_FacturaApp;
import com.renrarel.schmidts_pharmas2.sqlite.T_FacturaOfflineApp;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Cobranza extends AppCompatActivity {
    private static final String ETIQUETA_ERROR = "ERROR pdf";
    TextView txtHoraCodigoVisita;
    TextView txtNombrePuntoVisita, txtNombreMedico, txtCodigo, txtMotivoNoVisita, txtDetalles, txtObservaciones;
    AFacturaCobro aFacturas;
    RecyclerView rvCobros;
    /**
     * Rows loaded by Iniciar and handed to the adapter; saving and the PDF read invoice data back
     * through the adapter, not through this field.
     */
    List<T_FacturaApp.Factura> facturaList;
    Button btn_guardar, btn_cancelar;
    SQLiteDatabase db;
    double TotalMonto = 0;
    /**
     * Supplies the offline flag, the user id and name, and the button color.
     */
    Preferencias preferencias;
    private ProgressDialog pDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cobranza);
        txtHoraCodigoVisita = findViewById(R.id.txtHoraCodigoVisitaC);
        // Concatenating with an empty string makes the value text, so setText gets a CharSequence;
        // a bare int would be taken as a string resource id.
        txtHoraCodigoVisita.setText("" + PasoDeParametros.ID_VISITA);
        txtObservaciones = findViewById(R.id.txtObservacionesC);
        txtDetalles = findViewById(R.id.txtDetallesC);
        txtNombrePuntoVisita = findViewById(R.id.txtPuntoVisitaCHC);
        txtNombreMedico = findViewById(R.id.txtNombreMedicoCHC);
        txtCodigo = findViewById(R.id.txtCodigoC);
        rvCobros = findViewById(R.id.rvCobranza);
        rvCobros.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        txtNombreMedico.setText(PasoDeParametros.NOMBRE_MEDICO);
        txtCodigo.setText(PasoDeParametros.CODIGO_MEDICO);
        txtNombrePuntoVisita.setText(PasoDeParametros.PUNTO_VISITA);
        // Runs after the views are bound because Iniciar uses rvCobros.
        Iniciar();
    }

    /**
     * Opens the writable database kept in db, loads the invoices, builds the adapter, then colors
     * and wires the two buttons.
     */
    private void Iniciar() {
        Conexion conn = new Conexion(this);
        db = conn.getWritableDatabase();
        facturaList = new ArrayList<>();
        preferencias = new Preferencias(this);
        // Joins invoices to T_Medico on cliente_id and keeps rows with estado 0 for the current
        // doctor whose id_factura equals the visit id. Because "*" is followed by nombreMedico
        // again, that column appears twice; getColumnIndex returns one of them, and both hold the
        // same value.
        Cursor cursor = db.rawQuery("SELECT  * ,nombreMedico FROM T_FacturaApp INNER JOIN " +
                "T_Medico ON T_FacturaApp.cliente_id = T_Medico.idMedico WHERE T_FacturaApp.estado = 0 " +
                "AND T_FacturaApp.cliente_id = T_Medico.idMedico AND T_FacturaApp.cliente_id = " + PasoDeParametros.ID_MEDICO + " AND T_FacturaApp.id_factura = " + PasoDeParametros.ID_VISITA,null);
        // On an empty result moveToFirst is false, the list stays empty and the adapter shows no
        // rows.
        if (cursor.moveToFirst()) {
            do {
                System.out.println(cursor.getInt(0) + "  " + cursor.getInt(1) + "   " +
                        cursor.getString(2) + "   " + cursor.getString(3) + "    " +
                        cursor.getDouble(4) + "      " + cursor.getDouble(5) + "   " +
                        cursor.getDouble(6) + "    " + cursor.getInt(7) + "  " +
                        cursor.getInt(8) + "   " + cursor.getString(cursor.getColumnIndex("nombreMedico")) + "    " + "0" +
                        "  " + "khkjhkjh");
                // Positions 0 to 5 depend on the column order of T_FacturaApp, so reordering that
                // table shifts these values; pendiente, total, estado and nombreMedico are looked
                // up by name and do not move.
                facturaList.add(new T_FacturaApp.Factura(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getDouble(4),
                        cursor.getDouble(cursor.getColumnIndex("pendiente")),
                        cursor.getDouble(cursor.getColumnIndex("total")),
                        cursor.getInt(cursor.getColumnIndex("estado")),
                        cursor.getInt(5),
                        cursor.getString(cursor.getColumnIndex("nombreMedico")),
                        0));

            } while (cursor.moveToNext());
        }
        aFacturas = new AFacturaCobro(this, facturaList);
        rvCobros.setNestedScrollingEnabled(false);
        rvCobros.setAdapter(aFacturas);
        btn_guardar = findViewById(R.id.guardarCobranza);
        btn_cancelar = findViewById(R.id.cancelarCobranza);
        // Color.parseColor throws IllegalArgumentException unless the stored value is a color
        // string it accepts, such as "#RRGGBB".
        btn_guardar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        btn_cancelar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline mode wins and saves without any network check. Online,
                // verifConexionInternet already shows its own alert when it returns false, so
                // nothing else is done here.
                if (preferencias.getOffLineActivo()) {
                    guardarDatosOffline();
                } else {
                    if (verifConexionInternet()) {
                        guardarDatosCobros();
                    }
                }

            }
        });
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MenuActivity on top of this one without finishing it, unlike the alert's
                // accept button, which clears the task.
                Intent inten = new Intent(Cobranza.this, MenuActivity.class);
                startActivity(inten);
            }
        });
    }

    /**
     * Only invoices with a nonzero payment enter the detail list and the three totals. Example:
     * payments 50 and 0, pending 100 and 80, totals 200 and 80 give pagarnado 50, pendiente 100,
     * Saldo 200; Saldo sums invoice totals, not what remains.
     */
    private void guardarDatosCobros() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Enviando Datos");
        List<CobroFacturaPOJO.DetalleCobranzaF> lDetalles = new ArrayList<>();
        double pagarnado = 0, pendiente = 0, Saldo = 0;
        for (int i = 0; i < aFacturas.getList().size(); i++) {
            if(aFacturas.getList().get(i).getPagoCobranza()!=0){
                lDetalles.add(new CobroFacturaPOJO.DetalleCobranzaF(aFacturas.getList().get(i).getPagoCobranza(),
                        aFacturas.getList().get(i).getPENDIENTE(),
                        aFacturas.getList().get(i).getTIPO()));
                pendiente += aFacturas.getList().get(i).getPENDIENTE();
                pagarnado += aFacturas.getList().get(i).getPagoCobranza();
                Saldo += aFacturas.getList().get(i).getTOTAL();
            }
        }
        CobroFacturaPOJO reg = new CobroFacturaPOJO(preferencias.getIdUsuario(), PasoDeParametros.ID_VISITA,
                PasoDeParametros.ID_MEDICO, pagarnado, pendiente, Saldo, txtDetalles.getText().toString(), txtObservaciones.getText().toString(), lDetalles);
        // The request runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch views and show dialogs.
        Call<Respuesta<String>> call = Cliente.getClient().registrarCobro(reg);
        call.enqueue(new retrofit2.Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // The PDF is written only for a successful HTTP status, and before the alert
                // appears.
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    pdf();
                    showAlert(response.body().getMensaje());
                } else {
                    pDialog.dismiss();
                    // Unsuccessful responses carry no parsed body
                    showAlert(response.body() != null ? response.body().getMensaje() : response.message());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // Reached on transport errors and on bodies that cannot be converted.
                pDialog.dismiss();
                showAlert("Error al conectarse con el servidor, intentelo de nuevo por favor");
            }
        });
    }

    /**
     * Writes every invoice, including those with a zero payment, with state 3 and null in the
     * tenth argument. The PDF and the success alert follow without checking what the inserts did.
     */
    private void guardarDatosOffline() {
        T_FacturaOfflineApp facturaOfflineApp = new T_FacturaOfflineApp(this);
        for (int i = 0; i < aFacturas.listaFacturas.size(); i++) {
            facturaOfflineApp.addFacturaOfflineApp(aFacturas.listaFacturas.get(i).getID_FACTURA(),
                    aFacturas.listaFacturas.get(i).getCLIENTE_ID(),
                    aFacturas.listaFacturas.get(i).getCOD_FACTURA(),
                    aFacturas.listaFacturas.get(i).getFECHA(),
                    aFacturas.listaFacturas.get(i).getPAGADO(),
                    aFacturas.listaFacturas.get(i).getPENDIENTE(),
                    aFacturas.listaFacturas.get(i).getTOTAL(), 3,
                    aFacturas.listaFacturas.get(i).getTIPO(), null, aFacturas.listaFacturas.get(i).getPagoCobranza());
            System.out.println(aFacturas.listaFacturas.get(i).getPagoCobranza());
        }
        pdf();
        showAlert("Registro de cobranza Off Line Exitoso.");
    }

    private void pdf() {
        if (generarPdf()) {
            Toast toast = Toast.makeText(this, "Exportado Exitosamente", Toast.LENGTH_LONG);
            // The offsets 17, 17 shift the toast slightly away from the exact center.
            toast.setGravity(Gravity.CENTER, 17, 17);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, "Error", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 17, 17);
            toast.show();
        }
    }

    /**
     * Returns false only for DocumentException or IOException, which are logged; other runtime
     * exceptions propagate. The finally block closes the document on every path, including after a
     * failure.
     */
    public boolean generarPdf() {
        /*In order to do this first of all we have to declare a document*/
        Document doc = new Document();
        try {
            /*The PDF is stored in the external storage*/
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Laboratorio Ejemplo/Cobranzas";

            /*Create an object of file, which have like constructor the path*/
            File file = new File(path);

            /*we used mkdirs() to create the directory in the path that we have been speciffied
             * before*/
            file.mkdirs();
            // The name combines the visit id with a second-resolution timestamp from getDate, so
            // repeated exports of the same visit get distinct files.
            String nombreDocumento = "Cobranza_" + PasoDeParametros.ID_VISITA + "_" + getDate();

            File file2 = new File(path, nombreDocumento+".pdf");
            /*FileOuputStream will be write the data in the file*/
            FileOutputStream outputStream = new FileOutputStream(file2.getAbsolutePath());
            /*Instanciation the object pdfWriter and pass as parameters the
             * document that we will use in this case is doc getInstance(doc,"the outputstream)*/
            PdfWriter pdfWriter = PdfWriter.getInstance(doc, outputStream);
            // Header and footer are set before doc.open() so they already apply to the first page;
            // false means no page number is appended.
            HeaderFooter header = new HeaderFooter(new Phrase("Laboratorio Ejemplo SRL"), false);
            doc.setHeader(header);
            HeaderFooter footer = new HeaderFooter(new Phrase(getDate()), false);
            doc.setFooter(footer);
            doc.open();

            doc.add(new Paragraph("Codigo Cliente: "+PasoDeParametros.CODIGO_MEDICO));
            doc.add(new Paragraph("Cliente: "+txtNombreMedico.getText().toString()));
            doc.add(new Paragraph("Funcionario: "+preferencias.getNombreUsuario()));

            // Large bold Helvetica title, recolored with RGB components.
            Font font = FontFactory.getFont(FontFactory.HELVETICA, 28, Font.BOLD);
            font.setColor(234,3,41);

            Paragraph paragraph = new Paragraph("Cobranza "+ PasoDeParametros.ID_VISITA,font);
            doc.add(paragraph);
            // The logo resource is decoded and recompressed to JPEG at quality 100 only to get
            // bytes for Image.getInstance; JPEG keeps no transparency.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
            byte [] myImage = byteArrayOutputStream.toByteArray();
            Image img = Image.getInstance(myImage);
            doc.add(img);
            // Cells fill the table row by row, so the header and each loop pass must add exactly
            // five cells to keep the columns aligned.
            PdfPTable table = new PdfPTable(5);
            table.addCell("Factura");
            table.addCell("Monto Total");
            table.addCell("Pendiente");
            table.addCell("Pagando");
            table.addCell("Saldo");

            for (int i = 0; i < aFacturas.listaFacturas.size(); i++) {
                table.addCell(aFacturas.listaFacturas.get(i).getCOD_FACTURA());
                // Monto Total is computed as pagado plus pendiente instead of read from the total
                // column: pagado 30 and pendiente 70 print 100.0.
                table.addCell(""+(aFacturas.listaFacturas.get(i).getPAGADO()+ aFacturas.listaFacturas.get(i).getPENDIENTE()));
                table.addCell(""+aFacturas.listaFacturas.get(i).getPENDIENTE());
                table.addCell(""+aFacturas.listaFacturas.get(i).getPagando());
                // Saldo is pendiente minus what is being paid, rounded to two decimals: 70 minus
                // 25.004 is 44.996, which prints 45.0.
                PdfPCell cell = new PdfPCell(new Phrase(""+formatearDecimales(((aFacturas.listaFacturas.get(i).getPENDIENTE() - aFacturas.listaFacturas.get(i).getPagando())),2)));
                if(aFacturas.listaFacturas.get(i).getPagando()==0){
                    // The PDF library takes its own AWT-style Color class, not an Android color
                    // int; rows where nothing is paid get a red Saldo cell.
                    cell.setBackgroundColor(harmony.java.awt.Color.RED);
                }
                table.addCell(cell);
            }
            doc.add(table);
            doc.add(new Paragraph("Detalle:"));
            doc.add(new Paragraph(txtDetalles.getText().toString()));
            doc.add(new Paragraph("Observaciones:"));
            doc.add(new Paragraph(txtObservaciones.getText().toString()));
            Font font2 = FontFactory.getFont(FontFactory.HELVETICA,42,Font.BOLD);
            font2.setColor(158,154, 154);
            //ColumnText.showTextAligned() writes at a specific position x,y and angle; the angle depends on the page parity
            ColumnText.showTextAligned(pdfWriter.getDirectContentUnder(),Element.ALIGN_CENTER, new Paragraph("",font2),
                    (PageSize.A4.getWidth()/2),(PageSize.A4.getHeight()/2),pdfWriter.getPageNumber()%2 == 1 ? 45 : -45);

        }catch (DocumentException e){
            Log.e(ETIQUETA_ERROR,e.getMessage());
            return false;
        }
        catch (IOException e){
            Log.e(ETIQUETA_ERROR,e.getMessage());
            return false;
        }
        finally {
            /*To finish the construction of the pdf we have we have to close the document we will
             * use close()*/
            doc.close();
        }
        return true;
    }

    /**
     * Scales by 10 to the power of numeroDecimales, rounds to the nearest long with halves going
     * up, then scales back: 3.14159 with 2 gives 314.159, then 314, then 3.14. A null argument
     * throws NullPointerException when unboxed, and the result is still a binary double.
     */
    public static Double formatearDecimales(Double numero, Integer numeroDecimales) {
        return Math.round(numero * Math.pow(10, numeroDecimales)) / Math.pow(10, numeroDecimales);
    }

    /**
     * Uses the device's default time zone. The file name and the footer call it separately, so the
     * two can differ by a second.
     */
    public String getDate() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(c);
        return formattedDate;
    }

    public boolean verifConexionInternet() {
        boolean verifConnexionRed;
        // Reading the active network needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        verifConnexionRed = activeNetwork != null && activeNetwork.isConnected();

        if (verifConnexionRed) {

            return true;
        } else {
            showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
            return false;
        }
    }

    /**
     * Every save path ends here. Accepting opens MenuActivity as a new task and clears the old
     * one, so this screen and everything under it leave the back stack; the negative button does
     * nothing.
     */
    private void showAlert(String mensaje) {
        new RonaldAlertDialog.Builder(Cobranza.this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        Intent intent = new Intent(Cobranza.this, MenuActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }
}

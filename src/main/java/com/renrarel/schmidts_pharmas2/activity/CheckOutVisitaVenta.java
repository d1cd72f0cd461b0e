/*
 * Closes out the visit whose id is in PasoDeParametros.ID_VISITA, either as a product visit
 * (TIPO_VISITA 0) or as a sale (any other type). iniciar reads the visit's point, client and
 * check-in time from SQLite into the screen and into PasoDeParametros. It then loads the catalogue
 * for the type into productoList and shows the items whose getCantidaVentaStock is above zero in
 * rcCheckOut, through the static aProductosCarritoDetalle; interfaceCarrito, handed to every
 * catalogue adapter, rebuilds that checkout list. Saving either writes T_Visita and the offline
 * tables when offline mode is on, or sends a CheckOut through Retrofit and stores the visit the
 * server returns. Success then chains a PDF prompt, a collection prompt for sales that records a
 * T_FacturaApp invoice, and MenuActivity in a cleared task, while a side panel groups the client's
 * last sale per product and totals five past months.
 */
package com.renrarel.schmidts_pharmas2.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AProductoUltimaVenta;
import com.renrarel.schmidts_pharmas2.adapters.AProductosCarrito;
import com.renrarel.schmidts_pharmas2.adapters.AProductosCarritoDetalle;
import com.renrarel.schmidts_pharmas2.adapters.AProductosCarritoVentas;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.interfaces.InterfaceCarrito;
import com.renrarel.schmidts_pharmas2.json.MotivosJSON;
import com.renrarel.schmidts_pharmas2.json.VisitaJSON;
import com.renrarel.schmidts_pharmas2.pojo.CheckOut;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleVentaEntrega;
import com.renrarel.schmidts_pharmas2.sqlite.T_FacturaApp;
import com.renrarel.schmidts_pharmas2.sqlite.T_Motivo;
import com.renrarel.schmidts_pharmas2.sqlite.T_Producto;
import com.renrarel.schmidts_pharmas2.sqlite.T_ProductosOffline;
import com.renrarel.schmidts_pharmas2.sqlite.T_Stock;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;
import com.renrarel.schmidts_pharmas2.utilis.ProductoUltimaVenta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Per-screen state sits in these fields and is filled by iniciar from onCreate. The visit id, type
 * and client are read from and written to PasoDeParametros' static fields, which outlive this
 * activity.
 */
public class CheckOutVisitaVenta extends AppCompatActivity {

    /**
     * Only txtNombreMedico and txtHoraCodigoVisita are read back later: the first for the
     * last-sale intent and the PDF client line, the second for the PDF visit code.
     */
    TextView txtCodigo, txtNombrePuntoVisita, txtNombreMedico, txtHoraChekin,
            txtHoraCodigoVisita, txtHoraTipoVisita, txtMotivoNoVisita;
    /**
     * Their trimmed text is stored offline, while the untrimmed text is sent to the server and
     * printed in the PDF.
     */
    EditText txtObservaciones, txtDetalles;
    /**
     * Shows the checkout list; its adapter is replaced on every cargarListaStockDetalle call.
     */
    RecyclerView rcCheckOut;
    Button btn_guardar, btn_novisita;

    SQLiteDatabase db;
    /**
     * Static, so it is shared by every instance of this activity and stays set after one finishes.
     * cargarListaStockDetalle replaces it, and the offline save and the online stock update read
     * its productoList.
     */
    public static AProductosCarritoDetalle aProductosCarritoDetalle;
    /**
     * Sale catalogue adapter, built in cargarListaProductos and again in the sale dialog when
     * productoList is not empty; the dialog's search box filters it.
     */
    AProductosCarritoVentas aProductosVentas;
    /**
     * Visit catalogue adapter, built in cargarListaStock and again when the visit dialog opens
     * with a non-empty productoList.
     */
    AProductosCarrito aProductos;
    /**
     * Handed to every product adapter; its single callback reruns cargarListaStockDetalle so the
     * checkout list is rebuilt from productoList whenever an adapter calls it.
     */
    InterfaceCarrito interfaceCarrito;
    /**
     * Products of productoList with getCantidaVentaStock above zero; it holds the same objects,
     * not copies, since cargarListaStockDetalle adds them directly.
     */
    List<T_Producto.Producto> productoListDetalle;
    Preferencias preferencias;
    /**
     * Parallel lists filled together by motivos: entry i of the names matches entry i of the
     * MotivosJSON list, and motivosMostrar relies on that to map the tapped row to a reason id.
     */
    List<String> motivoslist;
    List<MotivosJSON> motivosJSONList;
    /**
     * Replaced with a new ArrayList on each load by cargarListaStock or cargarListaProductos.
     */
    List<T_Producto.Producto> productoList;

    /**
     * Five month labels and totals filled by ultimasVentasPorMes; slot 5 holds the most recent
     * month.
     */
    TextView txtMes1, txtMes2, txtMes3, txtMes4, txtMes5,
            txtTotal1, txtTotal2, txtTotal3, txtTotal4, txtTotal5;


    private ProgressDialog pDialog;
    /**
     * Reason id sent with the check-out and stored offline; it stays 0 until a reason is picked in
     * motivosMostrar.
     */
    int idMotivo;
    /**
     * Shown only when preferencias.getPermiteVentas() is true; the last-sale data is loaded either
     * way.
     */
    CardView containerInfoVentas;
    RecyclerView rvDetalleUltiVentas;
    /**
     * Per-product summary of list, built by cargarUltimasVentas; it stays null when the client has
     * no last-sale rows.
     */
    List<ProductoUltimaVenta> detalleFinal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realizar_visita);
        // All setup runs from iniciar after the layout is set, since it looks up the views of
        // realizar_visita.
        iniciar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_visita_confirmar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The product list entry depends on the visit type: 0 opens the visit catalogue, 1 opens
        // the sale catalogue only with sales permission, and any other type does nothing yet still
        // consumes the event by returning true.
        if (id == R.id.menu_visita_lista_productos) {
            if (PasoDeParametros.TIPO_VISITA == 0) {
                visualizarDetalleCarrito();
            } else if (PasoDeParametros.TIPO_VISITA == 1) {
                if (preferencias.getPermiteVentas()) {
                    visualizarDetalleCarritoVenta();
                } else {
                    Toast.makeText(this, "USTED NO TIENE PERMISO DE VENDER!", Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
        // Opens UltimaVentaCliente with the client name; this branch does not return early, so the
        // method's result then comes from the superclass.
        if (id == R.id.menu_ultima_venta) {
            Intent intent = new Intent(this,UltimaVentaCliente.class);
            // getText returns a CharSequence, so the extra is stored as a CharSequence rather than
            // a String.
            intent.putExtra("Nombre_Medico", txtNombreMedico.getText());
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the sale catalogue in a near full-screen dialog with a search box. It is reached from
     * the menu only when TIPO_VISITA is 1, so its visit-type branches do not run on that path. The
     * adapter receives interfaceCarrito, the hook that refreshes the checkout list; the confirm
     * button itself only closes the dialog.
     */
    private void visualizarDetalleCarritoVenta() {
        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_carrito_detalle);
        final EditText editText;

        editText = ventana_emergente.findViewById(R.id.et_BusquedaEquipos);
        // Each keystroke passes the whole search text to the adapter's filter, choosing the visit
        // or sale adapter by TIPO_VISITA.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PasoDeParametros.TIPO_VISITA == 0) {
                    aProductos.getFilter().filter(s);
                } else {
                    aProductosVentas.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView textView = ventana_emergente.findViewById(R.id.tv_ventana_titulo);
        textView.setText("Productos");
        Button bt_carrito_confirmar = ventana_emergente.findViewById(R.id.bt_carrito_confirmar);
        // Colours come from stored strings; Color.parseColor throws IllegalArgumentException when
        // the stored value is not a colour string it understands.
        bt_carrito_confirmar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        textView.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        RecyclerView rv_carrito_info = ventana_emergente.findViewById(R.id.rv_carrito_info);

        rv_carrito_info.setLayoutManager(new LinearLayoutManager(this));
        rv_carrito_info.setHasFixedSize(true);
        // A fresh adapter is built each time the dialog opens, so a new search starts from the
        // whole productoList; with an empty list the recycler is left without an adapter.
        if (productoList.size() > 0) {
            if (PasoDeParametros.TIPO_VISITA == 0) {
                aProductos = new AProductosCarrito(this, productoList, interfaceCarrito, PasoDeParametros.ID_VISITA);
                rv_carrito_info.setAdapter(aProductos);
            } else {
                aProductosVentas = new AProductosCarritoVentas(this, productoList, interfaceCarrito, PasoDeParametros.ID_VISITA);
                rv_carrito_info.setAdapter(aProductosVentas);
                aProductosVentas.notifyDataSetChanged();
            }
        }

        // Tamaño de la pantalla para redimensionar la ventana emergente
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: a 1080 × 1920 px screen gives a 1080 × 1728 px dialog, the full width and 90%
        // of the height cut to an int.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        ventana_emergente.getWindow().setLayout(width, (int) (height * .90));

        bt_carrito_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing saves nothing by itself.
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.show();

    }

    /**
     * Raw last-sale rows for ParemedicoId, one per sold line, before cargarUltimasVentas groups
     * them into detalleFinal.
     */
    List<T_DetalleUltimaVenta.DetalleUltimaVenta> list;

    /**
     * Order matters here: preferencias and db must exist before motivos and the queries,
     * interfaceCarrito before the catalogue loaders hand it to adapters, and the client query must
     * set ParemedicoId before the last-sale list and the monthly totals read it.
     */
    private void iniciar() {
        // Each opening starts with no reason chosen.
        idMotivo = 0;
        preferencias = new Preferencias(this);
        Conexion conexion = new Conexion(this);
        db = conexion.getWritableDatabase();
        // Created before any adapter, so every adapter receives a non-null callback.
        interfaceCarrito = new InterfaceCarrito() {
            @Override
            public void actualizarCarrito() {
                cargarListaStockDetalle();
            }
        };
        // motivos filters by PasoDeParametros.TIPO_VISITA, so that value must already be set when
        // this activity starts.
        motivos();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(preferencias.getColor())));
        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the guard; older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(preferencias.getColorSecundary()));
        }

        txtHoraCodigoVisita = findViewById(R.id.txtHoraCodigoVisita);
        // Concatenating with "" turns the int id into text; setText(int) would instead treat the
        // number as a string resource id.
        txtHoraCodigoVisita.setText("" + PasoDeParametros.ID_VISITA);
        txtMotivoNoVisita = findViewById(R.id.txtMotivoNoVisita);
        txtNombrePuntoVisita = findViewById(R.id.txtPuntoVisitaCH);
        txtNombreMedico = findViewById(R.id.txtNombreMedicoCH);
        txtCodigo = findViewById(R.id.txtCodigo);
        txtHoraTipoVisita = findViewById(R.id.txtHoraTipoVisita);
        txtHoraChekin = findViewById(R.id.txtHoraCheckInCH);

        txtDetalles = findViewById(R.id.txtDetalles);
        txtObservaciones = findViewById(R.id.txtObservaciones);
        rcCheckOut = findViewById(R.id.rcCheckOut);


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

        rcCheckOut.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Cleared first, so a visit with no matching point, client or check-in row shows blanks
        // instead of the layout's text.
        txtNombreMedico.setText("");
        txtNombrePuntoVisita.setText("");
        txtHoraChekin.setText("");
        // Type 2 only gets its label here; saving and the PDF treat every type other than 0 as a
        // sale.
        if (PasoDeParametros.TIPO_VISITA == 0) {
            txtHoraTipoVisita.setText("Visita");
        } else if (PasoDeParametros.TIPO_VISITA == 1) {
            txtHoraTipoVisita.setText("Venta");
        } else if (PasoDeParametros.TIPO_VISITA == 2) {
            txtHoraTipoVisita.setText("Cobranza");
        }
        Cursor cursor;
        // Joins the visit to its point through pvIdVisita; the name found is shown and also copied
        // to the static PasoDeParametros.PUNTO_VISITA.
        cursor = db.rawQuery("SELECT  nombrePuntoVisita FROM T_PuntosVisita,T_Visita WHERE T_PuntosVisita.idPuntoVisita = pvIdVisita AND T_Visita.idVisita = " + PasoDeParametros.ID_VISITA, null);
        if (cursor.moveToFirst()) {
            txtNombrePuntoVisita.setText(cursor.getString(cursor.getColumnIndex("nombrePuntoVisita")));
            PasoDeParametros.PUNTO_VISITA = cursor.getString(cursor.getColumnIndex("nombrePuntoVisita"));
        }

        // Fetches the visit's client through pMedicoIdVisita. ParemedicoId and the static
        // CODIGO_MEDICO, NOMBRE_MEDICO and ID_MEDICO are set only when a row is found; otherwise
        // ParemedicoId stays 0 and the static values keep what they held before.
        cursor = db.rawQuery(" SELECT  * ,nombreMedico , codigoMedico , idMedico FROM T_Medico,T_Visita WHERE T_Medico.idMedico = pMedicoIdVisita AND T_Visita.idVisita = " + PasoDeParametros.ID_VISITA, null);
        if (cursor.moveToFirst()) {
            txtCodigo.setText(cursor.getString(cursor.getColumnIndex("codigoMedico")));
            txtNombreMedico.setText(cursor.getString(cursor.getColumnIndex("nombreMedico")));
            PasoDeParametros.CODIGO_MEDICO = cursor.getString(cursor.getColumnIndex("codigoMedico"));
            PasoDeParametros.NOMBRE_MEDICO = cursor.getString(cursor.getColumnIndex("nombreMedico"));
            ParemedicoId = cursor.getInt(cursor.getColumnIndex("idMedico"));
            PasoDeParametros.ID_MEDICO = cursor.getInt(cursor.getColumnIndex("idMedico"));
        }

        // fhChinVisita is stored with a 'T' between date and time; replacing it yields a
        // space-separated date and time for display.
        cursor = db.rawQuery(" SELECT  fhChinVisita FROM T_Visita WHERE idVisita = " + PasoDeParametros.ID_VISITA, null);
        if (cursor.moveToFirst()) {

            String date = cursor.getString(cursor.getColumnIndex("fhChinVisita")).replace("T", " ");
            txtHoraChekin.setText(date);
        }

        btn_guardar = findViewById(R.id.guardar);
        btn_novisita = findViewById(R.id.novisita);
        btn_guardar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        btn_novisita.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        // In offline mode the save skips the connectivity check and writes locally; otherwise it
        // sends only when verifConexionInternet finds a connected network, and that method shows
        // its own alert when there is none.
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferencias.getOffLineActivo()) {
                    guardarDatosOffline();
                }else{
                    if(verifConexionInternet()){
                        guardarDatos();
                    }
                }
            }
        });

        // Only picks a reason; nothing is saved until the save button is pressed.
        btn_novisita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motivosMostrar();
            }
        });
        // The list loaders must run before cargarListaStockDetalle, which reads the productoList
        // they fill: the whole catalogue, not the adapters' list that a search narrows.
        if (PasoDeParametros.TIPO_VISITA == 0) {
            cargarListaStock();
            cargarListaStockDetalle();
        } else {
            // Every type other than 0, type 2 included, loads the priced catalogue.
            cargarListaProductos();
            cargarListaStockDetalle();
        }

        containerInfoVentas = findViewById(R.id.containerInfoVentas);
        rvDetalleUltiVentas = findViewById(R.id.rvDetalleUltiVentas);
        // Controls visibility only: the last-sale list and the monthly totals below are loaded
        // whatever the permission.
        if (preferencias.getPermiteVentas()) {
            containerInfoVentas.setVisibility(View.VISIBLE);
        } else {
            containerInfoVentas.setVisibility(View.GONE);
        }
        // Must run before the adapter is built, because it assigns detalleFinal; with no rows the
        // adapter receives null.
        cargarUltimasVentas();
        rvDetalleUltiVentas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDetalleUltiVentas.setAdapter(new AProductoUltimaVenta(this, detalleFinal));
        ultimasVentasPorMes();
    }

    /**
     * Client id of this visit, set by iniciar's client query; it stays 0 when no client row
     * matches, and the last-sale and monthly queries then look up client 0.
     */
    int ParemedicoId = 0;

    /**
     * Reads the client's last-sale lines into list and summarises them into detalleFinal, one
     * entry per run of adjacent rows with the same product code. Example: rows A(2 units, 10%),
     * A(3, 20%), B(1, 0%), A(1, 5%) give A with 5 units at 15%, B with 1 at 0%, and a second A
     * entry with 1 at 5%, because only adjacent rows merge.
     */
    private void cargarUltimasVentas() {
        list = new ArrayList<>();
        T_DetalleUltimaVenta t_detalleUltimaVenta = new T_DetalleUltimaVenta(this);
        Cursor cursorUltimasVentas = t_detalleUltimaVenta.getDetalleWithLinea(ParemedicoId);
        if (cursorUltimasVentas.moveToFirst()) {
            do {
                T_DetalleUltimaVenta.DetalleUltimaVenta detalleUltimaVenta = new T_DetalleUltimaVenta.DetalleUltimaVenta();
                detalleUltimaVenta.setIdUltimaVenta(cursorUltimasVentas.getInt(cursorUltimasVentas.getColumnIndex("idUltimaVenta")));
                detalleUltimaVenta.setIdProducto(cursorUltimasVentas.getInt(cursorUltimasVentas.getColumnIndex("idProducto")));
                detalleUltimaVenta.setNombreProducto(cursorUltimasVentas.getString(cursorUltimasVentas.getColumnIndex("nombreProducto")));
                detalleUltimaVenta.setCandtidad(cursorUltimasVentas.getInt(cursorUltimasVentas.getColumnIndex("cantidad")));
                detalleUltimaVenta.setDescuento(cursorUltimasVentas.getDouble(cursorUltimasVentas.getColumnIndex("descuento")));
                detalleUltimaVenta.setPrecio(cursorUltimasVentas.getDouble(cursorUltimasVentas.getColumnIndex("precioVentaUnitaria")));
                detalleUltimaVenta.setSubTotal(cursorUltimasVentas.getDouble(cursorUltimasVentas.getColumnIndex("subTotal")));
                detalleUltimaVenta.setCodigoProducto(cursorUltimasVentas.getString(cursorUltimasVentas.getColumnIndex("codigoProducto")));
                detalleUltimaVenta.setNombreLinea(cursorUltimasVentas.getString(cursorUltimasVentas.getColumnIndex("nombreLinea")));
                list.add(detalleUltimaVenta);
            } while (cursorUltimasVentas.moveToNext());
            cursorUltimasVentas.close();
        }
        if (list.size() > 0) {
            detalleFinal = new ArrayList<>();
            List<Double> dobleList = new ArrayList<>();
            T_DetalleUltimaVenta.DetalleUltimaVenta detalleUltimaVenta = list.get(0);
            ProductoUltimaVenta productoUltimaVenta = new ProductoUltimaVenta();
            productoUltimaVenta.setCodigoProducto(list.get(0).getCodigoProducto());
            productoUltimaVenta.setDescripcion(list.get(0).getNombreProducto());
            productoUltimaVenta.setLinea(list.get(0).getNombreLinea());
            // The first group starts at 0 units because the loop revisits row 0 and adds its
            // quantity there; starting from row 0's quantity would count it twice.
            productoUltimaVenta.setCantidad(0);

            // Agrupa las filas consecutivas del mismo producto: suma cantidades y promedia descuentos
            for (int i = 0; i < list.size(); i++) {
                // Equal codes extend the open group; equals matches the codes exactly, letter case
                // included.
                if (productoUltimaVenta.getCodigoProducto().equals(list.get(i).getCodigoProducto())) {
                    productoUltimaVenta.setCantidad(productoUltimaVenta.getCantidad() + list.get(i).getCandtidad());
                    dobleList.add(list.get(i).getDescuento());
                } else {
                    // A new code closes the open group: its discount becomes the mean of the
                    // discounts collected for it before the group is stored.
                    Double acumulador = 0d;
                    for (int j = 0; j < dobleList.size(); j++) {
                        acumulador += dobleList.get(j);
                    }
                    acumulador = acumulador / dobleList.size();
                    productoUltimaVenta.setDescuento(acumulador);

                    detalleFinal.add(productoUltimaVenta);

                    // The new group starts with the current row's quantity and discount already
                    // counted, because this row is not added again in the same pass.
                    productoUltimaVenta = new ProductoUltimaVenta();
                    productoUltimaVenta.setCodigoProducto(list.get(i).getCodigoProducto());
                    productoUltimaVenta.setDescripcion(list.get(i).getNombreProducto());
                    productoUltimaVenta.setLinea(list.get(i).getNombreLinea());
                    productoUltimaVenta.setCantidad(list.get(i).getCandtidad());

                    dobleList = new ArrayList<>();
                    dobleList.add(list.get(i).getDescuento());
                    detalleUltimaVenta = new T_DetalleUltimaVenta.DetalleUltimaVenta();
                    detalleUltimaVenta = list.get(i);
                }

                // The last row always closes whichever group is open, whether it just started that
                // group or extended it; a one-row list goes through both the matching branch and
                // this close.
                if (i == list.size() - 1) {
                    Double acumulador = 0d;
                    for (int j = 0; j < dobleList.size(); j++) {
                        acumulador += dobleList.get(j);
                    }
                    acumulador = acumulador / dobleList.size();
                    productoUltimaVenta.setDescuento(acumulador);
                    detalleFinal.add(productoUltimaVenta);
                }


            }

        }

    }

    /**
     * Saves the check-out locally. A visit updates T_Visita first and then, for each checkout
     * product with a quantity above zero, writes its stock and an offline line; a sale writes an
     * offline line for every checkout product and then updates T_Visita. Both set OffLineEstado
     * '1' and estadoVisita '3', stamp getDate as the check-out time, and end in showAlert, which
     * carries on the flow.
     */
    private void guardarDatosOffline() {
        if (PasoDeParametros.TIPO_VISITA == 0) {
            // Only the two free-text fields are bound as ? parameters; the date, reason id and
            // visit id are concatenated into the SQL.
            String sql = "UPDATE T_Visita SET OffLineObservacion = ? , " +
                    "OffLineDetalle = ?  ,fhChoutVisita = '" + getDate() + "' ," +
                    "OffLineEstado = '1' ,OffLineMotivo = " + idMotivo + " ,estadoVisita = '3' " +
                    "WHERE idVisita = " + PasoDeParametros.ID_VISITA;
            // The array order must match the placeholders: observations first, then details.
            db.execSQL(sql, new Object[]{txtObservaciones.getText().toString().trim(), txtDetalles.getText().toString().trim()});
            T_Stock stock = new T_Stock(this);
            T_ProductosOffline header = new T_ProductosOffline(this);
            for (int i = 0; i < aProductosCarritoDetalle.productoList.size(); i++) {
                if (aProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock() > 0) {
                    // Writes the product's current getCantidaStock value as its stock through
                    // T_Stock.
                    stock.updateID_ProductoStock(aProductosCarritoDetalle.productoList.get(i).getIdProducto(), aProductosCarritoDetalle.productoList.get(i).getCantidaStock());
                    // The visit line passes 1.0 as the last argument, where the sale path passes
                    // the product's getDescuentoRealizado.
                    header.addProductosOffline(aProductosCarritoDetalle.productoList.get(i).getIdProducto(),
                            aProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock(),
                            aProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta(), PasoDeParametros.ID_VISITA,1.0);
                }
            }
            showAlert("Registro de visita  Off Line Exitoso.");
        } else {

            T_ProductosOffline header = new T_ProductosOffline(this);
            // There is no quantity check here: every product in the checkout list is written, and
            // cargarListaStockDetalle already limits that list to quantities above zero.
            for (int i = 0; i < aProductosCarritoDetalle.productoList.size(); i++) {
                header.addProductosOffline(aProductosCarritoDetalle.productoList.get(i).getIdProducto(),
                        aProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock(),
                        aProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta(), PasoDeParametros.ID_VISITA,aProductosCarritoDetalle.productoList.get(i).getDescuentoRealizado());
            }
            String sql = "UPDATE T_Visita SET OffLineObservacion = ? , " +
                    "OffLineDetalle = ?  ,fhChoutVisita = '" + getDate() + "' ," +
                    "OffLineEstado = '1' ,OffLineMotivo = '" + idMotivo + "' ,estadoVisita = '3' " +
                    "WHERE idVisita = " + PasoDeParametros.ID_VISITA;
            db.execSQL(sql, new Object[]{txtObservaciones.getText().toString().trim(), txtDetalles.getText().toString().trim()});
            showAlert("Registro de venta Off Line Exitoso.");
        }
    }

    /**
     * Local time with no zone or milliseconds, in the form yyyy-MM-ddTHH:mm:ss; it serves as the
     * check-out time, the PDF footer and part of the PDF file name.
     */
    public String getDate() {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Day-first date used only for the invoice written by InsertarFactura.
     */
    public String getFecha() {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; otherwise it
     * shows the no-internet alert and returns false, so callers need not warn again.
     */
    public boolean verifConexionInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            showAlertMsj("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
            return false;
        }
    }

    /**
     * Lists the reasons loaded by motivos as single-choice rows: tapping one stores its id in
     * idMotivo and shows its name, while Cancelar keeps the previous choice. Because the dialog is
     * not cancelable, back and outside taps do not close it.
     */
    private void motivosMostrar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Elija un Motivo:");
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, motivoslist);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position, valid in both parallel lists because motivos
                // fills them in step.
                idMotivo = motivosJSONList.get(which).getId();
                // Html.fromHtml makes only the label bold; the reason name follows in normal
                // weight.
                txtMotivoNoVisita.setText(Html.fromHtml("<b>" + "Motivo no Visita: " + "</b>" + motivoslist.get(which)));
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Loads every reason from T_Motivo but keeps only those whose mapped type equals the current
     * TIPO_VISITA. A tipoMotivo other than 1 or 2 maps to 0, so such reasons appear only for
     * product visits; with TIPO_VISITA 0, a reason of tipoMotivo 1 is dropped because it maps to
     * 2.
     */
    private void motivos() {
        motivosJSONList = new ArrayList<>();
        motivoslist = new ArrayList<>();
        T_Motivo t_motivo = new T_Motivo(this);
        Cursor cursor = t_motivo.getAllT_Motivo();
        if (cursor.moveToFirst()) {
            do {
                // El tipo de motivo 1 corresponde al tipo de visita 2 y viceversa
                int tipoM = 0;
                if (cursor.getInt(cursor.getColumnIndex("tipoMotivo")) == 1) {
                    tipoM = 2;
                } else if (cursor.getInt(cursor.getColumnIndex("tipoMotivo")) == 2) {
                    tipoM = 1;
                }
                System.out.println("Tipo: " + tipoM + "  " + cursor.getInt(cursor.getColumnIndex("estadoMotivo")) + "   asdadasda");
                // Both lists gain an entry together, which keeps their indexes aligned.
                if (PasoDeParametros.TIPO_VISITA == tipoM) {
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
     * Builds the sale catalogue into productoList. With both visit and sale permissions it takes
     * active products whose code matches 'VAD%', from every line when getLineaVer is 1 and only
     * from the user's line otherwise; without both permissions it takes active products whose code
     * starts with a digit. A product's saved detail for this visit, if any, supplies its quantity,
     * discount and sale price; otherwise those start at zero.
     */
    private void cargarListaProductos() {
        productoList = new ArrayList<>();
        Conexion conexion = new Conexion(this);
        // Opens its own connection through a new Conexion instead of using the activity's db
        // field.
        SQLiteDatabase db = conexion.getWritableDatabase();
        String consulta;
        Cursor cursor;
        // A getLineaVer of 1 lifts the line filter; any other value restricts the list to
        // preferencias.getIdLinea().
        int linea = preferencias.getLineaVer();
        if (preferencias.getPermiteVisitas() && preferencias.getPermiteVentas()) {
            if (linea == 1) {
                consulta = "SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria , stock FROM T_Producto " +
                        "INNER JOIN T_StockCiudad ON T_StockCiudad.idProducto = T_Producto.idProducto " +
                        "INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                        "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea " +
                        "WHERE estado = 1 AND T_Producto.codigoProducto LIKE 'VAD%' " + " ";
            } else {
                consulta = "SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria , stock FROM T_Producto " +
                        "INNER JOIN T_StockCiudad ON T_StockCiudad.idProducto = T_Producto.idProducto " +
                        "INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                        "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea " +
                        "WHERE estado = 1 AND T_Producto.codigoProducto LIKE 'VAD%' " + "  AND T_Linea.idLinea = " + preferencias.getIdLinea();
            }

            cursor = db.rawQuery(consulta, null);
        } else {
            // GLOB is case-sensitive, and '[0-9]*' matches codes whose first character is a digit.
            consulta = "SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria FROM T_Producto " +
                    "INNER JOIN T_StockCiudad ON T_StockCiudad.idProducto = T_Producto.idProducto " +
                    "INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                    "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea " +
                    "WHERE estado = 1 AND T_Producto.codigoProducto GLOB '[0-9]*' ";
            cursor = db.rawQuery(consulta, null);
        }
        T_DetalleVentaEntrega t_detalleVentaEntregaCabezera = new T_DetalleVentaEntrega(this);
        if (cursor.moveToFirst()) {
            do {
                Cursor cursor2 = t_detalleVentaEntregaCabezera.getDetalle(PasoDeParametros.ID_VISITA, cursor.getInt(0));
                // Only the first detail row is read if several match this visit and product.
                cursor2.moveToFirst();
                int cantidadDetalle = cursor2.getCount();
                if (cursor2.getCount() > 0) {
                    // The positional reads (5 to 10) and getInt(0) as product id assume
                    // T_Producto's columns come first in SELECT *. Reordering the joins or table
                    // columns shifts them.
                    productoList.add(new T_Producto.Producto(cursor.getInt(cursor.getColumnIndex("idProducto")),
                            cursor.getString(cursor.getColumnIndex("nombreProducto")),
                            cursor.getString(cursor.getColumnIndex("descripcionOR")),
                            cursor.getString(cursor.getColumnIndex("descripcionMM")),
                            cursor.getString(5),
                            cursor.getInt(6),
                            cursor.getString(7),
                            cursor.getInt(8),
                            cursor.getInt(9),
                            cursor.getInt(10),
                            cursor.getString(cursor.getColumnIndex("nombreCategoria")),
                            cursor.getString(cursor.getColumnIndex("descripcionCategoria")),
                            cursor.getInt(cursor.getColumnIndex("estadoCategoria")),
                            cursor2.getInt(cursor2.getColumnIndex("cantidad")),
                            cursor.getString(cursor.getColumnIndex("nombreLinea")),
                            cursor.getInt(cursor.getColumnIndex("idLinea")),
                            (int) cursor2.getDouble(cursor2.getColumnIndex("descuento")),
                            cursor2.getDouble(cursor2.getColumnIndex("descuento")),
                            cursor.getDouble(cursor.getColumnIndex("precio")),
                            0.0,
                            cursor.getInt(cursor.getColumnIndex("stock")),
                            cursor2.getDouble(cursor2.getColumnIndex("precioVentaUnitaria"))));
                    // The product code is set on the item just added, after it has been
                    // constructed.
                    productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));
                } else {
                    // Without a saved detail, quantity, discount and sale price start at 0, while
                    // list price and stock come from the catalogue row.
                    productoList.add(new T_Producto.Producto(cursor.getInt(cursor.getColumnIndex("idProducto")),
                            cursor.getString(cursor.getColumnIndex("nombreProducto")),
                            cursor.getString(cursor.getColumnIndex("descripcionOR")),
                            cursor.getString(cursor.getColumnIndex("descripcionMM")),
                            cursor.getString(5),
                            cursor.getInt(6),
                            cursor.getString(7),
                            cursor.getInt(8),
                            cursor.getInt(9),
                            cursor.getInt(10),
                            cursor.getString(cursor.getColumnIndex("nombreCategoria")),
                            cursor.getString(cursor.getColumnIndex("descripcionCategoria")),
                            cursor.getInt(cursor.getColumnIndex("estadoCategoria")),
                            0,
                            cursor.getString(cursor.getColumnIndex("nombreLinea")),
                            cursor.getInt(cursor.getColumnIndex("idLinea")),
                            0,
                            0.0,
                            cursor.getDouble(cursor.getColumnIndex("precio")),
                            0.0,
                            cursor.getInt(cursor.getColumnIndex("stock")),
                            0.0));
                    productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));
                }
                cursor2.close();

            } while (cursor.moveToNext());
        }
        cursor.close();
        for (int i = 0; i < productoList.size(); i++) {
            System.out.println(productoList.get(i).getPrecio() + " v " + productoList.get(i).getPrecioEnVenta() + "  ejemploPrecio");
        }

        // Built here as well, so the sale dialog's search filter has an adapter even when the
        // dialog does not replace it.
        aProductosVentas = new AProductosCarritoVentas(this, productoList, interfaceCarrito, PasoDeParametros.ID_VISITA);

    }

    /**
     * Fills the five month slots with SUM(total) per month for ParemedicoId. Slot 5 is one month
     * back and slot 1 is five months back. Each filter runs from the first day of that month up
     * to, not including, the first day of the next, from yyyy-MM-01 of the current month shifted
     * with SQLite's '-n month' modifier.
     */
    private void ultimasVentasPorMes() {
        // Example: in month 07 the prefix is yyyy-07-01, so slot 5 covers fecha from yyyy-06-01 up
        // to yyyy-07-01 and slot 1 from yyyy-02-01 up to yyyy-03-01; in month 01 slot 5 falls in
        // December of the year before. fecha is compared as text, so it must be stored as
        // yyyy-MM-dd for these ranges to hold.
        String date = getDateVentas() + "-01";
        // An aggregate with no GROUP BY always yields exactly one row, so moveToFirst succeeds
        // even in a month with no sales. The label column is computed from date('now'), not from
        // the filter's start date.
        Cursor cursor = db.rawQuery("SELECT   SUM(total) ,  date(date('now'),'-1 month')  FROM T_UltimaVenta WHERE T_UltimaVenta.idMedico = " + ParemedicoId + " AND fecha >=  date(date('" + date + "'),'-1 month')  AND fecha <  date(date('" + date + "'),'-1 month','+1 month') ", null);
        if (cursor.moveToFirst()) {
            // The total is printed as Java formats the double, such as 1250.5 Bs., without a fixed
            // number of decimals.
            txtTotal5.setText(cursor.getDouble(0) + " Bs.");
            String date5 = cursor.getString(1);
            // Characters 5 and 6 of a yyyy-MM-dd date are the month, such as 07, which
            // Integer.parseInt turns into 7 for ObtnerMes.
            date5 = date5.substring(5, 7);
            txtMes5.setText(ObtnerMes(Integer.parseInt(date5)));
        }

        // Same query two months back, into slot 4.
        cursor = db.rawQuery("SELECT   SUM(total) , date(date('now'),'-2 month')  FROM T_UltimaVenta WHERE T_UltimaVenta.idMedico = " + ParemedicoId + " AND fecha >=  date(date('" + date + "'),'-2 month')  AND fecha <  date(date('" + date + "'),'-2 month','+1 month') ", null);
        if (cursor.moveToFirst()) {
            txtTotal4.setText(cursor.getDouble(0) + " Bs.");
            String date4 = cursor.getString(1);
            date4 = date4.substring(5, 7);
            txtMes4.setText(ObtnerMes(Integer.parseInt(date4)));
        }

        // Three months back, into slot 3.
        cursor = db.rawQuery("SELECT   SUM(total) , date(date('now'),'-3 month')  FROM T_UltimaVenta WHERE T_UltimaVenta.idMedico = " + ParemedicoId + " AND fecha >=  date(date('" + date + "'),'-3 month')  AND fecha <  date(date('" + date + "'),'-3 month','+1 month') ", null);
        if (cursor.moveToFirst()) {
            txtTotal3.setText(cursor.getDouble(0) + " Bs.");
            String date3 = cursor.getString(1);
            date3 = date3.substring(5, 7);
            txtMes3.setText(ObtnerMes(Integer.parseInt(date3)));
        }

        // Four months back, into slot 2.
        cursor = db.rawQuery("SELECT   SUM(total) , date(date('now'),'-4 month')  FROM T_UltimaVenta WHERE T_UltimaVenta.idMedico = " + ParemedicoId + " AND fecha >=  date(date('" + date + "'),'-4 month')  AND fecha <  date(date('" + date + "'),'-4 month','+1 month') ", null);
        if (cursor.moveToFirst()) {
            txtTotal2.setText(cursor.getDouble(0) + " Bs.");
            String date2 = cursor.getString(1);
            date2 = date2.substring(5, 7);
            txtMes2.setText(ObtnerMes(Integer.parseInt(date2)));
        }

        // Five months back, into slot 1.
        cursor = db.rawQuery("SELECT   SUM(total) , date(date('now'),'-5 month')  FROM T_UltimaVenta WHERE T_UltimaVenta.idMedico = " + ParemedicoId + " AND fecha >=  date(date('" + date + "'),'-5 month')  AND fecha <  date(date('" + date + "'),'-5 month','+1 month') ", null);
        if (cursor.moveToFirst()) {
            txtTotal1.setText(cursor.getDouble(0) + " Bs.");
            String date1 = cursor.getString(1);
            date1 = date1.substring(5, 7);
            txtMes1.setText(ObtnerMes(Integer.parseInt(date1)));
        }
    }

    /**
     * Current local year and month as yyyy-MM; ultimasVentasPorMes appends -01 to get the first
     * day of the month.
     */
    public String getDateVentas() {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(date);
    }

    /**
     * Rebuilds the checkout list from productoList, keeping the products whose
     * getCantidaVentaStock is above zero, and installs a new AProductosCarritoDetalle both in
     * rcCheckOut and in the static field. Types other than 0 and 1 leave both untouched. It runs
     * at start-up and each time an adapter calls interfaceCarrito.
     */
    private void cargarListaStockDetalle() {
        productoListDetalle = new ArrayList<>();
        if (PasoDeParametros.TIPO_VISITA == 0) {
            for (int i = 0; i < productoList.size(); i++) {
                if (productoList.get(i).getCantidaVentaStock() > 0) {
                    productoListDetalle.add(productoList.get(i));
                }
            }
            aProductosCarritoDetalle = new AProductosCarritoDetalle(this, productoListDetalle, interfaceCarrito, PasoDeParametros.ID_VISITA);
            rcCheckOut.setAdapter(aProductosCarritoDetalle);
        } else if (PasoDeParametros.TIPO_VISITA == 1) {
            for (int i = 0; i < productoList.size(); i++) {
                if (productoList.get(i).getCantidaVentaStock() > 0) {
                    productoListDetalle.add(productoList.get(i));
                }
            }
            aProductosCarritoDetalle = new AProductosCarritoDetalle(this, productoListDetalle, interfaceCarrito, PasoDeParametros.ID_VISITA);
            rcCheckOut.setAdapter(aProductosCarritoDetalle);
        }
    }

    /**
     * Offers the PDF after a successful online save. Si runs pdf, and generarPdf moves on to the
     * collection prompt or the menu by itself; No goes straight to the collection prompt for
     * sales, or to MenuActivity otherwise.
     */
    private void showAlertPDF(String msj) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Exportar PDF")
                .setMessage(msj)
                .setNegativeBtnText("No")
                .setPositiveBtnText("Si")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        pdf();
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        if (PasoDeParametros.TIPO_VISITA == 1) {
                            showAlertCobranza();
                        } else {
                            Intent v = new Intent(CheckOutVisitaVenta.this, MenuActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the existing task, so MenuActivity
                            // becomes its only activity and back cannot return to this screen.
                            v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(v);
                        }
                    }
                })
                .build();
    }

    /**
     * Si records the invoice and opens Cobranza, while No opens MenuActivity; either way the task
     * is cleared, which ends this screen.
     */
    private void showAlertCobranza() {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Cobranza")
                .setMessage("¿Desea realizar el cobro de la Venta?")
                .setNegativeBtnText("No")
                .setPositiveBtnText("Si")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        InsertarFactura();
                        Intent v = new Intent(CheckOutVisitaVenta.this, Cobranza.class);
                        v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(v);
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        Intent v = new Intent(CheckOutVisitaVenta.this, MenuActivity.class);
                        v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(v);
                    }
                })
                .build();
    }

    /**
     * Writes one invoice for this visit and client. The total sums each checkout line's sale price
     * times quantity, each rounded to 2 decimals, then rounds the sum again. Example: 2 × 10.5 =
     * 21.0 and 3 × 4.333 = 12.999, which rounds to 13.0, give 34.0. The visit id is passed both as
     * a number and as text, with getFecha as the date.
     */
    private void InsertarFactura() {
        T_FacturaApp t_facturaApp = new T_FacturaApp(this);
        double total = 0;
        for (int i = 0; i < AProductosCarritoDetalle.productoList.size(); i++) {
            total += formatearDecimales((AProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta() * AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock()), 2);
        }
        total = formatearDecimales(total, 2);
        t_facturaApp.addFactura(
                PasoDeParametros.ID_VISITA,
                ParemedicoId,
                Integer.toString(PasoDeParametros.ID_VISITA),
                getFecha(),
                0.0,
                total,
                total,
                0
        );
    }
    /*
     ***********************************GENERAR REPORTE PDF**************************************************************
     */

    private static final String ETIQUETA_ERROR = "ERROR pdf";

    /**
     * Shows a centred toast with the result; by then generarPdf has already started the next
     * activity from its finally block.
     */
    private void pdf() {

        if (generarPdf()) {
            Toast toast = Toast.makeText(this, "Exportado Exitosamente", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, "Error", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
            toast.show();
        }
    }


    /**
     * Writes Visita_ or Venta_ followed by getDate as a PDF under external storage, in Laboratorio
     * Ejemplo/Visitas/Visitas or .../Ventas, creating the folders when missing. The document holds
     * the client, user, visit code and client code lines, the logo, a product table from the
     * checkout list, a total for sales, then details and observations. Whatever happens, the
     * finally block closes the document and moves on to the collection prompt or MenuActivity, so
     * a failure also leaves this screen; the boolean only selects the toast.
     */
    public boolean generarPdf() {
        Document documento = new Document();
        double total = 0;
        try {

            String nombre;
            String ruta;
            if (PasoDeParametros.TIPO_VISITA == 0) {
                ruta = "/" + "Laboratorio Ejemplo" + "/" + "Visitas" + "/" + "Visitas";
                nombre = "Visita";
            } else {
                ruta = "/" + "Laboratorio Ejemplo" + "/" + "Visitas" + "/" + "Ventas";
                nombre = "Venta";
            }

            String rutaPDF = Environment.getExternalStorageDirectory().getAbsolutePath() + ruta;

            File URIFile = new File(rutaPDF);
            if (!URIFile.exists()) {
                URIFile.mkdirs();
            }

            File file = new File(rutaPDF, (nombre + "_" + getDate() + ".pdf"));

            // Opening the file stream can throw FileNotFoundException, an IOException, which is
            // caught below and makes the method return false.
            PdfWriter pdfWriter = PdfWriter.getInstance(documento, new FileOutputStream(file.getAbsolutePath()));


            HeaderFooter headerFooter = new HeaderFooter(new Phrase("Laboratorio Ejemplo"), false);
            HeaderFooter footerFooter = new HeaderFooter(new Phrase(getDate()), false);

            // Header and footer are set before open so that iText applies them from the first page
            // onward.
            documento.setHeader(headerFooter);
            documento.setFooter(footerFooter);

            documento.open();

            Paragraph mParrafo = new Paragraph("Cliente: " + txtNombreMedico.getText().toString());
            Paragraph mParrafo2 = new Paragraph("Funcionario: " + preferencias.getNombreUsuario());
            Paragraph mParrafo3 = new Paragraph("Codigo Visita: " + txtHoraCodigoVisita.getText().toString());
            // This font is used only for the client code line; the other paragraphs use iText's
            // default font.
            Font boldFont = FontFactory.getFont(FontFactory.HELVETICA, 28, Font.BOLD);
            boldFont.setColor(234, 3, 41);
            Paragraph mParrafo4 = new Paragraph("Codigo Cliente: " + PasoDeParametros.CODIGO_MEDICO, boldFont);

            // Image.getInstance takes encoded image bytes, so the drawable is compressed to JPEG
            // at quality 100 first; JPEG has no alpha channel, so transparent pixels are not kept.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            Image image = Image.getInstance(stream.toByteArray());

            documento.add(mParrafo);
            documento.add(mParrafo2);
            documento.add(mParrafo3);
            documento.add(mParrafo4);
            documento.add(image);
            PdfPTable table;
            // A visit gets 4 columns and a sale 7. PdfPTable fills cells row by row, so each loop
            // pass must add exactly as many cells as there are columns.
            if (PasoDeParametros.TIPO_VISITA == 0) {
                table = new PdfPTable(4);
                table.addCell("N°");
                table.addCell("Codigo");
                table.addCell("Nombre");
                table.addCell("Cantidad");
                // Rows are numbered from 1 in checkout-list order.
                for (int i = 0; i < AProductosCarritoDetalle.productoList.size(); i++) {
                    table.addCell((i + 1) + "");
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getCodigoProducto());
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getNombreProducto());
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock() + "");

                }
            } else {
                table = new PdfPTable(7);
                table.addCell("N°");
                table.addCell("Codigo");
                table.addCell("Nombre");
                table.addCell("Precio Unitario Venta");
                table.addCell("Cantidad");
                table.addCell("%Descuento");
                table.addCell("SubTotal");

                for (int i = 0; i < AProductosCarritoDetalle.productoList.size(); i++) {
                    table.addCell((i + 1) + "");
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getCodigoProducto());
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getNombreProducto());
                    table.addCell("" + AProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta());
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock() + "");
                    // The subtotal is sale price times quantity rounded to 2 decimals, for example
                    // 4.333 × 3 = 12.999, which becomes 13.0; the discount cell is printed beside
                    // it but does not enter this figure or the total.
                    double multiplacion = AProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta() * AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock();
                    multiplacion = formatearDecimales(multiplacion, 2);
                    total += multiplacion;
                    table.addCell(AProductosCarritoDetalle.productoList.get(i).getDescuento() + "");
                    table.addCell(multiplacion + "");
                }
            }
            documento.add(table);

            // Only sales print the total: the sum of the rounded subtotals, rounded once more.
            if (PasoDeParametros.TIPO_VISITA == 1) {
                Paragraph mPTotal = new Paragraph("Total:        " + formatearDecimales(total, 2));
                documento.add(mPTotal);
            }


            Paragraph mParrafo8 = new Paragraph("Detalle:");
            documento.add(mParrafo8);
            Paragraph mParrafo9 = new Paragraph(txtDetalles.getText().toString());
            documento.add(mParrafo9);
            Paragraph mParrafo6 = new Paragraph("Observaciones:");
            documento.add(mParrafo6);
            Paragraph mParrafo7 = new Paragraph(txtObservaciones.getText().toString());
            documento.add(mParrafo7);

            Font boldFont2 = FontFactory.getFont(FontFactory.HELVETICA, 42, Font.BOLD);
            boldFont2.setColor(158, 154, 154);
            // A4 is the default size of a new Document, so the text is centred on the page. It is
            // tilted 45° on odd pages and -45° on even ones.
            ColumnText.showTextAligned(pdfWriter.getDirectContentUnder(), Element.ALIGN_CENTER,
                    new Paragraph("", boldFont2),
                    PageSize.A4.getWidth() / 2,
                    PageSize.A4.getHeight() / 2,
                    pdfWriter.getPageNumber() % 2 == 1 ? 45 : -45);
        } catch (DocumentException e) {
            Log.e(ETIQUETA_ERROR, e.getMessage());
            return false;
        } catch (IOException e) {
            Log.e(ETIQUETA_ERROR, e.getMessage());
            return false;
        } finally {
            // Runs on success and after either catch, even when open was never reached, so the
            // navigation below follows every exit, including the false returns.
            documento.close();
            if (PasoDeParametros.TIPO_VISITA == 1) {
                showAlertCobranza();
            } else {
                Intent v = new Intent(this, MenuActivity.class);
                v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(v);
            }
        }

        // Reached only when no DocumentException or IOException was thrown.
        return true;
    }


    /**
     * Rounds to numeroDecimales places by scaling up, applying Math.round and scaling back:
     * 12.3456 with 2 becomes round(1234.56) = 1235, then 12.35. Math.round sends exact .5 cases
     * upward, so 2.345 at 2 places can land either way depending on how the product is stored as a
     * double.
     */
    public static Double formatearDecimales(final Double valor, final Integer numeroDecimales) {
        double resultado = Math.round(valor * Math.pow(10, numeroDecimales));
        double mult = Math.pow(10, numeroDecimales);
        return resultado / mult;
    }

    /**
     * Sends the check-out to the server asynchronously behind a progress dialog. A visit sends id
     * and quantity for products above zero; a sale sends every checkout product with quantity,
     * sale price, discount and line total inside a Venta. On a successful response the visit path
     * also writes each checkout product's stock locally, then both paths replace the local visit
     * row with the server's copy and offer the PDF. Failures show an alert and leave the screen
     * open for another try.
     */
    private void guardarDatos() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Enviando Datos");
        if (PasoDeParametros.TIPO_VISITA == 0) {
            pDialog.setMessage("Registrando Visita");
            pDialog.show();
            List<CheckOut.Producto> productos = new ArrayList<>();
            // Products with quantity 0 are left out of the visit payload.
            for (int i = 0; i < AProductosCarritoDetalle.productoList.size(); i++) {
                if (AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock() > 0) {
                    productos.add(new CheckOut.Producto(AProductosCarritoDetalle.productoList.get(i).getIdProducto(), AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock()));
                }
            }

            CheckOut checkOut = new CheckOut(preferencias.getIdUsuario(), PasoDeParametros.ID_VISITA, txtDetalles.getText().toString(), txtObservaciones.getText().toString(), productos, idMotivo);
            Call<Respuesta<VisitaJSON>> call = Cliente.getClient().checkOut(checkOut);
            // Retrofit runs the call in the background and delivers these callbacks on the main
            // thread, so they can update views and dialogs directly.
            call.enqueue(new retrofit2.Callback<Respuesta<VisitaJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<VisitaJSON>> call, Response<Respuesta<VisitaJSON>> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Unlike the offline visit save, this writes stock for every product
                            // in the checkout list, using each one's getCantidaStock.
                            for (int i = 0; i < AProductosCarritoDetalle.productoList.size(); i++) {
                                T_Stock stock = new T_Stock(CheckOutVisitaVenta.this);
                                stock.updateID_ProductoStock(
                                        aProductosCarritoDetalle.productoList.get(i).getIdProducto(),
                                        aProductosCarritoDetalle.productoList.get(i).getCantidaStock());
                            }

                            T_Visita t_visita = new T_Visita(CheckOutVisitaVenta.this);
                            // The server's copy of the visit replaces the local row, field by
                            // field.
                            VisitaJSON visita = response.body().getData();
                            t_visita.repleceVisita(visita.getId(), visita.getPMedId(), visita.getUserId(), visita.getPvId(),
                                    visita.getEsp(), visita.getPlnPr(), visita.getFI(), visita.getFF(), visita.getEstVt(), visita.getEst(),
                                    visita.getFhChin(), visita.getFhChout(), visita.getDia(), visita.getSemana(), visita.getFp(), visita.getClasif(), visita.getHorario(),
                                    visita.getOrdHor(), visita.getTipo(), visita.getMtvId());
                            pDialog.dismiss();
                            showAlertPDF("Registro Exitoso. Desea exportar el pdf de la Visita?");
                        } catch (Exception e) {
                            // Any exception while storing, such as a missing body or data, is
                            // shown as its text in an alert.
                            showAlertMsj(e.toString());
                        }
                    } else {
                        // For an unsuccessful HTTP status, the message shown is the response's
                        // reason phrase.
                        showAlertMsj(response.raw().message());

                    }
                }

                @Override
                public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                    System.out.println(t.getMessage());
                    // Network or conversion failure: the progress dialog closes and a retry
                    // message appears.
                    pDialog.dismiss();
                    showAlertMsj("Error al conectarse con el servidor, intentelo de nuevo por favor");
                }
            });

        } else {
            pDialog.setMessage("Registrando Venta");
            pDialog.show();
            List<CheckOut.ProductoVenta> productos = new ArrayList<>();
            Double tot = 0.0;
            for (int i = 0; i < AProductosCarritoDetalle.productoList.size(); i++) {
                // tot is each line's own total, not a running sum: 3 × 4.5 sends 13.5 with that
                // product.
                tot = (AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock() * AProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta());
                productos.add(new CheckOut.ProductoVenta(AProductosCarritoDetalle.productoList.get(i).getIdProducto(), AProductosCarritoDetalle.productoList.get(i).getCantidaVentaStock(), AProductosCarritoDetalle.productoList.get(i).getPrecioEnVenta(), AProductosCarritoDetalle.productoList.get(i).getDescuento(), tot));
            }
            // The Venta carries the same details and observations plus the product lines, with 0.0
            // as its total argument.
            CheckOut.Venta venta = new CheckOut.Venta(PasoDeParametros.ID_VISITA, txtDetalles.getText().toString(), txtObservaciones.getText().toString(), 0.0, productos);
            // Same CheckOut fields as the visit path, but with the Venta in place of the product
            // list.
            CheckOut checkOut = new CheckOut(preferencias.getIdUsuario(), PasoDeParametros.ID_VISITA, txtDetalles.getText().toString(), txtObservaciones.getText().toString(), venta, idMotivo);
            Call<Respuesta<VisitaJSON>> call = Cliente.getClient().checkOut(checkOut);
            call.enqueue(new retrofit2.Callback<Respuesta<VisitaJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<VisitaJSON>> call, Response<Respuesta<VisitaJSON>> response) {
                    if (response.isSuccessful()) {
                        try {
                            T_Visita t_visita = new T_Visita(CheckOutVisitaVenta.this);
                            VisitaJSON visita = response.body().getData();
                            t_visita.repleceVisita(visita.getId(), visita.getPMedId(), visita.getUserId(), visita.getPvId(),
                                    visita.getEsp(), visita.getPlnPr(), visita.getFI(), visita.getFF(), visita.getEstVt(), visita.getEst(),
                                    visita.getFhChin(), visita.getFhChout(), visita.getDia(), visita.getSemana(), visita.getFp(), visita.getClasif(), visita.getHorario(),
                                    visita.getOrdHor(), visita.getTipo(), visita.getMtvId());
                            pDialog.dismiss();
                            showAlertPDF("Registro Exitoso. Desea exportar el pdf de la Visita Venta?");
                        } catch (Exception e) {
                            showAlertMsj(e.toString());
                        }
                    } else {
                        // Uses the server's own mensaje when a body was parsed, and the HTTP
                        // reason phrase otherwise.
                        showAlertMsj(response.body() != null ? response.body().getMensaje() : response.raw().message());
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<VisitaJSON>> call, Throwable t) {
                    System.out.println(t.getMessage());
                    pDialog.dismiss();
                    showAlertMsj("Error al conectarse con el servidor, intentelo de nuevo por favor");
                }
            });

        }
    }

    /**
     * Visit catalogue: active products with catalago = 1 in the user's line, joined to this user's
     * stock rows. Stock comes from ExistenciaStock. A saved detail for this visit supplies the
     * ordered quantity from its column 3; otherwise the quantity is 0. Columns 0–10 except 2 are read by
     * position and assume T_Producto's columns come first.
     */
    private void cargarListaStock() {
        productoList = new ArrayList<>();
        Conexion conexion = new Conexion(this);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // Unlike cargarListaProductos, the line filter always applies here regardless of
        // getLineaVer, and the inner join drops products that have no stock row for this user.
        String consulta = "SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria FROM T_Producto " +
                "INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea " +
                "INNER JOIN T_StockProducto ON T_StockProducto.idProductoStock = T_Producto.idProducto " +
                "WHERE estado = 1 AND catalago = 1 AND T_Linea.idLinea = " + preferencias.getIdLinea() + " AND T_StockProducto.idUsuarioStock = " + preferencias.getIdUsuario();
        Cursor cursor = db.rawQuery(consulta, null);
        T_DetalleVentaEntrega t_detalleVentaEntregaCabezera = new T_DetalleVentaEntrega(this);
        if (cursor.moveToFirst()) {
            do {

                Cursor cursor2 = t_detalleVentaEntregaCabezera.getDetalle(PasoDeParametros.ID_VISITA, cursor.getInt(0));
                // Only the first detail row counts if several exist for this visit and product.
                cursor2.moveToFirst();
                int cantidadDetalle = cursor2.getCount();
                if (cursor2.getCount() > 0) {
                    productoList.add(new T_Producto.Producto(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getInt(6),
                            cursor.getString(7),
                            cursor.getInt(8),
                            cursor.getInt(9),
                            cursor.getInt(10),
                            cursor.getString(cursor.getColumnIndex("nombreCategoria")),
                            cursor.getString(cursor.getColumnIndex("descripcionCategoria")),
                            cursor.getInt(cursor.getColumnIndex("estadoCategoria")),
                            cursor.getInt(cursor.getColumnIndex("ExistenciaStock")),
                            cursor2.getInt(3),
                            cursor.getString(cursor.getColumnIndex("nombreLinea")),
                            cursor.getInt(cursor.getColumnIndex("idLinea")),
                            cursor.getInt(cursor.getColumnIndex("permiteVenta")),
                            cursor.getInt(cursor.getColumnIndex("permiteDescuento")),
                            cursor.getDouble(cursor.getColumnIndex("precio"))));
                    productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));

                } else {
                    // Without a saved detail the product enters with quantity 0, so it stays out
                    // of the checkout list until that quantity changes.
                    productoList.add(new T_Producto.Producto(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getInt(6),
                            cursor.getString(7),
                            cursor.getInt(8),
                            cursor.getInt(9),
                            cursor.getInt(10),
                            cursor.getString(cursor.getColumnIndex("nombreCategoria")),
                            cursor.getString(cursor.getColumnIndex("descripcionCategoria")),
                            cursor.getInt(cursor.getColumnIndex("estadoCategoria")),
                            cursor.getInt(cursor.getColumnIndex("ExistenciaStock")),
                            0,
                            cursor.getString(cursor.getColumnIndex("nombreLinea")),
                            cursor.getInt(cursor.getColumnIndex("idLinea")),
                            cursor.getInt(cursor.getColumnIndex("permiteVenta")),
                            cursor.getInt(cursor.getColumnIndex("permiteDescuento")),
                            cursor.getDouble(cursor.getColumnIndex("precio"))));
                    productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));

                }
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Built here so the visit dialog has an adapter even when productoList is empty.
        aProductos = new AProductosCarrito(this, productoList, interfaceCarrito, PasoDeParametros.ID_VISITA);
    }

    /**
     * Opens the visit catalogue dialog. It works like the sale one but always filters aProductos
     * and keeps the title from the layout, and with an empty productoList it reuses the adapter
     * from cargarListaStock instead of building a new one.
     */
    private void visualizarDetalleCarrito() {
        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_carrito_detalle);
        final EditText editText;

        editText = ventana_emergente.findViewById(R.id.et_BusquedaEquipos);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                aProductos.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView textView = ventana_emergente.findViewById(R.id.tv_ventana_titulo);
        Button bt_carrito_confirmar = ventana_emergente.findViewById(R.id.bt_carrito_confirmar);
        bt_carrito_confirmar.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        textView.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        RecyclerView rv_carrito_info = ventana_emergente.findViewById(R.id.rv_carrito_info);

        rv_carrito_info.setLayoutManager(new LinearLayoutManager(this));

        if (productoList.size() > 0) {
            aProductos = new AProductosCarrito(this, productoList, interfaceCarrito, PasoDeParametros.ID_VISITA);
        }
        rv_carrito_info.setAdapter(aProductos);

        // Tamaño de la pantalla para redimensionar la ventana emergente
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Same sizing as the sale dialog: full width and 90% of the screen height.
        ventana_emergente.getWindow().setLayout(width, (int) (height * .90));

        bt_carrito_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.show();

    }

    /**
     * Acceptance continues the flow: sales go to the cobranza prompt, the rest to a cleared
     * MenuActivity task.
     */
    private void showAlert(String msj) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(msj)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        if (PasoDeParametros.TIPO_VISITA == 1) {
                            showAlertCobranza();
                        } else {
                            Intent v = new Intent(CheckOutVisitaVenta.this, MenuActivity.class);
                            v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(v);
                        }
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
     * Shows a message with an Ok button that only closes it; the screen's state is left as it was.
     */
    private void showAlertMsj(String msj) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(msj)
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

    @Override
    public void onBackPressed() {
        Intent v = new Intent(this, MenuActivity.class);
        v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(v);
    }

    /**
     * Maps a month number from 1 to 12 to its Spanish name for the monthly totals; any other
     * number yields an error text rather than an exception.
     */
    public String ObtnerMes(int date) {
        String mes = "";
        switch (date) {
            case 1:
                mes = "Enero";
                break;
            case 2:
                mes = "Febrero";
                break;
            case 3:
                mes = "Marzo";
                break;
            case 4:
                mes = "Abril";
                break;
            case 5:
                mes = "Mayo";
                break;
            case 6:
                mes = "Junio";
                break;
            case 7:
                mes = "Julio";
                break;
            case 8:
                mes = "Agosto";
                break;
            case 9:
                mes = "Septiembre";
                break;
            case 10:
                mes = "Octubre";
                break;
            case 11:
                mes = "Noviembre";
                break;
            case 12:
                mes = "diciemnre";
                break;

            default:
                mes = "Ocurrio un Error";
                break;

        }
        return mes;
    }
}

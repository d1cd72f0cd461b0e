/*
 * Downloads the user's data from nine REST services into local tables and preferences, while a
 * dialog that cannot be cancelled shows progress. sincronizar stores today's date, reads the last
 * sync timestamp and the user and line ids from Preferencias, then starts one anonymous Rest
 * request per data set. Each onSuccess parses the JSON "Data" payload into the matching T_ table
 * or into preferences. Either callback sets that service's slot in serviciosCompletados and swaps
 * its name in the dialog text for " Ok " or " Falló ". verificar reads the shared flags and, once
 * all nine are set, closes the dialog and opens MenuActivity.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Categoria;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleUltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_Estadisticas;
import com.renrarel.schmidts_pharmas2.sqlite.T_Factura;
import com.renrarel.schmidts_pharmas2.sqlite.T_FichaTecnica;
import com.renrarel.schmidts_pharmas2.sqlite.T_Linea;
import com.renrarel.schmidts_pharmas2.sqlite.T_Medico;
import com.renrarel.schmidts_pharmas2.sqlite.T_Motivo;
import com.renrarel.schmidts_pharmas2.sqlite.T_PricipioActivo;
import com.renrarel.schmidts_pharmas2.sqlite.T_Producto;
import com.renrarel.schmidts_pharmas2.sqlite.T_PuntosVisita;
import com.renrarel.schmidts_pharmas2.sqlite.T_Stock;
import com.renrarel.schmidts_pharmas2.sqlite.T_StockCiudad;
import com.renrarel.schmidts_pharmas2.sqlite.T_UltimaVenta;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the state that all nine anonymous callbacks share: the dialog text, the dialog and the
 * completion flags. They are instance fields so every callback can read and update them.
 */
public class Sincronizacion {
    Context context;
    Preferencias preferencias;
    /**
     * The section names double as search keys. Each callback finds its own name inside aviso and
     * replaces it, so every name must appear once in the text built in sincronizar.
     */
    static final String PRODUCTOS = "Productos";
    static final String MEDICOS ="Medicos";
    static final String STOCK = "Stock";
    static final String ESTADISTICAS = "Estadisticas";
    static final String PUNTOS_VISITA ="Puntos de Visita";
    static final String VISITAS ="Visitas";
    static final String MOTIVOS ="Motivos";
    static final String STOCK_CIUDAD ="Stock Ciudad";
    static final String ULTIMA_VENTA ="Ultimas Ventas";
    /**
     * Starts as the list of section names. Each callback rewrites it in place, so it keeps the
     * results of the callbacks that already ran.
     */
    String aviso;
    private ProgressDialog pDialog;
    /**
     * One flag per service: 0 Estadisticas, 1 Medicos, 2 Productos, 3 Stock, 4 Puntos de Visita, 5
     * Visitas, 6 Motivos, 7 Stock Ciudad, 8 Ultimas Ventas. Both onError and onSuccess set the
     * flag, so a failed service still counts as finished.
     */
    boolean[] serviciosCompletados ;

    public Sincronizacion(Context context) {
        this.context = context;
        this.preferencias = new Preferencias(context);
        // The size must equal the number of services started in sincronizar, because verificar
        // waits for every slot. The flags are cleared only here, so each run of sincronizar
        // expects a new instance.
        this.serviciosCompletados = new boolean[9];
    }
    /**
     * Adds a leading "0" to a one-character string: "7" becomes "07". "12" and the empty string
     * come back unchanged. Used to build a two-digit month and day.
     */
    public String two(String cadena){
        return cadena.length()==1 ?"0"+cadena:cadena;
    }
    /**
     * Shows the dialog, then starts the nine requests one after another. Parsing, storage and the
     * move to the menu all happen later, in the callbacks and in verificar.
     */
    public  void sincronizar(){

        Conexion conexion = new Conexion(context);
        // The database is opened for writing before any request starts, ahead of the callbacks'
        // writes to the T_ tables.
        conexion.getWritableDatabase();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so month index 0 becomes 1 here and two turns it into
        // "01".
        mes++;
        // Builds a yyyy-MM-dd string; for example, day 5 of month index 0 ends in "-01-05".
        String fechaHoy =year+"-"+two(mes+"")+"-"+two(dia+"");

        int idLinea = preferencias.getIdLinea();
        // Today's date is saved as the last sync as soon as the run starts, whatever the requests
        // later return.
        preferencias.setUltimaSincro(fechaHoy);
        if(!preferencias.getGenerateDB()){
            preferencias.setGenerateDB(true);
        }

        // Read once, before any request starts, and passed as both of the first two arguments of
        // every request. The Estadisticas callback later overwrites the stored value with the
        // server's FechaHora, but this local copy does not change, so all nine requests get the
        // same value and the new one only reaches a later run.
        String fecha = preferencias.getFecha();


        // Example: a successful Estadisticas turns "...\nEstadisticas, Medicos" into "...\n Ok ,
        // Medicos", and the other names stay in place for their own callbacks.
        aviso = "Sincronizando...\n"+ESTADISTICAS+", "+MEDICOS+", "+PRODUCTOS+", "+STOCK+", "+PUNTOS_VISITA+", "+VISITAS+" ,"+MOTIVOS +", "+STOCK_CIUDAD+", "+ULTIMA_VENTA;

        pDialog = new ProgressDialog(context);
        pDialog.setMessage(aviso);
        pDialog.setTitle("Procesando...");
        pDialog.setMessage(aviso);
        // Because the dialog cannot be cancelled and is indeterminate, only the dismiss scheduled
        // by verificar closes it. That needs every service to call one of its two callbacks.
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();
        // This id goes to every request, and the stock callback also stores it with each row.
        Integer usuarioId = preferencias.getIdUsuario();
        // Every service follows the same pattern: set its flag, update aviso, refresh the dialog
        // and call verificar. Whatever order the callbacks run in, verificar only acts once all
        // nine flags are set.
        RestSincEstadisticas rest = new RestSincEstadisticas(fecha, fecha, usuarioId, context,idLinea) {
            @Override
            protected void onError() {
                serviciosCompletados[0] = true;
                aviso = aviso.replace(ESTADISTICAS," Falló ");
                pDialog.setMessage(aviso);
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[0] = true;
                // Here verificar runs before the response is parsed. If this is the last service
                // to finish, the move to the menu is scheduled before the parsing below.
                verificar();
                T_Estadisticas tEstadisitica = new T_Estadisticas(context);
                try {
                    JSONObject jsonRaiz = new JSONObject(response);
                    JSONObject jsonObject = jsonRaiz.getJSONObject("Data");
                    JSONObject DashBoard = jsonObject.getJSONObject("Dashboard");
                    JSONObject UserPrfl = jsonObject.getJSONObject("Perfil");
                    // FechaHora sits at the root next to Data, not inside it. Saving it changes
                    // the date that the next sync sends.
                    String fechaResponse = jsonRaiz.getString("FechaHora");
                    preferencias.setFecha(fechaResponse);
                    preferencias.setIdPeriodo(jsonObject.getInt("PeriodoId"));
                    preferencias.setPeriodoDesc(jsonObject.getString("PeriodoDesc"));
                    preferencias.setSeguimiento(jsonObject.getBoolean("SeguimientoLinea"));
                    preferencias.setSeguimientoLineaTiempo(jsonObject.getInt("SeguimientoLineaTiempo"));
                    preferencias.setVisitasProg(DashBoard.getInt("VisitasProg"));
                    preferencias.setVisitasCum(DashBoard.getInt("VisitasCum"));
                    // The double goes through its text form to a float: 87.5 becomes "87.5" and
                    // then 87.5f. The same is done for Eficacia and CoberturaReal.
                    preferencias.setCobertura(Float.parseFloat(DashBoard.getDouble("Cobertura")+""));
                    preferencias.setEficacia(Float.parseFloat(DashBoard.getDouble("Eficacia")+""));
                    preferencias.setCoberturaReal(Float.parseFloat(DashBoard.getDouble("CoberturaReal")+""));
                    preferencias.setPermiteVentas(UserPrfl.getBoolean("PermitirVentas"));
                    preferencias.setPermiteVisitas(UserPrfl.getBoolean("PermitirVisitas"));
                    // Reached only when every read above succeeded. A missing key or a wrong type
                    // jumps to the catch, and the setters already called are not undone here.
                    aviso = aviso.replace(ESTADISTICAS," Ok ");
                } catch (Exception e) {
                    aviso = aviso.replace(ESTADISTICAS," Falló ");
                }
                pDialog.setMessage(aviso);
            }
        };
        // Only starts the request; the response is handled in the overridden callbacks above.
        rest.runBackground();


        RestSincMedico restSincMedico = new RestSincMedico(fecha, fecha, usuarioId, context,idLinea) {
            @Override
            protected void onError() {
                serviciosCompletados[1] = true;
                aviso = aviso.replace(MEDICOS," Falló ");
                pDialog.setMessage(aviso);
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[1] = true;
                try {
                    JSONObject jsonRaiz = new JSONObject(response);
                    // Data is an array of two arrays: index 0 holds the doctor records and index 1
                    // the invoices.
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    JSONArray jsonArrayMedico = jsonDatos.getJSONArray(0);
                    JSONArray jsonArrayFacturas = jsonDatos.getJSONArray(1);
                    T_Medico tPerfilMedico = new T_Medico(context);
                    for(int i = 0; i<jsonArrayMedico.length();i++) {
                        JSONObject jsonObject = jsonArrayMedico.getJSONObject(i);

                        // Telf, Esp and PlnPr are arrays of values, each flattened to a single
                        // string before storage.
                        JSONArray jsonArrayTelf = jsonObject.getJSONArray("Telf");
                        String telef = "";

                        // Each of the three arrays is joined the same way: every item plus " , ",
                        // then the last two characters are cut. So ["111","222"] gives "111 , 222
                        // ", and an empty array gives "".
                        for (int x = 0; x < jsonArrayTelf.length(); x++)
                        {
                            telef += jsonArrayTelf.get(x).toString() + " , ";
                        }
                        if (jsonArrayTelf.length() > 0) telef = telef.substring(0, telef.length() - 2);
                        JSONArray jsonArrayEsp = jsonObject.getJSONArray("Esp");
                        String esp = "";

                        for (int x = 0; x < jsonArrayEsp.length(); x++)
                        {
                            esp += jsonArrayEsp.get(x).toString() + " , ";
                        }
                        if (jsonArrayEsp.length() > 0) esp = esp.substring(0, esp.length() - 2);

                        JSONArray jsonArrayPlnPr = jsonObject.getJSONArray("PlnPr");
                        String plnpr = "";

                        for (int x = 0; x < jsonArrayPlnPr.length(); x++)
                        {
                            plnpr += jsonArrayPlnPr.get(x).toString() + " , ";
                        }
                        if (jsonArrayPlnPr.length() > 0) plnpr = plnpr.substring(0, plnpr.length() - 2);

                        // The Id is read as a long and narrowed to int. A record that lacks any of
                        // these keys stops the loop, and the section shows Falló; records before
                        // it have already been passed to addMedico.
                        tPerfilMedico.addMedico((int)jsonObject.getLong("Id"),jsonObject.getString("Nme"),jsonObject.getString("Cod"), esp, jsonObject.getString("FecNac"), jsonObject.getInt("ImgId"), telef, jsonObject.getString("Hob"), jsonObject.getString("OtrInt"), plnpr, jsonObject.getString("Clasf"), jsonObject.getInt("Est"));
                    }
                    // Invoices are read only after every doctor record was added, so a doctor
                    // parse error skips all of them.
                    T_Factura tFactura = new T_Factura(context);
                    for(int y = 0; y<jsonArrayFacturas.length();y++) {
                        JSONObject jsonObjectfactura = jsonArrayFacturas.getJSONObject(y);
                        tFactura.addFactura((int)jsonObjectfactura.getLong("Id"),jsonObjectfactura.getInt("CltId"),jsonObjectfactura.getString("CodFct"),jsonObjectfactura.getString("Fech"),jsonObjectfactura.getDouble("Pgd"),jsonObjectfactura.getDouble("Pndt"),jsonObjectfactura.getDouble("Ttl"),jsonObjectfactura.getInt("Est"));
                    }
                    aviso = aviso.replace(MEDICOS," Ok ");

                }
                catch (Exception e){
                    System.out.println("produc  "+e.toString());
                    aviso = aviso.replace(MEDICOS," Falló ");
                }
                pDialog.setMessage(aviso);
                // Unlike Estadisticas and Productos, this callback calls verificar only after
                // parsing, whatever its outcome.
                verificar();
            }
        };
        restSincMedico.runBackground();

        // The Productos, Stock, Motivos and Stock Ciudad requests take no idLinea, unlike the
        // others.
        RestSincProducto restSincProducto = new RestSincProducto(fecha, fecha, usuarioId, context) {
            @Override
            protected void onError() {
                serviciosCompletados[2] = true;
                aviso = aviso.replace(PRODUCTOS," Falló ");
                pDialog.setMessage(aviso);
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[2] = true;
                // As in Estadisticas, the flag is set and verificar runs before the parse.
                verificar();
                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    // Data holds five arrays: 0 products, 1 T_PricipioActivo rows, 2
                    // T_FichaTecnica rows, 3 categories and 4 lines. They are stored in a
                    // different order: categories first, then products, the two per-product
                    // arrays, and lines last.
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    JSONArray jsonArrayProducto = jsonDatos.getJSONArray(0);
                    JSONArray jsonArrayPrincipios = jsonDatos.getJSONArray(1);
                    JSONArray jsonArrayFicha= jsonDatos.getJSONArray(2);
                    JSONArray jsonArrayCategorias= jsonDatos.getJSONArray(3);
                    JSONArray jsonArrayLineas = jsonDatos.getJSONArray(4);

                    T_Categoria tCategoria = new T_Categoria(context);
                    for(int z=0;z<jsonArrayCategorias.length();z++) {
                        JSONObject jsonArrayCategoria = jsonArrayCategorias.getJSONObject(z);
                        tCategoria.addCategoria((int)jsonArrayCategoria.getLong("Id"),jsonArrayCategoria.getString("Nme"),jsonArrayCategoria.getString("Des"), jsonArrayCategoria.getInt("Est"));
                    }

                    T_Producto tProducto = new T_Producto(context);
                    for (int i = 0; i < jsonArrayProducto.length(); i++) {
                        JSONObject jsonObject = jsonArrayProducto.getJSONObject(i);
                        // Every record must have all sixteen keys. Id, ImgId, CatId and nLinId are
                        // read as long and narrowed to int.
                        tProducto.addProducto((int)jsonObject.getLong("Id"), jsonObject.getString("Nme"), jsonObject.getString("Cod"), jsonObject.getString("DOR"), jsonObject.getString("DMM"), jsonObject.getString("Slog"), (int)jsonObject.getLong("ImgId"), jsonObject.getString("Acc"), jsonObject.getInt("Est"),jsonObject.getBoolean("Ctgo"),(int)jsonObject.getLong("CatId"),jsonObject.getString("sLinD"),(int)jsonObject.getLong("nLinId"),jsonObject.getBoolean("bVent"),jsonObject.getBoolean("bPerDesc"),jsonObject.getDouble("dPrec"));
                    }
                    T_PricipioActivo tPrincipioActivo = new T_PricipioActivo(context);
                    for (int i = 0; i < jsonArrayPrincipios.length(); i++) {
                        JSONObject jsonObject = jsonArrayPrincipios.getJSONObject(i);
                        // This array and the technical-sheet array are read with the same six
                        // keys, each row carrying the PrdId of a product.
                        tPrincipioActivo.addPrincipioActivo((int)jsonObject.getLong("Id"), jsonObject.getString("Nme"), jsonObject.getString("Val"), jsonObject.getInt("Ord"),jsonObject.getInt("Est") ,(int)jsonObject.getLong("PrdId"));
                    }
                    T_FichaTecnica tFichaTecnica = new T_FichaTecnica(context);
                    for (int i = 0; i < jsonArrayFicha.length(); i++) {
                        JSONObject jsonObject = jsonArrayFicha.getJSONObject(i);
                        tFichaTecnica.addFichaTecnica((int)jsonObject.getLong("Id"), jsonObject.getString("Nme"), jsonObject.getString("Val"), jsonObject.getInt("Ord"),jsonObject.getInt("Est") ,(int)jsonObject.getLong("PrdId"));
                    }
                    T_Linea tLinea = new T_Linea(context);
                    for (int i = 0; i < jsonArrayLineas.length(); i++) {
                        JSONObject jsonObject = jsonArrayLineas.getJSONObject(i);
                        tLinea.addLinea((int)jsonObject.getLong("Id"), jsonObject.getString("Nme"), jsonObject.getString("Col1"), jsonObject.getInt("Est"));
                    }
                    aviso = aviso.replace(PRODUCTOS," Ok ");
                }catch (Exception ex){
                    aviso = aviso.replace(PRODUCTOS," Falló ");
                }
                pDialog.setMessage(aviso);

            }
        };
        restSincProducto.runBackground();

        RestSincStock restSincStock = new RestSincStock(fecha, fecha, usuarioId, context) {
            @Override
            protected void onError() {
                serviciosCompletados[3] = true;
                // only the first occurrence, so "Stock Ciudad" is left intact
                aviso = aviso.replaceFirst(STOCK," Falló ");
                pDialog.setMessage(aviso);
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[3] = true;
                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    // Here Data is a flat array with one object per product.
                    T_Stock tStock = new T_Stock(context);
                    for (int i = 0; i < jsonDatos.length(); i++) {
                        JSONObject jsonObject = jsonDatos.getJSONObject(i);
                        // Each stock row is stored under the current usuarioId, not under a user
                        // id taken from the response.
                        tStock.addStockProducto((int)jsonObject.getLong("ProdId"), usuarioId, jsonObject.getInt("Ext"));
                    }
                    aviso = aviso.replaceFirst(STOCK," Ok ");
                }catch (Exception ex){
                    aviso = aviso.replaceFirst(STOCK," Falló ");
                }
                pDialog.setMessage(aviso);

                verificar();
            }
        };
        restSincStock.runBackground();

        RestSincPuntosVisita restSincPuntosVisita = new RestSincPuntosVisita(fecha, fecha, usuarioId, context,idLinea) {
            @Override
            protected void onError() {
                serviciosCompletados[4] = true;
                aviso = aviso.replace(PUNTOS_VISITA," Falló ");
                pDialog.setMessage(aviso);
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[4] = true;

                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    // A flat array with one object per visit point.
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    T_PuntosVisita tPuntosVisita = new T_PuntosVisita(context);

                    for(int i=0;i<jsonDatos.length();i++) {
                        JSONObject jsonObject = jsonDatos.getJSONObject(i);
                        // Lat and Lng are read with getString and passed on as text, not as
                        // numbers.
                        tPuntosVisita.addPuntosVisita((int)jsonObject.getLong("Id"), jsonObject.getString("Nme"),jsonObject.getString("NmeRef"),jsonObject.getString("RzSoc"),jsonObject.getString("Dir"),jsonObject.getString("Nro"),jsonObject.getString("Lat"),jsonObject.getString("Lng"),jsonObject.getInt("ZonId"),jsonObject.getInt("Est"));
                    }
                    aviso = aviso.replace(PUNTOS_VISITA," Ok ");

                }catch (Exception ex){
                    aviso = aviso.replace(PUNTOS_VISITA," Falló ");
                }
                pDialog.setMessage(aviso);
                verificar();
            }
        };
        restSincPuntosVisita.runBackground();

        RestSincVisita restSincVisita = new RestSincVisita(fecha, fecha, usuarioId, context,idLinea) {
            @Override
            protected void onError() {
                serviciosCompletados[5] = true;
                aviso = aviso.replace(VISITAS," Falló ");
                pDialog.setMessage(aviso);
                System.out.println("errorr por:");
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[5] = true;
                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    T_Visita tVisita = new T_Visita(context);
                    for(int i=0;i<jsonDatos.length();i++) {
                        // The check-in and check-out times start as "" for every record.
                        String fhin = "";
                        String fhout = "";
                        JSONObject jsonObject = jsonDatos.getJSONObject(i);
                        // These two keys are optional: getString throws JSONException when a key
                        // is absent, the empty catch keeps "", and the visit is still stored.
                        // Every other key passed to addVisita is required, and a missing one fails
                        // the whole section.
                        try{ fhin = jsonObject.getString("FHChIn");

                        }
                        catch (Exception e){}
                        try {

                            fhout = jsonObject.getString("FHChOut");
                        }catch (Exception e){

                        }

                        tVisita.addVisita((int)jsonObject.getLong("Id"), jsonObject.getInt("PMedId"), jsonObject.getInt("UserId"), jsonObject.getInt("PvId"), jsonObject.getString("Esp"), jsonObject.getString("PlnPr"), jsonObject.getString("FI"), jsonObject.getString("FF"),jsonObject.getInt("EstVt"),jsonObject.getInt("Est"),fhin, fhout, jsonObject.getInt("Dia"),jsonObject.getInt("Semana"), jsonObject.getString("Fp"), jsonObject.getString("Clasif"), jsonObject.getString("Horario"), jsonObject.getInt("OrdHor"), jsonObject.getInt("Tipo"), jsonObject.getInt("MtvId"));
                    }
                    aviso = aviso.replace(VISITAS," Ok ");

                }catch (Exception ex){
                    aviso = aviso.replace(VISITAS," Falló ");
                }

                pDialog.setMessage(aviso);
                verificar();
            }
        };
        restSincVisita.runBackground();

        RestMotivos restMotivos = new RestMotivos(fecha, fecha, usuarioId, context) {
            @Override
            protected void onError() {

                serviciosCompletados[6] = true;
                aviso = aviso.replace(MOTIVOS," Falló ");
                pDialog.setMessage(aviso);
                System.out.println("errorr por:");
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[6] = true;
                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    T_Motivo tMotivo = new T_Motivo(context);


                    // One row per Data item, holding its Id, Tipo, Est and the Motivo text.
                    for(int i=0;i<jsonDatos.length();i++) {
                        JSONObject jsonObject = jsonDatos.getJSONObject(i);
                        tMotivo.addT_Motivo((int)jsonObject.getLong("Id"), jsonObject.getInt("Tipo"), jsonObject.getInt("Est"), jsonObject.getString("Motivo"));
                    }
                    aviso = aviso.replace(MOTIVOS," Ok ");

                }catch (Exception ex){
                    aviso = aviso.replace(MOTIVOS," Falló ");
                }
                pDialog.setMessage(aviso);
                verificar();
            }
        };
        restMotivos.runBackground();

        RestProductoStockCiudad restProductoStockCiudad= new RestProductoStockCiudad(fecha, fecha, usuarioId, context) {
            @Override
            protected void onError() {
                serviciosCompletados[7] = true;
                aviso = aviso.replace(STOCK_CIUDAD," Falló ");
                pDialog.setMessage(aviso);
                System.out.println("errorr por:");
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[7] = true;
                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    // Data wraps the rows in one more array, so only its first element is read.
                    jsonDatos= jsonDatos.getJSONArray(0);

                    // The context comes explicitly from the enclosing Sincronizacion instance.
                    T_StockCiudad stockCiudad = new T_StockCiudad(Sincronizacion.this.context);
                    for(int i=0;i<jsonDatos.length();i++) {
                        JSONObject jsonObject = jsonDatos.getJSONObject(i);
                        // ProductoId is passed as both of the first two arguments.
                        stockCiudad.addT_StockCiudad(jsonObject.getInt("ProductoId"), jsonObject.getInt("ProductoId"), jsonObject.getInt("CiudadId"), jsonObject.getInt("Stock"));
                    }
                    aviso = aviso.replace(STOCK_CIUDAD," Ok ");

                }catch (Exception ex){
                    aviso = aviso.replace(STOCK_CIUDAD," Falló ");
                }
                pDialog.setMessage(aviso);
                verificar();
            }
        };
        restProductoStockCiudad.runBackground();

        RestUltimaVenta restUltimaVentas= new RestUltimaVenta(fecha, fecha, usuarioId, context,idLinea) {
            @Override
            protected void onError() {
                serviciosCompletados[8] = true;
                aviso = aviso.replace(ULTIMA_VENTA," Falló ");
                pDialog.setMessage(aviso);
                System.out.println("errorr por:");
                verificar();
            }

            @Override
            protected void onSuccess(String response) {
                serviciosCompletados[8] = true;
                try{
                    JSONObject jsonRaiz = new JSONObject(response);
                    JSONArray jsonDatos = jsonRaiz.getJSONArray("Data");
                    T_UltimaVenta tUltimaVenta = new T_UltimaVenta(context);
                    T_DetalleUltimaVenta tDetalleUltimaVenta = new T_DetalleUltimaVenta(context);
                    // Both last-sale tables are emptied before inserting, so they hold only this
                    // response. This happens only after "Data" parsed as an array. A later parse
                    // error leaves just the rows added so far, and the dialog shows Falló.
                    tUltimaVenta.deleteData();
                    tDetalleUltimaVenta.deleteData();
                    for(int i=0;i<jsonDatos.length();i++) {


                        JSONObject jsonObject = jsonDatos.getJSONObject(i);
                        // Each sale carries its own detail array. The detail rows are added right
                        // after their sale.
                        JSONArray jsonDetalle = jsonObject.getJSONArray("DetalleUltimaVenta");
                        tUltimaVenta.addUltimaVenta(jsonObject.getInt("UltimaVentaId"), jsonObject.getInt("PerfilMedicoId"), jsonObject.getString("CodigoUltimaVenta"), jsonObject.getDouble("Total"), jsonObject.getString("FechacVenta"), jsonObject.getDouble("DescuentoTotal"));

                        for(int j=0;j<jsonDetalle.length();j++){

                            JSONObject jsonObjectDetalle = jsonDetalle.getJSONObject(j);

                            // UltimaVentaId is read from each detail object itself, not copied
                            // from the enclosing sale.
                            tDetalleUltimaVenta.addDetalleUltimaVenta(jsonObjectDetalle.getInt("UltimaVentaId"), jsonObjectDetalle.getInt("ProductoId"), jsonObjectDetalle.getInt("Cantidad"), jsonObjectDetalle.getDouble("PrecioUnidad"), jsonObjectDetalle.getDouble("Descuento"), jsonObjectDetalle.getDouble("SubTotal"));
                        }
                    }
                    aviso = aviso.replace(ULTIMA_VENTA," Ok ");

                }catch (Exception ex){
                    aviso = aviso.replace(ULTIMA_VENTA," Falló ");
                }

                pDialog.setMessage(aviso);
                verificar();
            }
        };
        restUltimaVentas.runBackground();
    }
    // Once every service has finished, closes the dialog and opens the menu.
    private void verificar() {
        // Counts set flags from index 0 and stops at the first unset one, so count reaches the
        // array length only when all nine are set. For example, flags true, true, false give count
        // 2 and nothing is scheduled.
        int count = 0;
        for (int i = 0; i < serviciosCompletados.length; i++) {

            if (serviciosCompletados[i]==true)
            {
                count++;
            }
            else break;

        }

        if (count == serviciosCompletados.length) {
            // new Handler() binds to the Looper of the calling thread and throws if that thread
            // has none, so verificar must run on a Looper thread such as the main one. The
            // Runnable runs one second later, so the final dialog text stays on screen that long.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pDialog.dismiss();
                    // The session is marked as started before the menu opens.
                    preferencias.setIniciarSesion(true);
                    Intent intent = new Intent(context, MenuActivity.class);
                    // NEW_TASK lets startActivity work from a context that is not an Activity.
                    // CLEAR_TASK removes the activities already in the task, so the menu becomes
                    // the only one left.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);



                }
            }, 1000);

        }
    }
}

/*
 * Hosts the app's main screen after login: a navigation drawer whose items swap fragments in one
 * container, open screens, export data, or upload and synchronize offline visits. Visits live in
 * the local SQLite table T_Visita, and its OffLineEstado column drives the flow. uploadVisitas
 * treats values 1 and 3 as pending and gates sync and logout. subirVisistas sends the pending
 * visits through Retrofit and writes back 2 or 3 from the server's reply, and showAlertError can
 * move 3 to 4. The preferencias field is shared by almost every method, so onCreate must run
 * iniciar before the GPS check, service start and device registration.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.fragment.F_EstadisticasPrincipal;
import com.renrarel.schmidts_pharmas2.fragment.F_LastSale;
import com.renrarel.schmidts_pharmas2.fragment.F_Mensajes;
import com.renrarel.schmidts_pharmas2.fragment.F_Perfil;
import com.renrarel.schmidts_pharmas2.fragment.F_Productos;
import com.renrarel.schmidts_pharmas2.fragment.F_ReporteVisitas;
import com.renrarel.schmidts_pharmas2.fragment.F_ReporteVisitasOffline;
import com.renrarel.schmidts_pharmas2.fragment.F_Visitas;
import com.renrarel.schmidts_pharmas2.fragment.F_VisitasManuales;
import com.renrarel.schmidts_pharmas2.json.VisitaUploadJSON;
import com.renrarel.schmidts_pharmas2.pojo.VisitaPadreUpLoadPOJO;
import com.renrarel.schmidts_pharmas2.pojo.VisitaUpLoadPOJO;
import com.renrarel.schmidts_pharmas2.rest.Sincronizacion;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Factura;
import com.renrarel.schmidts_pharmas2.sqlite.T_Motivo;
import com.renrarel.schmidts_pharmas2.sqlite.T_Visita;
import com.renrarel.schmidts_pharmas2.traking.LocationService;
import com.renrarel.schmidts_pharmas2.utilis.GPSTracker;
import com.renrarel.schmidts_pharmas2.utilis.HabilitarGps;
import com.renrarel.schmidts_pharmas2.utilis.Permisos;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself in iniciar as the drawer's item listener, so every menu tap arrives in
 * onNavigationItemSelected, which closes the drawer afterwards.
 */
public class MenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Switch in the drawer header; its checked state mirrors the offline flag kept in
     * preferencias, and tapping it writes the flag back.
     */
    SwitchCompat tipo;
    /**
     * Built in iniciar; onRequestPermissionsResult hands it the grant results of the request it
     * starts.
     */
    Permisos permisos;
    /**
     * Progress dialog created and shown by subirVisistas; each branch of the upload callback
     * dismisses it, since it cannot be cancelled by the user.
     */
    ProgressDialog pDialog;
    HabilitarGps verificarGps;
    /**
     * Reassigned when the user accepts the low-accuracy alert in onCreate, so later reads use the
     * new tracker.
     */
    GPSTracker gpsTracker;
    /**
     * Created first thing in iniciar; nearly every other method reads or writes it, so nothing
     * that touches it may run before iniciar.
     */
    Preferencias preferencias;
    /**
     * Threshold handed to GPSTracker when reading latitude and longitude; cumple() then tells
     * getCorrdenadas whether the fix met it.
     */
    Double precisionPredeterminada = 40.0;
    /**
     * Header text showing period, sales flag and line; the sync paths later overwrite it with a
     * different multi-line layout.
     */
    TextView versionDB;

    /**
     * funcion principal
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before iniciar, because iniciar looks up the toolbar, drawer
        // and header views in it.
        setContentView(R.layout.menu_principal);
        // Must precede everything below: it creates preferencias, which startService and
        // registrarDispositivo both use.
        iniciar();
        // Only on a fresh start; after re-creation the FragmentManager restores its fragments
        // itself, and adding the route fragment again would stack a second copy in the container.
        if (savedInstanceState== null)
        addOnFragment(new F_Visitas(), "F_Visitas");

        verificarGps = new HabilitarGps(this);
        gpsTracker = new GPSTracker(this);
        // With GPS on, the location service starts only when the fix meets the accuracy threshold
        // and the device is online; with GPS off the user is asked to turn it on and no service is
        // started here.
        if (verificarGps.verificarGPS_Activo()) {
            LatLng corrdenadas = getCorrdenadas();
            // (0, 0) is the value getCorrdenadas returns when the accuracy threshold was not met,
            // so it is treated as no usable fix.
            if (corrdenadas.latitude == 0 && corrdenadas.longitude == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("Alerta")
                        .setMessage("Su ubicación actual no cumple con la precisión definida, intente de nuevo.")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting only replaces the tracker so it can acquire a new fix;
                                // the service is not started from this dialog.
                                gpsTracker = new GPSTracker(MenuActivity.this);
                            }
                        });
                builder.show();
            } else if (verifConexionInternet()) {
                /*Servicio*/
                startService();
            }

        } else {
            verificarGps.solicitarActivarGPS();
        }

        // Runs whatever the GPS and network checks decided above.
        registrarDispositivo();
    }

    /**
     * metodo para registrar el dispositivo cuando se loggea
     */
    private void registrarDispositivo() {
        // Subscribes this install to the push messaging topic named test.
        FirebaseMessaging.getInstance().subscribeToTopic("test");
        FirebaseInstanceId.getInstance().getToken();
        // The token currently held by Firebase, which can be null if none has been generated yet.
        String mToken = FirebaseInstanceId.getInstance().getToken();
        // getImei yields an empty string rather than throwing, so deviceId is never missing from
        // the array because of an exception.
        String deviceId = getImei(getApplicationContext());
        ParametroApi<Object[]> api = new ParametroApi<>();
        int userId = preferencias.getIdUsuario();
        // Five slots are allocated, but only the first three are filled below; slots 3 and 4 are
        // sent as null.
        Object[] datos = new Object[5];
        datos[0] = mToken;
        datos[1] = deviceId;
        datos[2] = "ANDROID";
        api.setDatoG(datos);
        // The int user id from preferences is widened to the long the API object expects.
        api.setUserId((long) userId);
        Call<Respuesta<String>> parameTokenCall = Cliente.getClient().registrarTelefono(api);
        // enqueue runs the request off the main thread and reports back through this callback.
        parameTokenCall.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // Whatever the server returns, nothing is shown to the user; any exception,
                // including one from a null body, is caught here.
                try {
                    Respuesta<String> respuesta = response.body();
                    if (!respuesta.respuestaExitosa()) {
                       if (respuesta.respuestaExitosa()) {

                        }else{

                        }
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {

            }
        });
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException when the phone-state permission is missing;
            // the catch below turns that, or any other failure, into an empty string.
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Metodo para inciar el servicio de gps
     */
    public void startService() {
        // Records that tracking is on before starting LocationService; stopService clears the same
        // flag, so the preference follows the service's lifecycle in this activity.
        preferencias.setGpsActivo(true);
        startService(new Intent(MenuActivity.this, LocationService.class));
    }

    /**
     * metodo para destruir el objeto
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location service is stopped whenever this activity is destroyed, including on
        // re-creation after rotation, in which case onCreate runs its GPS checks again and may
        // restart it.
        stopService();
    }

    /**
     * metodo para detener el servicio de gps
     */
    public void stopService() {
        // Clears the tracking flag and stops LocationService; also called before logout so the
        // service does not outlive the session.
        preferencias.setGpsActivo(false);
        stopService(new Intent(this, LocationService.class));
    }

    /**
     * coordenadas actuales si cumplen la precision, si no (0, 0)
     */
    private LatLng getCorrdenadas() {
        // Both reads use the same threshold; the coordinates are only returned as-is when cumple()
        // reports that the fix met it.
        Double latitud = gpsTracker.getLatitude(precisionPredeterminada);
        Double longitud = gpsTracker.getLongitude(precisionPredeterminada);
        if (gpsTracker.cumple()) {
            return new LatLng(latitud, longitud);
        } else {
            // Fallback pair that onCreate checks for to detect an inaccurate fix.
            return new LatLng(0, 0);
        }
    }

    /**
     * iniciar
     * fuincion principal
     */
    @SuppressLint({"SetTextI18n", "ResourceType"})
    private void iniciar() {
        // Created first, because the toolbar color, status bar color, user name and header text
        // below all come from it.
        preferencias = new Preferencias(this);
        /***     Set ToolBar      ***/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed, so the preference must hold a valid color.
        toolbar.setBackgroundColor(Color.parseColor(preferencias.getColor()));
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor(preferencias.getColorSecundary()));
        }
        /***     Mosca       ***/
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        /***     DrawerLaucyt ***/
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState aligns the icon
        // with whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        /***     Set Nav      ***/
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is the first header view of the navigation view; the switch, name, image and
        // text views are all looked up inside it.
        View header = navigationView.getHeaderView(0);
        tipo = header.findViewById(R.id.ts_tipo);
        TextView nombre = header.findViewById(R.id.txtNavNombre);
        ImageView img = header.findViewById(R.id.imgNavPerfil);

        /*Styles*/
        RelativeLayout imgPerfilLayout = header.findViewById(R.id.imgNavPerfilll);
        versionDB = header.findViewById(R.id.mensaje);
        imgPerfilLayout.setBackgroundColor(Color.parseColor(preferencias.getColor()));
        nombre.setText(preferencias.getNombreApellidoUsuario());

        /*BOTOTN TOG*/
        if (preferencias.getOffLineActivo()) {
            // Initial switch state and label come from the stored offline flag; this is set before
            // the click listener exists, so it writes nothing back.
            tipo.setChecked(true);
            tipo.setText("OFF LINE");
        } else {
            tipo.setText("ON LINE");
            tipo.setChecked(false);
        }

        // A click listener rather than a checked-change listener, so only user taps update the
        // stored offline flag, never a setChecked call.
        tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipo.isChecked()) {
                    preferencias.setOfflineActivo(true);
                    tipo.setText("OFF LINE");
                } else {
                    tipo.setText("ON LINE");
                    preferencias.setOfflineActivo(false);
                }
                System.out.println(preferencias.getOffLineActivo() + "  offflineactivo");
            }
        });
        // Builds the header text, e.g. "Periodo:<period>\nVentas: Si\nLinea: <line>"; the only
        // difference between the branches is Si or No.
        if (preferencias.getPermiteVentas()) {
            versionDB.setText("Periodo" + ":" + preferencias.getPeriodoDesc() + "" +
                    "\nVentas"
                    + ": Si" +
                    "\nLinea: " + preferencias.getNombreLinea());
        } else {
            versionDB.setText("Periodo" + ":" + preferencias.getPeriodoDesc() + "" +
                    "\nVentas"
                    + ": No" +
                    "\nLinea: " + preferencias.getNombreLinea());
        }

        // Loads the profile picture from the server's image endpoint by the stored image id,
        // resized to 100x100 pixels, showing the user icon placeholder until it arrives, and
        // caching the downloaded source on disk.
        Glide.with(this)
                .load(BaseUrl.baseUrl + "image/get?id=" + preferencias.getIdImagen())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_user)
                .override(100, 100)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);

        permisos = new Permisos(this);
        // Starts the runtime permission request; the answer arrives asynchronously in
        // onRequestPermissionsResult.
        permisos.solicitarPermisos();
    }

    /**
     * metodo para mostrar las tablas
     */
    private void mostrarTablas(){
        // Prints every row of the visit, invoice and reason tables to standard output; the visit
        // dump includes each row's OffLineEstado and OffLineMotivo values.
        Cursor cursor = new T_Visita(this).getAllVisita();
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a missing column name, so these lookups depend on
                // T_Visita having OffLineEstado and OffLineMotivo columns.
                System.out.println("produc "+" "+"t_visita   " + " "   + cursor.getString(0) + " " + cursor.getString(1) + "  PV ID" + cursor.getString(cursor.getColumnIndex("OffLineEstado")));
                System.out.println("produc "+" "+"iDmotivo   " + " "   + cursor.getString(cursor.getColumnIndex("OffLineMotivo")));

            } while (cursor.moveToNext());
        }

        Cursor cursor1 = new T_Factura(this).getAllFactura();
        if (cursor1.moveToFirst()) {
            do {

                System.out.println("produc "+" "+"t_factura   "+" "+"" + cursor1.getString(0) + " " + cursor1.getString(1) +" "+cursor1.getString(2) +" id: ");
            } while (cursor1.moveToNext());

        }
        Cursor cursor2 = new T_Motivo(this).getAllT_Motivo();
        if (cursor2.moveToFirst()) {
            do {

                System.out.println("produc "+" "+"t_motivo   " + " "  + cursor2.getString(0) +"   "+ cursor2.getString(1)+ " " + cursor2.getString(2)  +" " + cursor2.getString(3));
            } while (cursor2.moveToNext());

        }
    }

    /**
     * metodo para los permisos
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the code used by Permisos for its combined request is handled; other request codes
        // are ignored.
        if (requestCode == Permisos.MULTIPLE_PERMISSIONS_REQUEST_CODE) {
            permisos.validatePermissions(grantResults);
        }
    }

    /**
     * metodo para el boton back
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it pops the deepest visible back stack, and
        // only when nothing could be popped does it offer to exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Boolean ronald = false;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // True when some back stack, nested or top level, had an entry to pop.
            ronald = recursivePopBackStack(getSupportFragmentManager());
            if (!ronald) {
                ShowAlertSalirApp();
            }

        }

    }


    /**
     * @param item
     * @return
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        //##########################################################
        if (id == R.id.nav_Productos) {
            // The same product fragment class serves three menu entries, distinguished only by its
            // constructor arguments and tag; the tag also names the back-stack entry.
            addFragment(new F_Productos(false, false, 0), "F_Productos");
        } else if (id == R.id.nav_stock) {
            addFragment(new F_Productos(true, false, 1), "F_Mi_Stock");
        } else if (id == R.id.nav_ventaStock) {
            addFragment(new F_Productos(false, true, 2), "F_Stock_Venta");
        } else if (id == R.id.nav_estadisticas) {
            // The statistics type stored in preferences is reset to 0 every time this screen is
            // opened from the menu.
            preferencias.setEstadisticasTipo(0);
            addFragment(new F_EstadisticasPrincipal(), "F_Estadisticas");
        } else if (id == R.id.nav_sync) {
            // Asks for confirmation before synchronizing; the work runs only in the
            // positive-button listener.
            new RonaldAlertDialog.Builder(this)
                    .setTitle("Confirmar")
                    .setMessage("Sincronizar")
                    .setNegativeBtnText("Cancelar")
                    .setPositiveBtnText("Sí")
                    .setAnimation(Animacion.POP)
                    .isCancellable(true)
                    .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {


                            // Sync is allowed only when no visit is pending upload; otherwise the
                            // offline visit report is opened and a toast says there are visits
                            // left to upload.
                            if (uploadVisitas()) {
                                Sincronizacion sincronizacion = new Sincronizacion(MenuActivity.this);
                                sincronizacion.sincronizar();
                                if (preferencias.getPermiteVentas()) {
                                    // After sync the header is rewritten in a multi-line layout
                                    // without the line name, from preference values read right
                                    // after sincronizar returns.
                                    versionDB.setText("Periodo" + "\n" + preferencias.getPeriodoDesc() + "" +
                                            "\nPermite ventas"
                                            + "\nSi");
                                } else {
                                    versionDB.setText("Periodo" + "\n" + preferencias.getPeriodoDesc() + "" +
                                            "\nPermite ventas"
                                            + "\nNo");
                                }
                            } else {
                                /* Abrir reporte de visitas formularios */
                                MenuActivity.this.addFragment(new F_ReporteVisitasOffline(), "F_ReporteVisitasOffline");
                                Toast toast = Toast.makeText(MenuActivity.this, preferencias.getNombreUsuario() + " tienes visitas pendientes por subir", Toast.LENGTH_LONG);
                                // Centers the toast, shifted 17 pixels on each axis; every toast
                                // in this class uses the same placement.
                                toast.setGravity(Gravity.CENTER, 17, 17);
                                toast.show();
                            }
                        }
                    })
                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                    .build();

        } else if (id == R.id.nav_cerrar_sesion) {

            // Logout is blocked while visits are pending, because cerrarSesion ends in
            // RemoveSharedPreferences, which deletes T_Visita.
            if (uploadVisitas()) {
                cerrarSesion();
            } else {
                Toast toast = Toast.makeText(this, preferencias.getNombreUsuario() + " tienes visitas pendientes por subir", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 17, 17);
                toast.show();
            }

        } else if (id == R.id.nav_sync_upload) {
            // Upload runs only when something is pending and the device is online;
            // verifConexionInternet shows its own alert when it is not.
            if (!uploadVisitas()) {
                if (verifConexionInternet()) {
                    subirVisistas();
                }
            } else {
                Toast toast = Toast.makeText(this, preferencias.getNombreUsuario() + " no tienes visitas pendientes por subir", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 17, 17);
                toast.show();
            }

        } else if (id == R.id.nav_mensajes) {
            addFragment(new F_Mensajes(), "F_Mensajes");
        } else if (id == R.id.nav_perfilVisitador) {
            addFragment(new F_Perfil(), "F_Perfil");
        } else if (id == R.id.nav_ruta) {
            addFragment(new F_Visitas(), "F_Visitas");
        } else if (id == R.id.nav_cerrar_reporte) {
            addFragment(new F_ReporteVisitas(), "F_ReporteVisitas");
        } else if (id == R.id.nav_cerrar_reporte_offline) {
            addFragment(new F_ReporteVisitasOffline(), "F_ReporteVisitasOffline");
        } else if (id == R.id.nav_cerrar_reporte_visitas_manuales) {
            addFragment(new F_VisitasManuales(), "F_VisitasManuales");
        } else if (id == R.id.nav_seguimiento_manual) {
            startActivity(new Intent(this, MapsMiUbicacion.class));
        } else if (id == R.id.nav_last_sale) {
            addFragment(new F_LastSale(), "UltimasVentas");
        } else if (id == R.id.nav_excel) {
            // The file name becomes Reporte_Visitas_<user name>_dd_MM_yyyy_HH_mm_ss.xls, so
            // exports made in different seconds do not overwrite each other.
            Date dateHora = new Date();
            SimpleDateFormat ft = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            String nombreArchivo = ft.format(dateHora);
            nombreArchivo = "Reporte_Visitas"
                    + "_" + preferencias.getNombreUsuario()
                    + "_" + nombreArchivo + ".xls";
            // saveExcelFile returns false both when storage is unusable and when writing fails,
            // and either case shows the same Error toast.
            if (saveExcelFile(this, nombreArchivo)) {
                Toast toast = Toast.makeText(this, "Exportado Exitosamente", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 17, 17);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this, "Error", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 17, 17);
                toast.show();
            }

        } else if (id == R.id.nav_make_backup) {
            // Stays false unless the whole copy completes, so a missing database, an unwritable
            // storage root or an exception all end in the Error toast.
            boolean copiado = false;
            try {
                File sd = Environment.getExternalStorageDirectory();
                if (sd.canWrite()) {
                    // Resolves the app-private path of the database named DB_VENTA; the copy goes
                    // to backupVenta.db at the external storage root, replacing any earlier
                    // backup.
                    String currentDBPath = getDatabasePath("DB_VENTA").getPath();
                    File currentDB = new File(currentDBPath);
                    File backupDB = new File(sd, "backupVenta.db");
                    if (currentDB.exists()) {
                        // try-with-resources closes both channels even if the transfer throws,
                        // which the outer catch then logs.
                        try (FileChannel src = new FileInputStream(currentDB).getChannel();
                             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                            dst.transferFrom(src, 0, src.size());
                        }
                        copiado = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this, copiado ? "Backup made success" : "Error", Toast.LENGTH_LONG).show();
        }

        // The drawer is closed after every item, and returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * True only when external storage is mounted read-only; saveExcelFile uses it together with
     * the availability check.
     */
    public boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * True only when external storage is mounted for both reading and writing.
     */
    public boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * metodo para guardar el excel
     * @param context
     * @param fileName
     * @return
     */
    private boolean saveExcelFile(Context context, String fileName) {

        // check if available and not read only
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            // Nothing is built or written when storage cannot be written; the caller shows its
            // error toast.
            Log.e("TAG", "Storage not available or read only");
            return false;
        }
        boolean success = false;
        //New Workbook
        Workbook wb = new HSSFWorkbook();
        Cell c = null;

        //Cell style for data rows
        CellStyle cs = wb.createCellStyle();
        // Data rows get a solid white fill and the header row a solid orange fill; a style only
        // shows its color once its fill pattern is set.
        cs.setFillForegroundColor(IndexedColors.WHITE.getIndex());

        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);

        //Cell style for header row
        CellStyle cs2 = wb.createCellStyle();
        cs2.setFillForegroundColor(IndexedColors.ORANGE.getIndex());
        cs2.setFillPattern(CellStyle.SOLID_FOREGROUND);

        Sheet sheet1 = null;
        // One sheet named Reporte holds the header in row 0 and one row per visit below it.
        sheet1 = wb.createSheet("Reporte");

        // Generate column headings
        Row row = sheet1.createRow(0);

        // Header cells 0 to 15 must stay in the same order as the data cells written per row
        // below, since both are addressed by column index.
        c = row.createCell(0);
        c.setCellStyle(cs2);
        c.setCellValue("ID VISITA");
        c = row.createCell(1);
        c.setCellStyle(cs2);
        c.setCellValue("P MedicoIdVisita");


        c = row.createCell(2);
        c.setCellStyle(cs2);
        c.setCellValue("Estado Visita");

        c = row.createCell(3);
        c.setCellStyle(cs2);
        c.setCellValue("Dia");

        c = row.createCell(4);
        c.setCellStyle(cs2);
        c.setCellValue("Semana");

        c = row.createCell(5);
        c.setCellStyle(cs2);
        c.setCellValue("NOMBRE_PUNTO_VISITA");
        c = row.createCell(6);
        c.setCellStyle(cs2);
        c.setCellValue("PV Id Visita");
        c = row.createCell(7);
        c.setCellStyle(cs2);
        c.setCellValue("Latitud");
        c = row.createCell(8);
        c.setCellStyle(cs2);
        c.setCellValue("Longitud");

        c = row.createCell(9);
        c.setCellStyle(cs2);
        c.setCellValue("TipoVisita");

        c = row.createCell(10);
        c.setCellStyle(cs2);
        c.setCellValue("Motivo Id");

        c = row.createCell(11);
        c.setCellStyle(cs2);
        c.setCellValue("Check In");

        c = row.createCell(12);
        c.setCellStyle(cs2);
        c.setCellValue("Check Out");

        c = row.createCell(13);
        c.setCellStyle(cs2);
        c.setCellValue("Detalle");

        c = row.createCell(14);
        c.setCellStyle(cs2);
        c.setCellValue("Obs.");


        c = row.createCell(15);
        c.setCellStyle(cs2);
        c.setCellValue("Fecha Visita");


        Conexion conexion = new Conexion(this);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // Inner joins drop any visit without a matching visit point or doctor, so such visits do
        // not appear in the export.
        Cursor cursor = db.rawQuery(" SELECT * ,pMedicoIdVisita,pvIdVisita FROM T_Visita " +
                " INNER JOIN T_PuntosVisita ON T_PuntosVisita.idPuntoVisita = T_Visita.pvIdVisita" +
                " INNER JOIN T_Medico ON T_Medico.idMedico = T_Visita.pMedicoIdVisita", null);
        if (cursor.moveToFirst()) {
            // Data starts at row 1, right under the header, and i advances once per cursor row.
            int i = 1;
            do {
                row = sheet1.createRow(i);
                c = row.createCell(0);
                c.setCellStyle(cs);
                // Cells are filled by column name, so the export does not depend on the column
                // order of the joined tables.
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("idVisita")));

                c = row.createCell(1);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("pMedicoIdVisita")));
                c = row.createCell(2);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("estadoVisita")));
                c = row.createCell(3);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("diaVisita")));

                c = row.createCell(4);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("semanaVisita")));

                c = row.createCell(5);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("nombrePuntoVisita")));

                c = row.createCell(6);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("pvIdVisita")));
                c = row.createCell(7);
                c.setCellStyle(cs);
                // Latitude, longitude, check-in, check-out and visit date are read and written as
                // text, not as numbers or dates.
                c.setCellValue(cursor.getString(cursor.getColumnIndex("OffLineLatitud")));

                c = row.createCell(8);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("OffLineLongitud")));

                c = row.createCell(9);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("TipoVisita")));

                c = row.createCell(10);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getInt(cursor.getColumnIndex("OffLineMotivo")));

                c = row.createCell(11);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("fhChinVisita")));

                c = row.createCell(12);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("fhChoutVisita")));

                c = row.createCell(13);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("OffLineDetalle")));


                c = row.createCell(14);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("OffLineObservacion")));

                c = row.createCell(15);
                c.setCellStyle(cs);
                c.setCellValue(cursor.getString(cursor.getColumnIndex("fpVisita")));
                i++;
            } while (cursor.moveToNext());
        }

        // create a File object for the parent directory
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Creates the Reportes folder tree under the external storage root on first use.
        File wallpaperDirectory = new File(path + "/Schmidts Pharma/Reportes");
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        // create a File object for the output file
        File outputFile = new File(path + "/Schmidts Pharma/Reportes", fileName);
        // now attempt to open a FileOutputStream to the file object
        FileOutputStream stream = null;
        try {
            // success becomes true only after the workbook has been written completely; the
            // finally block closes the stream either way.
            stream = new FileOutputStream(outputFile);
            wb.write(stream);
            Log.w("FileUtils", "Writing file" + outputFile);
            success = true;
        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + outputFile, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                if (null != stream)
                    stream.close();
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * metodo para subir las visitas
     */
    private void subirVisistas() {
        // Non-cancellable spinner that blocks the screen until the upload callback dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Procesando...");
        pDialog.setMessage("Espere por favor...");
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();
        // The same database handle is used below for detail queries and later inside the callback
        // to write back the sync state.
        SQLiteDatabase db = new Conexion(this).getWritableDatabase();
        List<VisitaUpLoadPOJO> visitas = new ArrayList<>();
        Cursor cursorVisita = new T_Visita(this).getAllVisita();

        if (cursorVisita.moveToFirst()) {
            do {
                // Only visits with OffLineEstado 1 or 3 are sent, matching the pending test in
                // uploadVisitas.
                if (cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineEstado")) == 1 || cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineEstado")) == 3) {
                    // TipoVisita picks the payload shape: 0 sends product/quantity pairs, 1 a sale
                    // object, 2 a collection object; visits with any other type are left out of
                    // the upload.
                    int  tipoVisita = cursorVisita.getInt(cursorVisita.getColumnIndex("TipoVisita"));
                    if(tipoVisita==0){
                        List<VisitaUpLoadPOJO.Entrega> LIST_ENTREGA = new ArrayList<>();
                        Cursor cursorVisitaEntregaDetalle = null;
                        // Every product row recorded for this visit in T_ProductosOffline becomes
                        // one pair of product id and quantity.
                        String query = " SELECT  ID_Producto ,Cantidad  " +
                                " FROM T_ProductosOffline " +
                                " WHERE T_ProductosOffline.IDVisita = " +cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita"));
                        cursorVisitaEntregaDetalle = db.rawQuery(query, null);
                        if (cursorVisitaEntregaDetalle.moveToFirst()) {
                            do {
                                LIST_ENTREGA.add(
                                        new VisitaUpLoadPOJO.Entrega(
                                                cursorVisitaEntregaDetalle.getInt(0),
                                                cursorVisitaEntregaDetalle.getInt(1) ));
                            } while (cursorVisitaEntregaDetalle.moveToNext());
                        }

                        // The visit fields are sent as read from T_Visita, plus the pair list and
                        // the reason id from OffLineMotivo.
                        visitas.add(new VisitaUpLoadPOJO(
                                cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                cursorVisita.getInt(cursorVisita.getColumnIndex("estadoVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("fhChinVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("fhChoutVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineLatitud")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineLongitud")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineDetalle")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineObservacion")),

                                LIST_ENTREGA,
                                cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineMotivo"))));
                    }else if(tipoVisita==1){
                        /* TIPO DE VISITA VENTA*/
                        List<VisitaUpLoadPOJO.DetalleProducto> LIST_DETALLE_PRODUCTO = new ArrayList<>();
                        Cursor cursorVisitaDetalle = null;
                        // Reads product, quantity, price and offline state for the sale lines of
                        // this visit.
                        String query = " SELECT  ID_Producto ,Cantidad , Precio ,EstadoOffline " +
                                " FROM T_ProductosOffline " +
                                " WHERE T_ProductosOffline.IDVisita = " + cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita"));
                        cursorVisitaDetalle = db.rawQuery(query, null);
                        // total sums the rounded line subtotals; e.g. quantity 3 at price 2.499
                        // gives 7.497, rounded to 7.5, and 7.5 is added to total.
                        double total = 0;
                        if (cursorVisitaDetalle.moveToFirst()) {
                            do {
                                Double subTotal = cursorVisitaDetalle.getInt(1) * cursorVisitaDetalle.getDouble(2);
                                LIST_DETALLE_PRODUCTO.add(
                                        new VisitaUpLoadPOJO.DetalleProducto(
                                                cursorVisitaDetalle.getInt(0),
                                                cursorVisitaDetalle.getInt(1),
                                                cursorVisitaDetalle.getDouble(2),
                                                cursorVisitaDetalle.getDouble(3),
                                                formatearDecimales(subTotal,2)));
                                total += formatearDecimales(subTotal, 2);
                            } while (cursorVisitaDetalle.moveToNext());
                        }
                        System.out.println("------------" + LIST_DETALLE_PRODUCTO + "--------------------------------------------------");
                        VisitaUpLoadPOJO.Venta objeto = null;
                        // Looks for an invoice row in state 3 whose id_factura equals the visit
                        // id.
                        String query2 = " SELECT * , id_factura ,total_pago , tipo ,pendiente , cliente_id FROM T_FacturaOfflineApp " +
                                " WHERE T_FacturaOfflineApp.estado =  3 AND T_FacturaOfflineApp.id_factura = "+cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita"));
                        Cursor cursor1 = db.rawQuery(query2, null);
                        // With such a row, the sale carries its pending amount (passed in two
                        // arguments), total_pago, tipo, cliente_id and the current user id;
                        // without one, those amounts and ids are sent as zero alongside the
                        // products and computed total.
                        if (cursor1 != null &&cursor1.getCount()>0) {
                            if (cursor1.moveToFirst()) {
                                objeto = new VisitaUpLoadPOJO.Venta(
                                        cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                        "",
                                        "",
                                        formatearDecimales(total,2),
                                        cursor1.getDouble(cursor1.getColumnIndex("pendiente")),
                                        cursor1.getDouble(cursor1.getColumnIndex("pendiente")),
                                        cursor1.getDouble(cursor1.getColumnIndex("total_pago")),
                                        cursor1.getInt(cursor1.getColumnIndex("tipo")),
                                        cursor1.getInt(cursor1.getColumnIndex("cliente_id")),
                                        preferencias.getIdUsuario(),
                                        LIST_DETALLE_PRODUCTO
                                );
                            } else {
                                objeto = new VisitaUpLoadPOJO.Venta(
                                        cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                        "",
                                        "",
                                        formatearDecimales(total,2),
                                        0.0,
                                        0.0,
                                        0.0,
                                        0,
                                        0,
                                        0,
                                        LIST_DETALLE_PRODUCTO
                                );
                            }
                        }else{
                            objeto = new VisitaUpLoadPOJO.Venta(
                                    cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                    "",
                                    "",
                                    formatearDecimales(total,2),
                                    0.0,
                                    0.0,
                                    0.0,
                                    0,
                                    0,
                                    0,
                                    LIST_DETALLE_PRODUCTO
                            );
                        }
                        // Same visit fields as the type 0 branch, but the sale object replaces the
                        // product list.
                        visitas.add(new VisitaUpLoadPOJO(
                                cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                cursorVisita.getInt(cursorVisita.getColumnIndex("estadoVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("fhChinVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("fhChoutVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineLatitud")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineLongitud")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineDetalle")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineObservacion")),
                                objeto,
                                cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineMotivo"))));
                    }else if(tipoVisita==2){
                        /* TIPO DE VISITA Cobranza*/
                        List<VisitaUpLoadPOJO.DetalleCobranza> LIST_DETALLE_COBRANZA = new ArrayList<>();
                        Cursor cursorVisitaDetalleCobranza = null;
                        // Fetches the visit's invoice rows in state 3; the loop below reads them
                        // by position in the SELECT * result, so the column order of
                        // T_FacturaOffline matters.
                        String query = " SELECT * , id_factura ,total_pago , tipo ,pendiente FROM T_FacturaOffline " +
                                " WHERE T_FacturaOffline.estado =  3 AND T_FacturaOffline.IDVisita = " + cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita"));
                        cursorVisitaDetalleCobranza = db.rawQuery(query, null);
                        double total = 0;
                        if (cursorVisitaDetalleCobranza.moveToFirst()) {
                            do {
                                // Rows whose value at position 8 is 0.0 are skipped; the others
                                // are added to the list and that value is added to total without
                                // rounding.
                                if(cursorVisitaDetalleCobranza.getDouble(8)!=0.0){
                                    LIST_DETALLE_COBRANZA.add(
                                            new VisitaUpLoadPOJO.DetalleCobranza(
                                                    cursorVisitaDetalleCobranza.getInt(0),
                                                    cursorVisitaDetalleCobranza.getInt(5),
                                                    cursorVisitaDetalleCobranza.getDouble(8),
                                                    cursorVisitaDetalleCobranza.getDouble(6)
                                            )
                                    );

                                    total += cursorVisitaDetalleCobranza.getDouble(8);
                                }
                            } while (cursorVisitaDetalleCobranza.moveToNext());
                        }
                        System.out.println(LIST_DETALLE_COBRANZA + "------------------------------------------------------------");
                        VisitaUpLoadPOJO.Cobranza objeto1 = null;
                        // The two empty strings and the unrounded total mirror the argument layout
                        // used for the sale object.
                        objeto1 = new VisitaUpLoadPOJO.Cobranza(
                                cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                "",
                                "",
                                total,
                                LIST_DETALLE_COBRANZA
                        );

                        visitas.add(new VisitaUpLoadPOJO(
                                cursorVisita.getInt(cursorVisita.getColumnIndex("idVisita")),
                                cursorVisita.getInt(cursorVisita.getColumnIndex("estadoVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("fhChinVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("fhChoutVisita")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineLatitud")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineLongitud")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineDetalle")),
                                cursorVisita.getString(cursorVisita.getColumnIndex("OffLineObservacion")),
                                objeto1,
                                cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineMotivo"))));
                    }
                }
            } while (cursorVisita.moveToNext());
        }
        System.out.println(visitas);
        for (int i = 0; i < visitas.size(); i++){
            System.out.println("motivos prueba" + "  :" + "\n" +"\n" +"\n" + visitas.get(i).toString()  +"\n" +"\n" +"\n");
        }
        // Wraps the current user id and all collected visits into the single request body.
        VisitaPadreUpLoadPOJO visitaPadreUpLoadPOJO = new VisitaPadreUpLoadPOJO(preferencias.getIdUsuario(),visitas);

        Call<Respuesta<List<VisitaUploadJSON>>> call = Cliente.getClient().uploadVisitas(visitaPadreUpLoadPOJO);
        call.enqueue(new Callback<Respuesta<List<VisitaUploadJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<VisitaUploadJSON>>> call, Response<Respuesta<List<VisitaUploadJSON>>> response) {
                try {
                    Respuesta<List<VisitaUploadJSON>> respuesta = response.body();
                    // Each returned item updates its visit: an estadoSinc other than 3 sets
                    // OffLineEstado to 2, so it is no longer pending; 3 sets it to 3, so it stays
                    // pending for the next upload.
                    if (respuesta.respuestaExitosa()) {
                        String excepciones = "";
                        for (int i = 0; i < respuesta.getData().size(); i++) {
                            if(respuesta.getData().get(i).getEstadoSinc() !=3){
                                db.execSQL(" UPDATE T_Visita SET OffLineEstado = 2  WHERE idVisita = " + respuesta.getData().get(i).getVisitaId());
                                // Any non-empty exception text is collected as "Codigo
                                // Visita:<id>" followed by the text; a null text throws and is
                                // handled by the catch below.
                                if (!respuesta.getData().get(i).getExcep().equals("")) {
                                    excepciones += "Codigo Visita:" + respuesta.getData().get(i).getVisitaId() + "\n" + respuesta.getData().get(i).getExcep() + "\n";
                                }
                            }else{
                                db.execSQL(" UPDATE T_Visita SET OffLineEstado = 3  WHERE idVisita = " + respuesta.getData().get(i).getVisitaId());
                                if (!respuesta.getData().get(i).getExcep().equals("")) {
                                    excepciones += "Codigo Visita:" + respuesta.getData().get(i).getVisitaId() + "\n" + respuesta.getData().get(i).getExcep() + "\n";
                                }
                            }
                        }


                        // Without any exception text, the offline report is opened, sync runs and
                        // the server message is shown; otherwise showAlertError lets the user
                        // discard or keep the visits still in state 3.
                        if (excepciones.equals("")) {
                            MenuActivity.this.addFragment(new F_ReporteVisitasOffline(), "F_ReporteVisitasOffline");
                            Sincronizacion sincronizacion = new Sincronizacion(MenuActivity.this);
                            sincronizacion.sincronizar();
                            showAlert(respuesta.getMensaje());
                        } else {
                            showAlertError(excepciones);
                        }
                        // The spinner is dismissed on every branch, including the catch and
                        // onFailure, since the user cannot cancel it.
                        pDialog.dismiss();
                    } else if (!respuesta.respuestaExitosa()) {
                        showAlert(respuesta.getMensaje());
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    pDialog.dismiss();
                    showAlert(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<VisitaUploadJSON>>> call, Throwable t) {
                // Reached when the request could not be completed, for example without network.
                pDialog.dismiss();
                showAlert("Error al conectarse con el servidor, verifique si cuenta con acceso a internet o tiene megas disponibles.");
            }
        });
    }

    /**
     * metodo para formatear los decimles
     * @param numero
     * @param decimales
     * @return
     */
    public static Double formatearDecimales(Double numero, Integer decimales) {
        long parteEntera;
        // Scales, rounds to the nearest long and scales back; e.g. 12.3456 with 2 decimals gives
        // 1234.56, rounded to 1235, then 12.35. A null numero throws on unboxing.
        parteEntera = Math.round(numero * Math.pow(10, (decimales)));
        return parteEntera / Math.pow(10, (decimales));
    }

    /**
     * metodo para mostrar losp errores
     * @param mensaje
     */
    private void showAlertError(String mensaje) {
        // Not cancellable, so the user must choose: discard the visits still in state 3, or keep
        // them pending.
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje + "\nSi acepta ignorar entonces podra cambiar a online y bajar las últimas actualizaciones, perdiendo asi el registro de estas visitas con excepciones.")
                .setNegativeBtnText("Cancelar")
                .setPositiveBtnText("Ignorar Cambios Obs.")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Moves every visit in state 3 to state 4; uploadVisitas no longer counts
                        // those as pending, so later sync and logout are allowed.
                        SQLiteDatabase db = new Conexion(MenuActivity.this).getWritableDatabase();
                        Cursor cursor = db.rawQuery(" SELECT  idVisita" +
                                " FROM T_Visita " +
                                " WHERE OffLineEstado = 3 ", null);
                        if (cursor.moveToFirst()){
                            do {
                                db.execSQL(" UPDATE T_Visita SET OffLineEstado = 4  WHERE idVisita = " + cursor.getInt(cursor.getColumnIndex("idVisita")));
                            } while (cursor.moveToNext());
                        }
                        // After discarding, opens the offline report, syncs and rewrites the
                        // header in the same way as the menu's sync action.
                        MenuActivity.this.addFragment(new F_ReporteVisitasOffline(), "F_ReporteVisitasOffline");
                        Sincronizacion sincronizacion = new Sincronizacion(MenuActivity.this);
                        sincronizacion.sincronizar();
                        if (preferencias.getPermiteVentas()) {
                            versionDB.setText("Periodo" + "\n" + preferencias.getPeriodoDesc() + "" +
                                    "\nPermite ventas"
                                    + "\nSi");
                        } else {
                            versionDB.setText("Periodo" + "\n" + preferencias.getPeriodoDesc() + "" +
                                    "\nPermite ventas"
                                    + "\nNo");
                        }
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Cancelling only opens the offline report; the visits stay in state 3 and
                        // are sent again on the next upload.
                        MenuActivity.this.addFragment(new F_ReporteVisitasOffline(), "F_ReporteVisitasOffline");
                    }
                })
                .build();
    }

    /**
     * verifica que no haya visitas pendientes por subir
     * @return
     */
    private boolean uploadVisitas() {

        // Starts as true, so an empty visit table counts as nothing pending.
        boolean success = true;
        Cursor cursorVisita = new T_Visita(this).getAllVisita();
        if (cursorVisita.moveToFirst()) {
            do {
                // The first visit in state 1 or 3 decides the result, and the loop stops there.
                if (cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineEstado")) == 1 || cursorVisita.getInt(cursorVisita.getColumnIndex("OffLineEstado")) == 3) {
                    success = false;
                    break;
                }
            } while (cursorVisita.moveToNext());
        }


        return success;
    }

    /**
     * metodo para agregar fragment
     * @param fragment
     * @param tag
     */
    private void addOnFragment(Fragment fragment, String tag) {
        // Clears the back stack, then adds the fragment without a back-stack entry, so it becomes
        // the root screen that back cannot pop.
        FragmentManager fragmentManager = getSupportFragmentManager();
        RemoveAllFragments(fragmentManager);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contenedorfragment, fragment, tag)
                .commit();
    }

    /**
     * metodo para agregar fragment
     * @param fragment
     * @param tag
     */
    private void addFragment(android.support.v4.app.Fragment fragment, String tag) {
        // replace plus addToBackStack under the same tag lets back restore the previous fragment
        // in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contenedorfragment, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * mostrar alerta de salir de la app
     */
    private void ShowAlertSalirApp() {
        // Exit confirmation built from a custom layout on a transparent window, sized to full
        // screen width and 98% of its height.
        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert);
        ventana_emergente.setCancelable(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title_alerta = ventana_emergente.findViewById(R.id.title);
        TextView tv_message_alerta = ventana_emergente.findViewById(R.id.message);
        tv_title_alerta.setText("Confirmar");
        tv_message_alerta.setText("¿Desea salir de SP?");
        Button positiveBtn = ventana_emergente.findViewById(R.id.positiveBtn);
        Button negativeBtn = ventana_emergente.findViewById(R.id.negativeBtn);
        negativeBtn.setText("Cancelar");


        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish triggers onDestroy, which also stops the location service.
                MenuActivity.this.finish();
                ventana_emergente.dismiss();
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, (int) (height * .98));
        ventana_emergente.show();
    }

    /**
     * metodo para popstock el fragment
     * @param mgr
     * @return
     */
    private boolean recursivePopBackStack(FragmentManager mgr) {
        // Descends into each visible fragment's child manager first, so a nested back stack is
        // popped before the activity's own.
        if (mgr.getFragments() != null) {
            for (Fragment fragment : mgr.getFragments()) {
                if (fragment != null) {
                    if (fragment.isVisible()) {
                        if (recursivePopBackStack(fragment.getChildFragmentManager())) {
                            return true;
                        }
                    }
                }
            }
        }
        // Pops one entry of this manager's stack when it has any; returning true tells
        // onBackPressed not to offer exit.
        if (mgr.getBackStackEntryCount() > 0) {
            mgr.popBackStack();
            int dd = mgr.getBackStackEntryCount();
            return true;
        }
        return false;
    }

    /**
     * metodo para removar todos los fragments
     * @param mgr
     */
    private void RemoveAllFragments(FragmentManager mgr) {
        // popBackStack is queued rather than immediate, so the count stays the same during the
        // loop and one pop is queued per entry.
        for (int i = 0; i < mgr.getBackStackEntryCount(); i++) {
            if (mgr.getBackStackEntryCount() > 0) {
                mgr.popBackStack();
            }
        }
    }

    /**
     * metodo paracerra la sesion
     */
    private void cerrarSesion() {
        // Asks for confirmation; on yes it stops tracking, opens login and wipes local data, in
        // that order.
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage("Cerrar Sesión")
                .setNegativeBtnText("No")
                .setPositiveBtnText("Sí")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Runs before the preferences are wiped, so clearing the tracking flag
                        // happens while preferencias still holds the session.
                        stopService();
                        LogOut();
                        RemoveSharedPreferences();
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
     * metodo para cerra la sesion
     */
    private void LogOut() {
        Intent nueva_actividad = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity's task, so back from login cannot return
        // to the menu.
        nueva_actividad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nueva_actividad);
    }

    /**
     * metodo para remover parefreces
     */
    private void RemoveSharedPreferences() {
        // Clears stored preferences and then empties the product, offline visit and invoice
        // tables; the menu only reaches this after uploadVisitas reports nothing pending.
        preferencias.borrarPrefrencias();
        SQLiteDatabase db = new Conexion(this).getWritableDatabase();
        db.execSQL(" DELETE FROM T_Producto");
        db.execSQL(" DELETE FROM T_StockProducto");
        db.execSQL(" DELETE FROM T_PrincipioActivo");
        db.execSQL(" DELETE FROM T_FichaTecnica");
        db.execSQL(" DELETE FROM T_Categoria");
        //OFFLINE
        db.execSQL(" DELETE FROM T_Medico");
        db.execSQL(" DELETE FROM T_PuntosVisita");
        db.execSQL(" DELETE FROM T_Visita");
        db.execSQL(" DELETE FROM T_Motivo");
        db.execSQL(" DELETE FROM T_ProductosOffline");
        db.execSQL(" DELETE FROM T_FacturaOffline");
        /*Aplicacion*/
        db.execSQL(" DELETE FROM T_FacturaApp");
        db.execSQL(" DELETE FROM T_FacturaOfflineApp");

    }

    /**
     * vertificar la conexion a internet
     * @return
     */
    public boolean verifConexionInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            // The alert is shown here as a side effect, so callers that receive false need no
            // alert of their own.
            showAlert("No tiene Acceso a internet, porfavor verifique e intente de nuevo.");
        }
        return isConnected;
    }

    /**
     * metodo para las alertas
     * @param mensaje
     */
    private void showAlert(String mensaje) {
        // One-button, non-cancellable notice; both listeners are empty, so the dialog just carries
        // the message.
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() { }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() { }
                })
                .build();
    }

}

/*
 * Shows a searchable list of products read from the local SQLite database, choosing one of several
 * SQL queries from tipo and from the sales, delivery and line settings held in Preferencias.
 * onCreateView restores miStock, stockVenta and tipo from the arguments, then iniciar creates
 * Preferencias before cargarProductos reads it, fills the adapter, and loads categories and lines
 * into label lists that sit index for index beside their entity lists. The floating button opens a
 * dialog that filters the adapter by a chosen category or line. The search item in the menu feeds
 * each typed query to the same adapter filter.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.adapters.AProductos;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Categoria;
import com.renrarel.schmidts_pharmas2.sqlite.T_Linea;
import com.renrarel.schmidts_pharmas2.sqlite.T_Producto;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.ArrayList;
import java.util.List;

public class F_Productos extends Fragment implements View.OnClickListener {

    RecyclerView rv_producto;
    /**
     * Category labels for the choice dialog: index 0 is a catch-all label and each later index
     * holds one category name, so it lines up with categoriaList.
     */
    ArrayList<String> listItemsCategorias;
    /**
     * Line labels for the line dialog, with the same catch-all first entry as listItemsCategorias.
     */
    ArrayList<String> listItemsLineas;
    List<T_Producto.Producto> productoList;
    /**
     * Starts with an all-zero placeholder, so categoriaList.get(i) is the category behind the
     * label at listItemsCategorias.get(i).
     */
    List<T_Categoria.Categoria> categoriaList;
    List<T_Linea.Linea> lineaList;
    AProductos aProductos;
    Preferencias preferencias;
    /**
     * Both are false after the no-argument constructor until onCreateView reads them back from the
     * arguments.
     */
    boolean miStock,stockVenta;
    /**
     * Picks the query in cargarProductos (0, 1 or 2); any other value leaves the cursor null and
     * shows an empty list.
     */
    int tipo;
    ImageView iv_categorias;
    TextView textView;
    /**
     * Set when the menu is built and read when it is selected, so onCreateOptionsMenu must run
     * first.
     */
    MenuItem search;

    /**
     * Without arguments, miStock and stockVenta stay false and tipo stays 0.
     */
    public F_Productos(){}

    /**
     * When the system recreates this fragment it uses the no-argument constructor above, so
     * miStock, stockVenta and tipo are also kept as arguments, which onCreateView reads back.
     */
    @SuppressLint("ValidFragment")
    public F_Productos(boolean miStock,boolean stockVenta,int tipo){
        this.miStock = miStock;
        this.stockVenta=stockVenta;
        this.tipo = tipo;
        // These keys must match the ones onCreateView reads.
        Bundle argumentos = new Bundle();
        argumentos.putBoolean("miStock", miStock);
        argumentos.putBoolean("stockVenta", stockVenta);
        argumentos.putInt("tipo", tipo);
        setArguments(argumentos);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_productos,menu);
        // The item reference is kept so that onOptionsItemSelected can reach its SearchView.
        search = menu.findItem(R.id.menu_productos_lupa);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            case R.id.menu_productos_lupa:
                // The query listener is attached only once the search item is selected, not when
                // the menu is inflated.
                SearchView searchView=(SearchView) MenuItemCompat.getActionView(search);
                search(searchView);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void search(SearchView searchView){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit handling to the SearchView, because filtering
                // already runs on every change of text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // The adapter is built in cargarProductos, so this guard only matters if the menu
                // fires before the view is set up.
                if (aProductos != null) {
                    aProductos.getFilter().filter(s);
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productos, container, false);
        // After the fragment is recreated, the arguments are the only source of these values,
        // because the field values set in the three-argument constructor are lost.
        if (getArguments() != null) {
            miStock = getArguments().getBoolean("miStock");
            stockVenta = getArguments().getBoolean("stockVenta");
            tipo = getArguments().getInt("tipo");
        }
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
        iniciar(view);
        return view;
    }

    public void iniciar(View view){

        if(miStock){ getActivity().setTitle("Mi Stock"); }
        else{ getActivity().setTitle("Productos"); }

        // This must come before cargarProductos, which reads the sales, delivery and line settings
        // from it.
        preferencias = new Preferencias(getActivity());
        textView= view.findViewById(R.id.mapa_ir);
        rv_producto = view.findViewById(R.id.rvProductos);
        // The layout manager is set before cargarProductos attaches the adapter.
        rv_producto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        cargarProductos();
        cargarCategorias();
        cargarLineas();

        // stockVenta wins over miStock, and when the matching permission is off the header adds a
        // total of 0; the text does not count the list.
        if(stockVenta==true){
            if(preferencias.getPermiteVentas()==true){
                textView.setText("Productos para Venta");
            }else{
                textView.setText("Productos para Venta \n Producto Total 0");
            }
        }else{
            if(miStock==true){
                if(preferencias.getPermiteVisitas()==true){
                    textView.setText("Productos para Entrega");
                }else{
                    textView.setText("Productos para Entrega \n Productos Total 0");
                }
            }else{
                textView.setText("Todos los productos");
            }
        }

        FloatingActionButton fab = view.findViewById(R.id.fab);
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        fab.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // The filter dialog relies on aProductos, listItemsCategorias and listItemsLineas,
             // which iniciar has already filled.
             mostrarOpciones();
            }
        });

    }
    //Muestra las opciones de filtro: por categoria o por linea
    private void mostrarOpciones() {
        // The order here fixes the indexes handled below: 0 opens categories and 1 opens lines.
        ArrayList<String> list=new ArrayList<>();
        list.add("Categorias");
        list.add("Lineas");

        new AlertDialog.Builder(getContext())//identifica a que Activity se mostrara
                .setTitle("Filtrar por:")// titulo
                .setCancelable(false)//No deja salir evitanto cerrar el AlertDialog
                .setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_multichoice,list), //donde se cargara los items
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A tap on an item dismisses the dialog and passes that item's
                                // index as which.
                                if(which==0){
                                    mostrarCategorias();
                                }else if(which==1){
                                    mostrarLinea();
                                }

                            }
                        })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }

    private void mostrarCategorias() {
        new AlertDialog.Builder(getContext())//identifica a que Activity se mostrara
                .setTitle("Elija una Categoria:")// titulo
                .setCancelable(false)//No deja salir evitanto cerrar el AlertDialog
                .setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice, listItemsCategorias), //donde se cargara los items
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                // Index 0 is the catch-all label, so the filter is cleared and
                                // every product shows again.
                                if(which==0){
                                    textView.setText(listItemsCategorias.get(which));
                                    aProductos.getFilter().filter("");
                                }else{
                                     textView.setText(listItemsCategorias.get(which));
                                     // The empty filter resets any earlier constraint before the
                                     // chosen category is applied.
                                     aProductos.getFilter().filter("");
                                     // Works because of the aligned placeholder; for example,
                                     // which 2 is the second category row from the database, found
                                     // at categoriaList.get(2).
                                     aProductos.getFilter().filter(""+categoriaList.get(which).getCategoria());
                                }
                            }
                        })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
    /**
     * Unlike mostrarCategorias, this filters by the label text itself, so lineaList is not used
     * here.
     */
    private void mostrarLinea() {
        new AlertDialog.Builder(getContext())
                .setTitle("Elija una Linea:")// titulo
                .setCancelable(false)//No deja salir evitanto cerrar el AlertDialog
                .setAdapter(new ArrayAdapter<String>(getActivity().getApplicationContext(), android.R.layout.simple_list_item_1, listItemsLineas), //donde se cargara los items
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // As with categories, index 0 clears the filter to show all
                                // products.
                                if(which==0){
                                    textView.setText(listItemsLineas.get(which));
                                    aProductos.getFilter().filter("");
                                }else{
                                    textView.setText(listItemsLineas.get(which));
                                    aProductos.getFilter().filter("");
                                    // The line name shown in the dialog is the filter constraint
                                    // passed to the adapter.
                                    aProductos.getFilter().filter(""+listItemsLineas.get(which));
                                }

                            }
                        })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }

    /**
     * Both lists are rebuilt on every call, so calling this again does not add duplicates.
     */
    private void cargarCategorias() {
        categoriaList = new ArrayList<>();
        listItemsCategorias = new ArrayList<>();
        // The catch-all label depends only on stockVenta; the product query is chosen separately
        // by tipo.
        if(stockVenta==true){
            listItemsCategorias.add("Productos para Venta");
        }else{
            listItemsCategorias.add("Todos los Productos");
        }

        // The placeholder takes index 0 so that later category rows keep the same index as their
        // labels.
        categoriaList.add(new T_Categoria.Categoria(0, "", "", 0));
        T_Categoria tCategoria = new T_Categoria(this.getContext());
        Cursor cursor = tCategoria.getAllCategoria();
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position: 0 and 3 as integers, 1 as the name also used for
                // the label, and 2 as a string.
                categoriaList.add(new T_Categoria.Categoria(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
                listItemsCategorias.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        // With an empty table moveToFirst returns false, leaving only the placeholder and the
        // catch-all label.
        cursor.close();
    }
    private void cargarLineas() {
        lineaList = new ArrayList<>();
        listItemsLineas = new ArrayList<>();
        if(stockVenta==true){
            listItemsLineas.add("Productos para Venta");
        }else{
            listItemsLineas.add("Todos los Productos");
        }
        // The placeholder keeps lineaList aligned with listItemsLineas in the same way as for
        // categories.
        lineaList.add(new T_Linea.Linea(0, "", 0));
        T_Linea tLinea = new T_Linea(this.getContext());
        Cursor cursor = tLinea.getAllLinea();
        if (cursor.moveToFirst()) {
            do {
                // Reads columns 0, 1 and 3 and skips column 2.
                lineaList.add(new T_Linea.Linea(cursor.getInt(0), cursor.getString(1), cursor.getInt(3)));
                listItemsLineas.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    //ADAPTA LOS PRODUCTOS MAS SUS ETIQUITAS RESPECTIVAS
    @SuppressLint("Recycle")
    private void cargarProductos () {
        // A new list is built on every call, and a new adapter replaces the old one at the end.
        productoList = new ArrayList<>();
        Conexion conexion = new Conexion(getContext());
        SQLiteDatabase db = conexion.getWritableDatabase();
        Cursor cursor = null;

        boolean permisoVenta = preferencias.getPermiteVentas();
        boolean permisoEntrega = preferencias.getPermiteVisitas();
        // verLinea is checked differently per case: case 0 filters by line when it is 0, and case
        // 2 filters by line unless it is 1. So 0 restricts both to idLinea, 1 restricts neither,
        // and any other value restricts only case 2.
        int verLinea = preferencias.getLineaVer();
        int idLinea = preferencias.getIdLinea();

        // Case 0 lists all active products, case 1 joins the user's T_StockProducto rows, and case
        // 2 joins T_StockCiudad for its stock column.
        switch (tipo) {

            case 0:
                // With delivery permission only codes starting with VAD are listed; otherwise only
                // codes that begin with a digit, matched by GLOB '[0-9]*'.
                if (permisoEntrega){
                    if (verLinea==0) {
                        cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria FROM T_Producto INNER JOIN T_Categoria " +
                                "ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                                "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea WHERE estado = 1 AND T_Producto.idLinea = "+idLinea+" AND T_Producto.codigoProducto LIKE 'VAD%' ", null);
                    }else {
                        cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria FROM T_Producto INNER JOIN T_Categoria " +
                                "ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                                "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea WHERE estado = 1   " +
                                "AND T_Producto.codigoProducto LIKE 'VAD%' ", null);

                    }
                }else{
                    cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria FROM T_Producto INNER JOIN T_Categoria " +
                            "ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                            "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea WHERE estado = 1 AND T_Producto.codigoProducto GLOB '[0-9]*' ", null);
                }
                break;
            case 1:
                // Without delivery permission this case runs no query and the list stays empty.
                if (permisoEntrega){
                    cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria FROM T_Producto INNER JOIN T_Categoria " +
                            "ON T_Categoria.idCategoria = T_Producto.idCategoria INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea" +
                            " INNER JOIN T_StockProducto ON T_StockProducto.idProductoStock = T_Producto.idProducto WHERE estado = 1 AND" +
                            " T_Linea.idLinea = "+preferencias.getIdLinea()+" AND T_StockProducto.idUsuarioStock = " + preferencias.getIdUsuario(),null );
                }
                break;
            case 2:
                // Without sales permission the cursor stays null and the list is empty.
                if (permisoVenta){
                    if (permisoEntrega){
                        if (verLinea==1){
                            cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria , stock FROM T_Producto INNER JOIN T_StockCiudad" +
                                    " ON T_StockCiudad.idProducto = T_Producto.idProducto INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                                    "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea WHERE estado = 1 " +
                                    "AND T_Producto.codigoProducto LIKE 'VAD%'  ",null);
                        }else {
                            cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria , stock FROM T_Producto INNER JOIN T_StockCiudad" +
                                    " ON T_StockCiudad.idProducto = T_Producto.idProducto INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                                    "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea WHERE estado = 1 AND T_Producto.codigoProducto LIKE 'VAD%'   " +
                                    "AND T_Linea.idLinea = "+preferencias.getIdLinea(),null);
                        }
                    }else {
                        cursor = db.rawQuery("SELECT * , nombreCategoria , descripcionCategoria , estadoCategoria , stock FROM T_Producto INNER JOIN T_StockCiudad" +
                                " ON T_StockCiudad.idProducto = T_Producto.idProducto INNER JOIN T_Categoria ON T_Categoria.idCategoria = T_Producto.idCategoria " +
                                "INNER JOIN T_Linea ON T_Linea.idLinea = T_Producto.idLinea WHERE estado = 1 AND T_Producto.codigoProducto GLOB '[0-9]*' ",null);
                    }
                }
                break;
        }

        // A null cursor, from an unknown tipo or a missing permission, skips the loop and the
        // empty list still goes to the adapter.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // miStock is checked before tipo, so it decides which stock value is used:
                    // ExistenciaStock for miStock, 0 for tipo 0, otherwise the stock column from
                    // T_StockCiudad.
                    if (miStock) {
                        // Positions 0 to 10 (skipping 2) come from T_Producto, which is first in
                        // every FROM clause, so SELECT * lists its columns first; joined values
                        // are looked up by column name.
                        productoList.add(new T_Producto.Producto(
                                cursor.getInt(0), /*ID PRODUCTO*/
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
                                cursor.getString(cursor.getColumnIndex("nombreLinea")),
                                cursor.getDouble(cursor.getColumnIndex("precio")))
                        ); 
                        // The product code is not a constructor argument, so it is set on the item
                        // just added.
                        productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));
                    } else if (tipo == 0) {
                        productoList.add(new T_Producto.Producto(
                                cursor.getInt(0),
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
                                0,//STOCK
                                cursor.getString(cursor.getColumnIndex("nombreLinea")),
                                cursor.getDouble(cursor.getColumnIndex("precio"))
                        ));
                        productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));
                    } else {
                        productoList.add(new T_Producto.Producto(
                                cursor.getInt(0), /*ID PRODUCTO*/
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
                                cursor.getInt(cursor.getColumnIndex("stock")),
                                cursor.getString(cursor.getColumnIndex("nombreLinea")),
                                cursor.getDouble(cursor.getColumnIndex("precio")))
                        );
                        productoList.get(productoList.size() - 1).setCodigoProducto(cursor.getString(cursor.getColumnIndex("codigoProducto")));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        if (miStock) {
            // The adapter's flag is the same as miStock, and tipo is passed so the adapter can
            // tell the three list kinds apart.
            aProductos = new AProductos(getContext(), productoList, true,this.tipo);
        } else {
            aProductos = new AProductos(getContext(), productoList, false,this.tipo);
        }
        // Setting the adapter replaces any list shown before.
        rv_producto.setAdapter(aProductos);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:break;
        }
    }
}

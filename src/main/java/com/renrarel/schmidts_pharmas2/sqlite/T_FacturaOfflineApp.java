/*
 * Stores invoices in T_FacturaOfflineApp, a table with the same eleven columns as
 * T_FacturaOffline, including the visit id. Its single write method takes every column from the
 * caller and replaces any row with the same id_factura, so the last call for an invoice wins.
 * onCreate and onUpgrade act on a database passed in, and onUpgrade discards every row by dropping
 * and recreating the table.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class T_FacturaOfflineApp {

    /**
     * Supplies a writable database to addFacturaOfflineApp on each call.
     */
    private Conexion conexion;

    public static final String TABLE = "T_FacturaOfflineApp";

    public static final String IDVisita = "IDVisita";
    public static final String ID_FACTURA = "id_factura";
    public static final String CLIENTE_ID = "cliente_id";
    public static final String COD_FACTURA = "cod_factura";
    public static final String FECHA = "fecha";
    public static final String PAGADO = "pagado";
    public static final String PENDIENTE = "pendiente";
    public static final String TOTAL = "total";
    public static final String TOTAL_PAGO = "total_pago";
    public static final String EST = "estado";
    public static final String TIPO = "tipo";


    //***************CREACION O TABLA**************************
    public T_FacturaOfflineApp(Context context) {
        conexion = new Conexion(context);
    }

    /**
     * IF NOT EXISTS leaves an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db){
        String sql = "CREATE TABLE IF NOT EXISTS "+ TABLE +" ("+
                ID_FACTURA+" INTEGER PRIMARY KEY , "+
                CLIENTE_ID+" INTEGER,"+
                COD_FACTURA+" TEXT,"+
                FECHA +" TEXT,"+
                PAGADO +" REAL,"+
                TIPO +" INTEGER,"+
                PENDIENTE +" REAL,"+
                TOTAL +" REAL,"+
                TOTAL_PAGO +" REAL,"+
                EST +" INTEGER "+
                " , "+IDVisita +" INTEGER "+
                ")";
        db.execSQL(sql);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String sql = "DROP TABLE IF EXISTS " + TABLE;
        db.execSQL(sql);
        onCreate(db);
    }

    //*****************************************************************Metodos
    //***************ADDDATOS**************************
    public void addFacturaOfflineApp(Integer id_factura, Integer cliente_id, String cod_factura,
                                  String fecha, Double pagado, Double pendiente, Double total,
                                  Integer est,Integer tipo,Integer idVisita, Double total_pago){
        // Unlike T_FacturaApp.addFactura, this method takes tipo from the caller; null arguments
        // are stored as SQL NULL.
        ContentValues values = new ContentValues();
        values.put(ID_FACTURA, id_factura);
        values.put(CLIENTE_ID, cliente_id);
        values.put(COD_FACTURA, cod_factura);
        values.put(FECHA, fecha);
        values.put(PAGADO, pagado);
        values.put(PENDIENTE, pendiente);
        values.put(TOTAL, total);
        values.put(EST, est);
        values.put(TIPO, tipo);
        values.put(IDVisita, idVisita);
        values.put(TOTAL_PAGO, total_pago);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace removes any row with the same id_factura before inserting, while a null
        // id_factura makes SQLite pick a new key.
        db.replace(TABLE, null, values);
    }
}

package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_ProductosOffline {
    public static final String TABLE = "T_ProductosOffline";
    public static final String ID_T_ProductosOffline = "ID_T_ProductosOffline";
    public static final String ID_Producto = "ID_Producto";
    public static final String Precio = "Precio";
    public static final String Cantidad = "Cantidad";
    public static final String IDVisita = "IDVisita";
    // stored in the EstadoOffline column
    public static final String Descuento = "EstadoOffline";



    private Conexion conexion;
    public T_ProductosOffline(Context context) {
        conexion = new Conexion(context);
    }

    /**
     * AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so the ids handed out only ever
     * increase.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                +" ( "
                +ID_T_ProductosOffline+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +ID_Producto+ " INTEGER,"
                +IDVisita+ " INTEGER,"
                +Descuento+ " REAL,"
                +Precio+ " REAL,"
                +Cantidad+ " INTEGER"
                + ")");
    }

    /**
     * Drops all stored offline lines and recreates the table empty, whatever the version numbers.
     */
    public static void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    /**
     * The generated id is never put in cv, so replace meets no primary-key conflict and inserts a
     * new row. Adding the same product twice for one visit therefore yields two rows. The
     * Descuento key writes estadoOffline into the EstadoOffline column.
     */
    public void addProductosOffline(Integer ID_Producto1,
                                   Integer Cantidad1,
                                   Double Precio1,
                                   Integer IDVisita1,double estadoOffline) {
        ContentValues cv = new ContentValues();
        cv.put(ID_Producto,ID_Producto1);
        cv.put(Cantidad,Cantidad1);
        cv.put(Precio,Precio1);
        cv.put(IDVisita,IDVisita1);
        cv.put(Descuento, estadoOffline);
        conexion.getWritableDatabase().replace(TABLE, null, cv);
    }

    public Cursor getAllProductosOffline(){
        String[] projection = {
                ID_T_ProductosOffline,
                ID_Producto,Cantidad,Precio,Descuento,IDVisita
        };
        return conexion.getReadableDatabase()
                .query(TABLE, projection, null, null, null, null, null);
    }

    /**
     * Filters on the generated row id, not on ID_Producto or IDVisita. The caller closes the
     * returned cursor.
     */
    public Cursor getProductosOffline(String id){
        String[] projection = {
                ID_T_ProductosOffline,
                ID_Producto,Cantidad,Precio,Descuento,IDVisita
        };
        String selection = T_ProductosOffline.ID_T_ProductosOffline+"=?";
        String[] selectArgs = {id};
        return conexion.getReadableDatabase()
                .query(TABLE, projection, selection, selectArgs, null, null, null);
    }

    public void deleteProductosOffline(String id){
        String whereClause = T_ProductosOffline.ID_T_ProductosOffline+"=?";
        String[] whereArgs = {id};
        conexion.getWritableDatabase().delete(TABLE, whereClause, whereArgs);
    }

    /**
     * Changes only Cantidad; an id with no row changes nothing, and a null id becomes the text
     * "null", which matches nothing.
     */
    public void updateID_T_ProductosOffline(Integer ID_T_ProductosOffline1,Integer Cantidad1){
        String whereClause = T_ProductosOffline.ID_T_ProductosOffline+"=?";
        String[] whereArgs = {ID_T_ProductosOffline1+""};

        ContentValues cv = new ContentValues();
        cv.put(Cantidad,Cantidad1);
        conexion.getWritableDatabase().update(TABLE, cv, whereClause, whereArgs);

    }

}

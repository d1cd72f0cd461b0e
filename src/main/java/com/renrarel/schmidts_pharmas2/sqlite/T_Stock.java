/*
 * Keeps the user's stock of each product in SQLite. The static onCreate and onUpgrade build and
 * rebuild the table for the database helper. Instances open the database through Conexion to
 * insert rows from the synchronisation and to change a product's existence.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The user's own stock per product (table T_StockProducto), filled by the synchronisation.
 */
public class T_Stock {

    public static final String TABLE = "T_StockProducto";
    /**
     * The primary key, so there is at most one row per product, whichever user it belongs to.
     */
    public static final String ID_PRODUCTO_STOCK = "idProductoStock";
    public static final String ID_USUARIO_STOCK = "idUsuarioStock";
    public static final String EXISTENCIA_STOCK = "ExistenciaStock";
    private Conexion conexion;

    public T_Stock(Context context) {
        this.conexion = new Conexion(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID_PRODUCTO_STOCK + " INTEGER PRIMARY KEY , "
                + ID_USUARIO_STOCK + " INTEGER,"
                + EXISTENCIA_STOCK + " INTEGER"
                + ")";
        db.execSQL(create);
    }

    /**
     * Drops every stored row; they come back only when the synchronisation fills the table again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addStockProducto(int idProducto, Integer idUsuario, int existencia) {
        ContentValues values = new ContentValues();
        values.put(ID_PRODUCTO_STOCK, idProducto);
        values.put(ID_USUARIO_STOCK, idUsuario);
        values.put(EXISTENCIA_STOCK, existencia);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace deletes any row with the same product id and then inserts, so adding a product
        // again overwrites it.
        db.replace(TABLE, null, values);
    }

    /**
     * Changes only the existence. If no row has this product id, zero rows are updated and nothing
     * is inserted.
     */
    public void updateID_ProductoStock(Integer idProducto, Integer existencia) {
        String[] items = {idProducto + ""};
        ContentValues values = new ContentValues();
        values.put(EXISTENCIA_STOCK, existencia);
        SQLiteDatabase db = conexion.getWritableDatabase();
        String where = ID_PRODUCTO_STOCK + "=?";
        db.update(TABLE, values, where, items);
    }
}

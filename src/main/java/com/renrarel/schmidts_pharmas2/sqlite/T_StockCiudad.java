/*
 * Stores per-city product stock in SQLite. The static onCreate and onUpgrade create and rebuild
 * the table. addT_StockCiudad writes the synchronised rows, keyed by idStockCiudad. getProducto
 * reads them back by product id. update_StockCiudad rewrites one row by its own key.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stock of each product in the user's city. Joined to T_Producto by idProducto, so no other column
 * may share a name with T_Producto, T_Categoria or T_Linea.
 */
public class T_StockCiudad {

    public static final String TABLE = "T_StockCiudad";
    /**
     * The primary key; add and update both locate rows by it.
     */
    public static final String ID_STOCK_CIUDAD = "idStockCiudad";
    public static final String ID_PRODUCTO = "idProducto";
    public static final String ID_CIUDAD = "idCiudad";
    public static final String STOCK = "stock";
    private Conexion conexion;

    public T_StockCiudad(Context context) {
        this.conexion = new Conexion(context);
    }

    /**
     * idProducto is not unique, so one product can have several rows, one per city id.
     */
    public static void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID_STOCK_CIUDAD + " INTEGER PRIMARY KEY , "
                + ID_PRODUCTO + " INTEGER,"
                + ID_CIUDAD + " INTEGER,"
                + STOCK + " INTEGER"
                + ")";
        db.execSQL(create);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All city stock is lost on a version change until the next synchronisation.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addT_StockCiudad(int idStockCiudad, int idProducto, int idCiudad, int stock) {
        ContentValues values = new ContentValues();
        values.put(ID_STOCK_CIUDAD, idStockCiudad);
        values.put(ID_PRODUCTO, idProducto);
        values.put(ID_CIUDAD, idCiudad);
        values.put(STOCK, stock);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace overwrites an existing row with the same idStockCiudad instead of failing on the
        // duplicate key.
        db.replace(TABLE, null, values);
    }

    /**
     * Returns an open cursor that the caller must close. It holds one row per city with stock of
     * the product, possibly none; the cursor is then empty, not null.
     */
    public Cursor getProducto(Integer idProducto) {
        String[] projection = {
                ID_STOCK_CIUDAD,
                ID_PRODUCTO,
                ID_CIUDAD,
                STOCK
        };

        String selection = ID_PRODUCTO + "=?";
        String[] selectionArgs = {idProducto + ""};

        SQLiteDatabase db = conexion.getReadableDatabase();
        // No order is given, so rows come in whatever order SQLite returns.
        return db.query(TABLE, projection, selection, selectionArgs, null, null, null);
    }

    /**
     * Finds the row by idStockCiudad and overwrites its other three columns. If the id does not
     * exist, nothing changes and nothing is inserted, unlike addT_StockCiudad.
     */
    public void update_StockCiudad(int idStockCiudad, int idProducto, int idCiudad, Integer stock) {
        String[] items = {idStockCiudad + ""};
        ContentValues values = new ContentValues();
        values.put(ID_PRODUCTO, idProducto);
        values.put(ID_CIUDAD, idCiudad);
        values.put(STOCK, stock);
        SQLiteDatabase db = conexion.getWritableDatabase();
        String where = ID_STOCK_CIUDAD + "=?";
        db.update(TABLE, values, where, items);
    }
}

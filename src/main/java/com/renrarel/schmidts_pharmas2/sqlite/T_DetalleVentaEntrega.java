/*
 * Stores per-visit item lines with quantity, unit price, discount and subtotal, keyed by a
 * generated id and grouped by idVisita and idProducto. Conexion creates and upgrades the table
 * through the static hooks. Instances add, list, look up, update and delete rows. Lookup and
 * delete work on the visit–product pair rather than on the row id.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_DetalleVentaEntrega {

    public static final String TABLE = "T_DetalleVentaEntrega";
    public static final String ID_DETALLEVENTAENTREGA = "idDetalleVentaEntrega";
    public static final String IDVISITA = "idVisita";
    public static final String IDPRODUCTO = "idProducto";
    public static final String CANTIDAD = "cantidad";
    public static final String PRECIO = "precioVentaUnitaria";
    public static final String DESCUENTO = "descuento";
    public static final String SUBTOTAL = "subTotal";
    private Conexion conexion;

    public T_DetalleVentaEntrega(Context context) {
        this.conexion = new Conexion(context);
    }


    /**
     * Same layout as T_DetalleUltimaVenta, except that idVisita takes the place of idUltimaVenta.
     */
    public static void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID_DETALLEVENTAENTREGA + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + IDVISITA + " INTEGER,"
                + IDPRODUCTO + " INTEGER,"
                + CANTIDAD + " INTEGER,"
                + PRECIO + " REAL,"
                + DESCUENTO + " REAL,"
                + SUBTOTAL + " REAL"
                + ")";
        db.execSQL(create);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }


    /**
     * Always appends a new row, since no id is given and nothing else is unique. To change an
     * existing line, use updateDetalleVentaEntrega or delete the pair first.
     */
    public void addDetalleVentaEntrega(Integer idVisita, Integer idProducto, Integer cantidad, Double precioVentaUnitaria, Double descuento, Double subTotal) {
        ContentValues values = new ContentValues();
        values.put(IDVISITA, idVisita);
        values.put(IDPRODUCTO, idProducto);
        values.put(CANTIDAD, cantidad);
        values.put(PRECIO, precioVentaUnitaria);
        values.put(DESCUENTO, descuento);
        values.put(SUBTOTAL, subTotal);
        SQLiteDatabase db = conexion.getWritableDatabase();
        db.replace(TABLE, null, values);
    }

    public Cursor getAllDetalleVentaEntrega() {
        String[] projection = {
                ID_DETALLEVENTAENTREGA,
                IDVISITA,
                IDPRODUCTO,
                CANTIDAD,
                PRECIO,
                DESCUENTO,
                SUBTOTAL
        };

        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, null, null, null, null, null);
    }

    /**
     * Can return several rows when the same pair was added more than once. Both ids are
     * concatenated into the SQL, so neither may be null.
     */
    public Cursor getDetalle(Integer idVisita, Integer idProducto) {
        SQLiteDatabase db = conexion.getWritableDatabase();
        return db.rawQuery("SELECT * FROM " + TABLE + " WHERE " + IDVISITA + " = " + idVisita.toString() + " AND " + IDPRODUCTO + " = " + idProducto.toString(), null);

    }

    /**
     * Deletes all rows of the pair and returns true if any existed. A pair of visit 12 and product
     * 4 stored twice gives two deletions and returns true.
     */
    public boolean deleteDetalleVentaEntrega(Integer idVisita, Integer idProducto) {
        SQLiteDatabase db = conexion.getWritableDatabase();
        int afecttedRows = db.delete(TABLE, IDVISITA + " = " + idVisita.toString() + " AND " + IDPRODUCTO + " = " + idProducto.toString(), null);
        if (afecttedRows > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * id is the generated ID_DETALLEVENTAENTREGA value, not the visit id. A row id that does not
     * exist updates nothing.
     */
    public void updateDetalleVentaEntrega(Integer id, Integer idVisita, Integer idProducto, Integer cantidad, Double precio, Double descuento, Double subtotal) {
        String[] items = {id.toString()};
        ContentValues values = new ContentValues();
        values.put(IDVISITA, idVisita);
        values.put(IDPRODUCTO, idProducto);
        values.put(CANTIDAD, cantidad);
        values.put(PRECIO, precio);
        values.put(DESCUENTO, descuento);
        values.put(SUBTOTAL, subtotal);
        SQLiteDatabase db = conexion.getWritableDatabase();
        String where = ID_DETALLEVENTAENTREGA + "=?";
        db.update(TABLE, values, where, items);
    }

}

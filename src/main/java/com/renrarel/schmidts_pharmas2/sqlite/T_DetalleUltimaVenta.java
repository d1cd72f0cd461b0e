/*
 * Stores the line items of last sales, one row per product with quantity, unit price, discount and
 * subtotal, linked to T_UltimaVenta by idUltimaVenta. Conexion builds the table through the static
 * hooks. Instances append rows, clear them all, and read them joined with T_Producto for the
 * product name. They can also join T_UltimaVenta and T_Producto to gather every item for one
 * idMedico. DetalleUltimaVenta is the holder those joined rows map onto.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_DetalleUltimaVenta {

    public static final String TABLE = "T_DetalleUltimaVenta";
    public static final String ID_DETALLEULTIMAVENTA = "idDetalleUltimaVenta";
    public static final String IDULTIMAVENTA = "idUltimaVenta";
    public static final String IDPRODUCTO = "idProducto";
    public static final String CANTIDAD = "cantidad";
    public static final String PRECIO = "precioVentaUnitaria";
    public static final String DESCUENTO = "descuento";
    public static final String SUBTOTAL = "subTotal";
    private Conexion conexion;

    public T_DetalleUltimaVenta(Context context) {
        this.conexion = new Conexion(context);
    }


    /**
     * SQLite generates the row id, and AUTOINCREMENT keeps the ids of deleted rows from being
     * reused.
     */
    public static void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID_DETALLEULTIMAVENTA + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + IDULTIMAVENTA + " INTEGER,"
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
     * No row id is supplied and no other column is unique, so replace always inserts. Recording
     * product 7 twice for sale 3 leaves two separate rows.
     */
    public void addDetalleUltimaVenta(Integer idUltimaVenta, Integer idProducto, Integer cantidad, Double precioVentaUnitaria, Double descuento, Double subTotal) {

        ContentValues values = new ContentValues();
        values.put(IDULTIMAVENTA, idUltimaVenta);
        values.put(IDPRODUCTO, idProducto);
        values.put(CANTIDAD, cantidad);
        values.put(PRECIO, precioVentaUnitaria);
        values.put(DESCUENTO, descuento);
        values.put(SUBTOTAL, subTotal);
        SQLiteDatabase db = conexion.getWritableDatabase();
        db.replace(TABLE, null, values);
    }


    /**
     * Empties the table but keeps its schema, unlike onUpgrade, which drops it.
     */
    public void deleteData() {
        conexion.getWritableDatabase().execSQL("delete from " + TABLE);
    }

    public Cursor getAll() {
        String[] projection = {
                ID_DETALLEULTIMAVENTA,
                IDULTIMAVENTA,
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
     * The inner join leaves out items whose idProducto has no T_Producto row. idUltimaVenta is
     * concatenated into the SQL, so it must not be null. The extra nombreProducto column repeats
     * the one that * already brings from T_Producto.
     */
    public Cursor getDetalle(Integer idUltimaVenta) {
        SQLiteDatabase db = conexion.getWritableDatabase();
        return db.rawQuery("SELECT * , nombreProducto FROM " + TABLE +
                " INNER JOIN T_Producto ON T_Producto.idProducto"
                + " = " + TABLE + "." + IDPRODUCTO +
                " WHERE " + IDULTIMAVENTA + " = " + idUltimaVenta.toString(), null);

    }

    /**
     * Rows are ordered by idProducto, so repeated sales of the same product sit next to each
     * other. Items with no matching sale or product row are left out. idMedico must not be null,
     * because toString is called on it.
     */
    public Cursor getDetalleWithLinea(Integer idMedico) {
        SQLiteDatabase db = conexion.getWritableDatabase();
        return db.rawQuery("SELECT * , nombreProducto , nombreLinea , codigoProducto FROM " + TABLE +
                " INNER JOIN T_UltimaVenta ON T_UltimaVenta.idUltimaVenta"
                + " = " + TABLE + "." + IDULTIMAVENTA +
                " INNER JOIN T_Producto ON T_Producto.idProducto"
                + " = " + TABLE + "." + IDPRODUCTO +
                " WHERE T_UltimaVenta.idMedico = " + idMedico.toString() +
                " ORDER BY " + TABLE + "." + IDPRODUCTO, null);

    }


    /**
     * Removes every row matching both ids, not just one, and returns true when at least one row
     * went. Two rows for sale 3 and product 7 are both deleted and the result is true; no match
     * returns false.
     */
    public boolean deleteDetalleUltimaVenta(Integer UltimaVenta, Integer Producto) {
        SQLiteDatabase db = conexion.getWritableDatabase();
        int afecttedRows = db.delete(TABLE, IDULTIMAVENTA + " = " + UltimaVenta.toString() + " AND " + IDPRODUCTO + " = " + Producto.toString(), null);
        if (afecttedRows > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Targets a single row by its generated id and overwrites all six data columns, so passing
     * null for any of them stores NULL there.
     */
    public void updateDetalleUltimaVenta(Integer id, Integer UltimaVenta, Integer Producto, Integer cantidad, Double precio, Double descuento, Double subtotal) {
        String[] items = {id.toString()};
        ContentValues values = new ContentValues();
        values.put(IDULTIMAVENTA, UltimaVenta);
        values.put(IDPRODUCTO, Producto);
        values.put(CANTIDAD, cantidad);
        values.put(PRECIO, precio);
        values.put(DESCUENTO, descuento);
        values.put(SUBTOTAL, subtotal);
        SQLiteDatabase db = conexion.getWritableDatabase();
        String where = ID_DETALLEULTIMAVENTA + "=?";
        db.update(TABLE, values, where, items);
    }

    /**
     * Holder shaped like the joined rows of getDetalleWithLinea, carrying nombreLinea and
     * codigoProducto alongside the item fields.
     */
    public static class DetalleUltimaVenta {
        Integer idUltimaVenta;
        Integer idProducto;
        Integer candtidad;
        String nombreProducto;
        Double precio;
        Double descuento;
        Double subTotal;
        String nombreLinea;
        String codigoProducto;

        public String getNombreLinea() {
            return nombreLinea;
        }

        public void setNombreLinea(String nombreLinea) {
            this.nombreLinea = nombreLinea;
        }

        public String getCodigoProducto() {
            return codigoProducto;
        }

        public void setCodigoProducto(String codigoProducto) {
            this.codigoProducto = codigoProducto;
        }

        public String getNombreProducto() {
            return nombreProducto;
        }

        public void setNombreProducto(String nombreProducto) {
            this.nombreProducto = nombreProducto;
        }

        public Integer getIdUltimaVenta() {
            return idUltimaVenta;
        }

        public void setIdUltimaVenta(Integer idUltimaVenta) {
            this.idUltimaVenta = idUltimaVenta;
        }

        public Integer getIdProducto() {
            return idProducto;
        }

        public void setIdProducto(Integer idProducto) {
            this.idProducto = idProducto;
        }

        public Integer getCandtidad() {
            return candtidad;
        }

        public void setCandtidad(Integer candtidad) {
            this.candtidad = candtidad;
        }

        public Double getPrecio() {
            return precio;
        }

        public void setPrecio(Double precio) {
            this.precio = precio;
        }

        public Double getDescuento() {
            return descuento;
        }

        public void setDescuento(Double descuento) {
            this.descuento = descuento;
        }

        public Double getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(Double subTotal) {
            this.subTotal = subTotal;
        }
    }

}

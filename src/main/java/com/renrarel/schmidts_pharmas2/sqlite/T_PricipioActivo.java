/*
 * Holds name/value rows tied to a product by idProducto, with the same six-column layout and the
 * same calls as T_FichaTecnica. Static onCreate and onUpgrade build or rebuild the table on a
 * database passed in. The instance methods open a handle through Conexion per call, and reads hand
 * back raw Cursors.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_PricipioActivo {
    /**
     * SQL here uses this constant, not the class name, as the table name, so any SQL written
     * elsewhere must use this value.
     */
    public static final String TABLE = "T_PrincipioActivo";
    public static final String ID_PRINCIPIO_ACTIVO = "idPrincipioActivo";
    public static final String NOMBRE_PRINCIPIO_ACTIVO = "nombrePrincipioActivo";
    public static final String VALOR_PRINCIPIO_ACTIVO = "valorPrincipioActivo";
    public static final String ORDEN_PRINCIPIO_ACTIVO = "ordenPrincipioActivo";
    private static final String ESTADO_PRINCIPIO_ACTIVO = "estadoPrincipioActivo";
    public static final String ID_PRODUCTO = "idProducto";
    private Conexion conexion;

    public T_PricipioActivo(Context context) {
        conexion = new Conexion(context);
    }
    public static void onCreate(SQLiteDatabase db) {
            // idPrincipioActivo as INTEGER PRIMARY KEY is the rowid, so a null id on insert is
            // numbered automatically. idProducto is neither unique nor a foreign key, so many rows
            // can point at one product and nothing checks that it exists.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                    ID_PRINCIPIO_ACTIVO + " INTEGER PRIMARY KEY , " +
                    NOMBRE_PRINCIPIO_ACTIVO + " TEXT, " +
                    VALOR_PRINCIPIO_ACTIVO + " TEXT," +
                    ORDEN_PRINCIPIO_ACTIVO +    " INTEGER," +
                    ESTADO_PRINCIPIO_ACTIVO +    " INTEGER, " +
                    ID_PRODUCTO +    " INTEGER " +
                    ")");
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    public void addPrincipioActivo (Integer idPrincipioActivo,String nombrePrincipioActivo, String valorPrincipioActivo, Integer ordenPrincipioActivo,Integer estadoPrincipioActivo ,Integer idProducto) {
        ContentValues registro = new ContentValues();
        registro.put(ID_PRINCIPIO_ACTIVO, idPrincipioActivo);
        registro.put(NOMBRE_PRINCIPIO_ACTIVO, nombrePrincipioActivo);
        registro.put(VALOR_PRINCIPIO_ACTIVO, valorPrincipioActivo);
        registro.put(ORDEN_PRINCIPIO_ACTIVO, ordenPrincipioActivo);
        registro.put(ESTADO_PRINCIPIO_ACTIVO, estadoPrincipioActivo);
        registro.put(ID_PRODUCTO, idProducto);
        // Insert-or-replace on the key: calling twice with id 7 leaves one row holding the second
        // call's values. A failed write returns -1, which is ignored.
        this.conexion.getWritableDatabase().replace(TABLE, null, registro);
    }
    public Cursor getAllPrincipioActivo () {
        // Columns arrive at indexes 0 to 5 in this array's order. There is no ORDER BY on
        // ordenPrincipioActivo, so callers must sort, and they must close the Cursor.
        String[] columnas = new String[]{ID_PRINCIPIO_ACTIVO, NOMBRE_PRINCIPIO_ACTIVO, VALOR_PRINCIPIO_ACTIVO, ORDEN_PRINCIPIO_ACTIVO, ESTADO_PRINCIPIO_ACTIVO ,ID_PRODUCTO};
        return conexion.getReadableDatabase().query(TABLE, columnas, null, null, null, null, null);
    }
    public Cursor getPrincipioActivo(String condicion) {
        String[] columnas = new String[]{ID_PRINCIPIO_ACTIVO, NOMBRE_PRINCIPIO_ACTIVO, VALOR_PRINCIPIO_ACTIVO, ORDEN_PRINCIPIO_ACTIVO,ESTADO_PRINCIPIO_ACTIVO ,ID_PRODUCTO};
        String[] campoCondicion = {condicion};
        // The bound id matches the primary key, giving one row or none.
        return conexion.getReadableDatabase().query(TABLE, columnas, ID_PRINCIPIO_ACTIVO + "=?", campoCondicion, null, null, null);
    }
    public void deletePrincipioActivo(String id) {
        String[] condicion = {id};
        conexion.getWritableDatabase().delete(TABLE, "idPrincipioActivo=?", condicion);
    }
    public void updatePrincipioActivo(Integer idPrincipioActivo, String nombrePrincipioActivo, String valorPrincipioActivo, Integer ordenPrincipioActivo,Integer estadoIdPrincipioActivo ,Integer idProducto) {
        // A null idPrincipioActivo becomes the text "null", which matches no row, so nothing
        // changes.
        String[] indice = {idPrincipioActivo + ""};
        // The key column is not written, so the row keeps its id; an id not yet stored is not
        // inserted.
        ContentValues registro = new ContentValues();
        registro.put(NOMBRE_PRINCIPIO_ACTIVO, nombrePrincipioActivo);
        registro.put(VALOR_PRINCIPIO_ACTIVO, valorPrincipioActivo);
        registro.put(ORDEN_PRINCIPIO_ACTIVO,ordenPrincipioActivo);
        registro.put(ESTADO_PRINCIPIO_ACTIVO,estadoIdPrincipioActivo);
        registro.put(ID_PRODUCTO, idProducto);
        this.conexion.getWritableDatabase().update(TABLE, registro, "idPrincipioActivo=?", indice);
    }
}

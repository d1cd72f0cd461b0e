/*
 * Keeps rows of id, type, status and name in an SQLite table. addT_Motivo writes whole rows with
 * insert-or-replace, while updateID_Motivo changes only the name. Static schema methods work on
 * the caller's database, and instance methods open one through Conexion per call.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Motivo {
    public static final String TABLE = "T_Motivo";
    public static final String ID_Motivo = "idMotivo";
    /**
     * These constants share their names with parameters of addT_Motivo and updateID_Motivo, which
     * hide them inside those methods.
     */
    public static final String nombreMotivo = "nombreMotivo";
    public static final String tipoMotivo = "tipoMotivo";
    public static final String estadoMotivo = "estadoMotivo";

    private Conexion conexion;
    public T_Motivo(Context context) {
        conexion = new Conexion(context);
    }
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                ID_Motivo + " INTEGER PRIMARY KEY , " +
                estadoMotivo + " INTEGER," +
                tipoMotivo + " INTEGER," +
                nombreMotivo + " TEXT" +
                ")");
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    public void addT_Motivo(Integer idmotivo, Integer tipoMotivo, Integer estadoMotivo, String nombreMotivo) {
        ContentValues registro = new ContentValues();
        registro.put(ID_Motivo, idmotivo);
        // this.tipoMotivo reaches the static column-name constant, because the Integer parameter
        // of the same name hides it. Without this., the key would be an Integer and the put call
        // would not compile.
        registro.put(this.tipoMotivo, tipoMotivo);
        registro.put(this.estadoMotivo, estadoMotivo);
        registro.put(this.nombreMotivo, nombreMotivo);
        this.conexion.getWritableDatabase().replace(TABLE, null, registro);
    }
    public Cursor getAllT_Motivo () {
        // Cursor columns are 0 idMotivo, 1 tipoMotivo, 2 nombreMotivo, 3 estadoMotivo, which is
        // not the CREATE TABLE order (status, type, name). Rows come unsorted, and the caller
        // closes the Cursor.
        String[] columnas = new String[]{ID_Motivo, tipoMotivo,  nombreMotivo, estadoMotivo };
        return conexion.getReadableDatabase().query(TABLE, columnas, null, null, null, null, null);
    }
    public Cursor getT_Motivo(String condicion) {
    String[] columnas = new String[]{ID_Motivo, tipoMotivo,  nombreMotivo, estadoMotivo};
    String[] campoCondicion = {condicion};
    return conexion.getReadableDatabase().query(TABLE, columnas, ID_Motivo + "=?", campoCondicion, null, null, null);
    }
    public void deleteT_Motivo(String id) {
        String[] condicion = {id};
        conexion.getWritableDatabase().delete(TABLE, "idMotivo=?", condicion);
    }

    public void updateID_Motivo(Integer idMotivo, String nombreMotivo) {
        // Only the name is written, so type and status keep their stored values. A null idMotivo
        // becomes "null" and matches no row.
        String[] indice = {idMotivo + ""};
        ContentValues registro = new ContentValues();
        registro.put(this.nombreMotivo, nombreMotivo);
        this.conexion.getWritableDatabase().update(TABLE, registro, "idMotivo=?", indice);
    }


}

/*
 * Keeps rows of id, name, description and status in an SQLite table and offers insert-or-replace,
 * read-all, read-by-id, delete and update, each opening a handle through the Conexion made in the
 * constructor. Schema creation and upgrade are static and run on a database given by the caller.
 * The nested Linea class is a separate value holder with only id, name and status.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Linea {
    public static final String TABLE = "T_Linea";
    public static final String ID_Linea = "idLinea";
    public static final String NOMBRE_Linea = "nombreLinea";
    public static final String DESCRIPCION_Linea = "descripcionLinea";
    public static final String ESTADO_Linea      = "estadoLinea";
    private Conexion conexion;

    public T_Linea(Context context) {
        conexion = new Conexion(context);
    }
    public static void onCreate(SQLiteDatabase db) {
            // idLinea as INTEGER PRIMARY KEY is the SQLite rowid, so a null id passed to addLinea
            // is assigned automatically.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                    ID_Linea + " INTEGER PRIMARY KEY , " +
                    NOMBRE_Linea + " TEXT," +
                    DESCRIPCION_Linea + " TEXT," +
                    ESTADO_Linea +    " INTEGER " +
                    ")");
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any pair of versions and drops every stored row before recreating an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    public void addLinea(Integer idLinea,  String nombreLinea,String descripcionLinea, Integer estado) {
        ContentValues registro = new ContentValues();
        registro.put(ID_Linea, idLinea);
        registro.put(NOMBRE_Linea, nombreLinea);
        registro.put(DESCRIPCION_Linea, descripcionLinea);
        registro.put(ESTADO_Linea, estado);
        // Whole-row replace on the key: a second addLinea with id 3 leaves a single row carrying
        // the second name, description and status. The result of replace is ignored.
        this.conexion.getWritableDatabase().replace(TABLE, null, registro);
    }
    public Cursor getAllLinea () {
        // Cursor columns are 0 idLinea, 1 nombreLinea, 2 descripcionLinea, 3 estadoLinea. Rows
        // come unsorted, and the caller must close the Cursor.
        String[] columnas = new String[]{ID_Linea, NOMBRE_Linea,DESCRIPCION_Linea, ESTADO_Linea};
        return conexion.getReadableDatabase().query(TABLE, columnas, null, null, null, null, null);
    }
    public Cursor getLinea(String idLinea) {
        String[] columnas = new String[]{ID_Linea, NOMBRE_Linea,DESCRIPCION_Linea, ESTADO_Linea};
        String[] campoCondicion = {idLinea};
        return conexion.getReadableDatabase().query(TABLE, columnas, ID_Linea + "=?", campoCondicion, null, null, null);
    }
    public void deleteLinea(String idLinea) {
        String[] condicion = {idLinea};
        conexion.getWritableDatabase().delete(TABLE, "idLinea=?", condicion);
    }
    public void updateLinea(Integer idLinea, String nombreLinea,String descripcionLinea, Integer estado) {
        // A null idLinea turns into the text "null", which matches no row, so nothing is updated;
        // an unknown id also updates nothing and inserts nothing.
        String[] indice = {idLinea + ""};
        ContentValues registro = new ContentValues();
        registro.put(NOMBRE_Linea, nombreLinea);
        registro.put(DESCRIPCION_Linea, descripcionLinea);
        registro.put(ESTADO_Linea,estado);
        this.conexion.getWritableDatabase().update(TABLE, registro, "idLinea=?", indice);
    }
    /**
     * Static, so it can be built without a T_Linea instance. It has no description field, and its
     * int fields cannot hold null: passing a null Integer to the constructor throws
     * NullPointerException on unboxing.
     */
    public static class Linea{
        int Linea;
        String nombreLinea;
        int estodo;

        public Linea(int linea, String nombreLinea, int estodo) {
            Linea = linea;
            this.nombreLinea = nombreLinea;
            this.estodo = estodo;
        }

        public int getLinea() {
            return Linea;
        }

        public void setLinea(int linea) {
            Linea = linea;
        }

        public String getNombreLinea() {
            return nombreLinea;
        }

        public void setNombreLinea(String nombreLinea) {
            this.nombreLinea = nombreLinea;
        }

        public int getEstodo() {
            return estodo;
        }

        public void setEstodo(int estodo) {
            this.estodo = estodo;
        }
    }
}

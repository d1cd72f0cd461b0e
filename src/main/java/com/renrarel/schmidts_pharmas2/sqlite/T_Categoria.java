/*
 * Keeps the local copy of product categories in SQLite. Conexion calls the static onCreate and
 * onUpgrade to build the table. Instances open their own Conexion and offer insert-or-replace,
 * lookup, update and delete by category id. Reads return live Cursors, and Categoria is a plain
 * holder the rows can be copied into.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Categoria {


    public static final String TABLE = "T_Categoria";
    public static final String ID_CATEGORIA = "idCategoria";
    public static final String NOMBRE_CATEGORIA = "nombreCategoria";
    public static final String DESCRIPCION_CATEGORIA = "descripcionCategoria";
    public static final String ESTADO_CATEGORIA = "estadoCategoria";
    /**
     * Each instance owns its own helper. getWritableDatabase and getReadableDatabase open the
     * database on first use.
     */
    private Conexion conexion;

    public T_Categoria(Context context) {
        this.conexion = new Conexion(context);
    }


    /**
     * IF NOT EXISTS makes a repeated call harmless. Making idCategoria the INTEGER PRIMARY KEY is
     * what lets addCategoria overwrite rows by id.
     */
    public static void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID_CATEGORIA + " INTEGER PRIMARY KEY , "
                + NOMBRE_CATEGORIA + " TEXT,"
                + DESCRIPCION_CATEGORIA + " TEXT,"
                + ESTADO_CATEGORIA + " INTEGER "
                + ")";
        db.execSQL(create);
    }

    /**
     * Drops the table and all its rows before recreating it, so stored categories are lost and the
     * table comes back empty.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }


    /**
     * replace deletes any row with the same idCategoria and then inserts the new one. Adding id 5
     * twice leaves one row holding the second call's values.
     */
    public void addCategoria(Integer idCategoria, String nombreCategoria, String descripcionCategoria, Integer estado) {
        ContentValues values = new ContentValues();
        values.put(ID_CATEGORIA, idCategoria);
        values.put(NOMBRE_CATEGORIA, nombreCategoria);
        values.put(DESCRIPCION_CATEGORIA, descripcionCategoria);
        values.put(ESTADO_CATEGORIA, estado);
        SQLiteDatabase db = conexion.getWritableDatabase();
        db.replace(TABLE, null, values);
    }

    /**
     * Returns every row unfiltered. The caller owns the Cursor and must close it.
     */
    public Cursor getAllCategoria() {
        String[] projection = {
                ID_CATEGORIA,
                NOMBRE_CATEGORIA,
                DESCRIPCION_CATEGORIA,
                ESTADO_CATEGORIA
        };

        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, null, null, null, null, null);
    }

    /**
     * The id is bound through the ? placeholder, so it is passed as text. An unknown id yields an
     * empty Cursor.
     */
    public Cursor getCategoria(String idCategoria) {
        String[] projection = {
                ID_CATEGORIA,
                NOMBRE_CATEGORIA,
                DESCRIPCION_CATEGORIA,
                ESTADO_CATEGORIA
        };

        String selection = ID_CATEGORIA + "=?";
        String[] selectionArgs = {idCategoria};

        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, selection, selectionArgs, null, null, null);
    }


    public void deleteCategoria(String idCategoria) {
        SQLiteDatabase db = conexion.getWritableDatabase();

        String selection = ID_CATEGORIA + "=?";
        String[] selectionArgs = {idCategoria};

        db.delete(TABLE, selection, selectionArgs);
    }

    /**
     * Unlike addCategoria, this changes nothing when no row has that id. A null id becomes the
     * string "null" and matches no row.
     */
    public void updateCategoria(Integer idCategoria, String nombreCategoria, String descripcionCategoria, Integer estado) {
        String[] items = {idCategoria + ""};
        ContentValues values = new ContentValues();
        values.put(NOMBRE_CATEGORIA, nombreCategoria);
        values.put(DESCRIPCION_CATEGORIA, descripcionCategoria);
        values.put(ESTADO_CATEGORIA, estado);
        SQLiteDatabase db = conexion.getWritableDatabase();
        String where = ID_CATEGORIA + "=?";
        db.update(TABLE, values, where, items);
    }

    /**
     * Detached value object that callers fill from a Cursor themselves; estodo mirrors the
     * estadoCategoria column.
     */
    public static class Categoria {
        int categoria;
        String nombreCategoria;
        String descripcionCategoria;
        int estodo;


        public Categoria(int categoria, String nombreCategoria, String descripcionCategoria, int estodo) {
            this.categoria = categoria;
            this.nombreCategoria = nombreCategoria;
            this.descripcionCategoria = descripcionCategoria;
            this.estodo = estodo;
        }

        public int getCategoria() {
            return categoria;
        }

        public void setCategoria(int categoria) {
            this.categoria = categoria;
        }

        public String getNombreCategoria() {
            return nombreCategoria;
        }

        public void setNombreCategoria(String nombreCategoria) {
            this.nombreCategoria = nombreCategoria;
        }

        public String getDescripcionCategoria() {
            return descripcionCategoria;
        }

        public void setDescripcionCategoria(String descripcionCategoria) {
            this.descripcionCategoria = descripcionCategoria;
        }

        public int getEstodo() {
            return estodo;
        }

        public void setEstodo(int estodo) {
            this.estodo = estodo;
        }
    }

}

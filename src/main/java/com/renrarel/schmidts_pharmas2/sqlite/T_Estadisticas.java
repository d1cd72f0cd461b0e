/*
 * Stores one statistics row per period id in the local SQLite table T_Estadisticas: scheduled and
 * completed visits, coverage, effectiveness, real coverage, a user id and a period description.
 * The static onCreate and onUpgrade act on a database handed to them. The instance methods open
 * their own database through the Conexion built in the constructor. Writes go through replace, so
 * adding the same period id twice leaves only the newer row, and reads return raw Cursors whose
 * columns follow the projection order.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Estadisticas {

    /**
     * Every instance method asks this for a readable or writable database on each call; no
     * database handle is kept in this class.
     */
    private Conexion conexion;

    /**
     * TABLE and the period id column are public so other code can name them; the remaining column
     * names stay private to this class.
     */
    public static final String TABLE = "T_Estadisticas";
    public static final String ID_Periodo_Estadistica = "idPeriodoEstadistica";
    private static final String Visita_Programadas = "visitasProgamadasES";
    private static final String Visita_Cumplidas = "visitasCumplidasES";
    private static final String Cobertura = "coberturaES";
    private static final String Eficacia = "eficaciaES";
    private static final String CoberturaReal = "coberturaRealES";
    private static final String ID_Usuario = "idUsuarioES";
    private static final String PeriodoDes = "periodoDescES";




    //***************CREACION O TABLA**************************
    public T_Estadisticas(Context context) {
        conexion = new Conexion(context);


    }

    /**
     * IF NOT EXISTS means running this against a database that already has the table leaves the
     * table and its rows as they are.
     */
    public static void onCreate(SQLiteDatabase db){
        String sql = "CREATE TABLE IF NOT EXISTS "+ TABLE +" ("+
                ID_Periodo_Estadistica+" INTEGER PRIMARY KEY , "+
                Visita_Programadas+" INTEGER,"+
                Visita_Cumplidas+" INTEGER,"+
                Cobertura+" REAL,"+
                Eficacia+" REAL,"+
                CoberturaReal+" REAL,"+
                ID_Usuario+" INTEGER,"+
                PeriodoDes +" TEXT"+
                ")";
        db.execSQL(sql);
    }

    /**
     * Both version numbers are ignored: every upgrade drops the table with all its rows and
     * rebuilds it empty through onCreate.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String sql = "DROP TABLE IF EXISTS " + TABLE;
        db.execSQL(sql);
        onCreate(db);
    }

//*****************************************************************Metodos
    //***************ADDDATOS**************************

    public void addEstadistica(Integer idPeriodo, Integer visitas_Programadas, Integer visitas_Cumplidas,
                               Double cobertura, Double eficacia, Double coberturaReal, Integer idUser,
                               String PeriDesc){
        // A null boxed argument is stored as SQL NULL, since ContentValues.put accepts null for
        // these types.
        ContentValues values = new ContentValues();
        values.put(ID_Periodo_Estadistica, idPeriodo);
        values.put(Visita_Programadas, visitas_Programadas);
        values.put(Visita_Cumplidas, visitas_Cumplidas);
        values.put(Cobertura, cobertura);
        values.put(Eficacia, eficacia);
        values.put(CoberturaReal, coberturaReal);
        values.put(ID_Usuario, idUser);
        values.put(PeriodoDes, PeriDesc);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace deletes any row whose primary key equals idPeriodo before inserting, so this
        // both adds and overwrites; a null idPeriodo lets SQLite assign a new key.
        db.replace(TABLE, null, values);
    }


    //***************GETALLDATOS**************************

    public Cursor getAllEstadistica(){
        String[] projection = {
                ID_Periodo_Estadistica,
                Visita_Programadas,
                Visita_Cumplidas,
                Cobertura,
                Eficacia,
                CoberturaReal,
                ID_Usuario,
                PeriodoDes
        };
        SQLiteDatabase db = conexion.getReadableDatabase();
        // With no selection or ordering, the Cursor holds every row in whatever order SQLite
        // returns; the caller owns the Cursor.
        return db.query(TABLE, projection, null, null, null, null, null);
    }

    //***************SELECTEDDATOS**************************
    public Cursor getEstadistica(String id){
        String[] projection = {
                ID_Periodo_Estadistica,
                Visita_Programadas,
                Visita_Cumplidas,
                Cobertura,
                Eficacia,
                CoberturaReal,
                ID_Usuario,
                PeriodoDes
        };
        // The id is bound as a ? argument rather than pasted into the SQL; because the key column
        // has integer affinity, text such as "5" still matches the row with id 5.
        String selection = ID_Periodo_Estadistica + "=?";
        String[] selectionArgs = { id };

        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, selection, selectionArgs, null, null, null);
    }

    //***************DELETEDATOS**************************

    public void deleteEstadistica(String id){
        // Removes at most one row, since the period id is the primary key; an id that matches
        // nothing deletes nothing and raises no error.
        String selection = ID_Periodo_Estadistica + "=?";
        String[] selectionArgs = { id };

        SQLiteDatabase db = conexion.getWritableDatabase();
        db.delete(TABLE, selection, selectionArgs);
    }

    //***************UPDATEDATOS**************************
    public void updateID_Estadistica(Integer idPeriodo,Integer visitas_Programadas,Integer visitas_Cumplidas,
                                     Double cobertura,Double eficacia,Double coberturaReal,Integer idUser,
                                     String PeriDesc){
        // Concatenation turns the Integer into the text bound for the where clause; a null
        // idPeriodo becomes the text "null".
        String[] whereArgs = { ""+idPeriodo};
        ContentValues values = new ContentValues();

        SQLiteDatabase db = conexion.getWritableDatabase();
        db.update(TABLE, values, ID_Periodo_Estadistica +"=?", whereArgs);
    }


}

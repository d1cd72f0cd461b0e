/*
 * Stores visit points in a local table keyed by an id the caller supplies: name, reference, legal
 * name, address, number, coordinates, zone and state. The static onCreate and onUpgrade manage the
 * schema on the database they are given. Each instance opens a database through its own Conexion
 * on every call to insert-or-replace, read all rows or one, delete or update by id. Latitude and
 * longitude are stored as TEXT, so they come back as strings and compare as text, not as numbers.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_PuntosVisita {
    public static final String TABLE = "T_PuntosVisita";
    public static final String ID_PUNTO_VISITA = "idPuntoVisita";
    public static final String NOMBRE_PUNTO_VISITA = "nombrePuntoVisita";
    public static final String NOMBRE_REFERENCIA_PUNTO_VISITA = "nombreReferenciaPuntoVisita";
    public static final String RAZON_SOCIAL_PUNTO_VISITA = "razonSocialPuntoVisita";
    public static final String DIRECCION_PUNTO_VISITA = "direccionPuntoVisita";
    /**
     * The number, zone and state column constants are private, so code outside this class must
     * read those columns by literal name or by their position in the projections below.
     */
    private static final String NUMERO_PUNTO_VISITA = "numeroPuntoVisita";
    public static final String LATITUD_PUNTO_VISITA = "latitudPuntoVisita";
    public static final String LONGITUD_PUNTO_VISITA = "longitudPuntoVisita";
    private static final String ID_ZONA_PUNTO_VISIATA = "idZonaPuntoVisiata";
    private static final String ESTADO_PUNTOS_VISITA = "estadoPuntosVisita";
    private Conexion conexion;


    public T_PuntosVisita(Context context) {
        conexion = new Conexion(context);
    }

    /**
     * idPuntoVisita is INTEGER PRIMARY KEY, so it aliases the rowid and identifies each visit
     * point uniquely.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                +" ( "
                +ID_PUNTO_VISITA+ " INTEGER PRIMARY KEY , "
                +NOMBRE_PUNTO_VISITA+ " TEXT,"
                +NOMBRE_REFERENCIA_PUNTO_VISITA+ " TEXT , "
                +RAZON_SOCIAL_PUNTO_VISITA+ " TEXT , "
                +DIRECCION_PUNTO_VISITA+ " TEXT,"
                +NUMERO_PUNTO_VISITA+ " TEXT , "
                +LATITUD_PUNTO_VISITA+ " TEXT,"
                +LONGITUD_PUNTO_VISITA+ " TEXT , "
                +ID_ZONA_PUNTO_VISIATA+ " INTEGER,"
                +ESTADO_PUNTOS_VISITA+ " INTEGER "
                +") ");
    }

    /**
     * Drops every stored visit point and recreates an empty table; the version numbers i and i1
     * are not consulted.
     */
    public static void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * replace performs INSERT OR REPLACE. A call with an idPuntoVisita already stored deletes that
     * row and inserts the new values whole, so any column passed as null becomes NULL. A null
     * idPuntoVisita gets the next rowid.
     */
    public void addPuntosVisita(Integer idPuntoVisita, String nomPuntoVisita,
                                String nombreReferenciaPuntoVisita, String razonSocialPuntoVisita,
                                String direccionPuntoVisita, String numeroPuntoVisita,
                                String latitudPuntoVisita, String longitudPuntoVisita,
                                Integer idZonaPuntoVisiata, Integer estadoPuntosVisita) {
        ContentValues cv = new ContentValues();
        cv.put(ID_PUNTO_VISITA,idPuntoVisita);
        cv.put(NOMBRE_PUNTO_VISITA,nomPuntoVisita);
        cv.put(NOMBRE_REFERENCIA_PUNTO_VISITA,nombreReferenciaPuntoVisita);
        cv.put(RAZON_SOCIAL_PUNTO_VISITA,razonSocialPuntoVisita);
        cv.put(DIRECCION_PUNTO_VISITA,direccionPuntoVisita);
        cv.put(NUMERO_PUNTO_VISITA,numeroPuntoVisita);
        cv.put(LATITUD_PUNTO_VISITA,latitudPuntoVisita);
        cv.put(LONGITUD_PUNTO_VISITA,longitudPuntoVisita);
        cv.put(ID_ZONA_PUNTO_VISIATA,idZonaPuntoVisiata);
        cv.put(ESTADO_PUNTOS_VISITA,estadoPuntosVisita);
        conexion.getWritableDatabase().replace(TABLE, null, cv);
    }

    /**
     * Returns all rows, unfiltered and unsorted, with columns in projection order. The caller owns
     * the cursor and must close it.
     */
    public Cursor getAllPuntosVisita(){
        String[] projection = {
                ID_PUNTO_VISITA,
                NOMBRE_PUNTO_VISITA,NOMBRE_REFERENCIA_PUNTO_VISITA,RAZON_SOCIAL_PUNTO_VISITA,
                DIRECCION_PUNTO_VISITA,NUMERO_PUNTO_VISITA,LATITUD_PUNTO_VISITA,LONGITUD_PUNTO_VISITA,
                ID_ZONA_PUNTO_VISIATA,ESTADO_PUNTOS_VISITA
        };
        return conexion.getReadableDatabase()
                .query(TABLE, projection, null, null, null, null, null);
    }

    public Cursor getPuntosVisita(String id){
        String[] projection = {
                ID_PUNTO_VISITA,
                NOMBRE_PUNTO_VISITA,NOMBRE_REFERENCIA_PUNTO_VISITA,RAZON_SOCIAL_PUNTO_VISITA,
                DIRECCION_PUNTO_VISITA,NUMERO_PUNTO_VISITA,LATITUD_PUNTO_VISITA,LONGITUD_PUNTO_VISITA,
                ID_ZONA_PUNTO_VISIATA,ESTADO_PUNTOS_VISITA
        };
        // The id is bound as a parameter; integer affinity lets the text "3" match idPuntoVisita
        // 3, and the primary key limits the result to one row.
        String selection = T_PuntosVisita.ID_PUNTO_VISITA+"=?";
        String[] selectArgs = {id};
        return conexion.getReadableDatabase()
                .query(TABLE, projection, selection, selectArgs, null, null, null);
    }

    /**
     * Deleting an id that has no row does nothing and raises no error.
     */
    public void deletePuntosVisita(String id){
        String whereClause = T_PuntosVisita.ID_PUNTO_VISITA+"=?";
        String[] whereArgs = {id};
        conexion.getWritableDatabase().delete(TABLE, whereClause, whereArgs);
    }

    /**
     * Unlike addPuntosVisita, this never inserts: an unknown id, or a null one that becomes the
     * text "null", changes no row. Every column except the id is overwritten, including with
     * nulls.
     */
    public void updatePuntosVisita(Integer idPuntoVisita, String nomPuntoVisita,
                                   String nombreReferenciaPuntoVisita, String razonSocialPuntoVisita,
                                   String direccionPuntoVisita, String numeroPuntoVisita, String latitudPuntoVisita,
                                   String longitudPuntoVisita, Integer idZonaPuntoVisiata, Integer estadoPuntosVisita){
        String whereClause = T_PuntosVisita.ID_PUNTO_VISITA+"=?";
        String[] whereArgs = {idPuntoVisita+""};

        ContentValues cv = new ContentValues();
        cv.put(NOMBRE_PUNTO_VISITA,nomPuntoVisita);
        cv.put(NOMBRE_REFERENCIA_PUNTO_VISITA,nombreReferenciaPuntoVisita);
        cv.put(RAZON_SOCIAL_PUNTO_VISITA,razonSocialPuntoVisita);
        cv.put(DIRECCION_PUNTO_VISITA,direccionPuntoVisita);
        cv.put(NUMERO_PUNTO_VISITA,numeroPuntoVisita);
        cv.put(LATITUD_PUNTO_VISITA,latitudPuntoVisita);
        cv.put(LONGITUD_PUNTO_VISITA,longitudPuntoVisita);
        cv.put(ID_ZONA_PUNTO_VISIATA,idZonaPuntoVisiata);
        cv.put(ESTADO_PUNTOS_VISITA,estadoPuntosVisita);

        conexion.getWritableDatabase().update(TABLE, cv, whereClause, whereArgs);

    }
}

/*
 * Keeps one SQLite row per idMedico with text columns for name, code, specialization, birth date,
 * phone, hobby, other interests, promotional plan and classification, plus integer image id and
 * status. Static onCreate and onUpgrade build the table on a database passed in. The instance
 * methods open a handle through Conexion on each call. Writes go by column name, so the order of
 * puts need not match the table. Reads, however, return columns in their array's order, and
 * addMedico and updateMedico take their trailing arguments in different orders.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Medico {
    public static final String TABLE = "T_Medico";
    public static final String ID_MEDICO = "idMedico";
    public static final String NOMBRE_MEDICO = "nombreMedico";
    public static final String CODIGO_MEDICO = "codigoMedico";
    public static final String ESPECIALIZACION_MEDICO = "especializacionMedico";
    public static final String FECHA_NACIMIENTO_MEDICO = "fechaNacimientoMedico";
    public static final String IMG_ID_MEDICO = "imgIdMedico";
    public static final String TELEFONO_MEDICO = "telefonoMedico";
    public static final String HOBBIE_MEDICO = "hobbieMedico";
    public static final String OTROS_INTERESES_MEDICO = "otrosInteresesMedico";
    public static final String CLASIFICACION_MEDICO = "clasificacionMedico";
    public static final String PLAN_PROMOCIONAL_MEDICO = "planPromocionalMedico";
    /**
     * Private, so only this class can name the status column, though both read methods return it.
     */
    private static final String ESTADO_MEDICO = "estadoMedico";

    private Conexion conexion;
    public T_Medico(Context context) {
        conexion = new Conexion(context);
    }
    public static void onCreate(SQLiteDatabase db) {
        // fechaNacimientoMedico is TEXT, so any sorting or comparing depends on the string format
        // callers store. imgIdMedico is the only INTEGER column besides the id and status.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                ID_MEDICO + " INTEGER PRIMARY KEY , " +
                NOMBRE_MEDICO + " TEXT," +
                CODIGO_MEDICO + " TEXT," +
                ESPECIALIZACION_MEDICO + " TEXT," +
                FECHA_NACIMIENTO_MEDICO + " TEXT," +
                IMG_ID_MEDICO + " INTEGER," +
                TELEFONO_MEDICO + " TEXT," +
                HOBBIE_MEDICO + " TEXT," +
                PLAN_PROMOCIONAL_MEDICO + " TEXT," +
                CLASIFICACION_MEDICO + " TEXT," +
                ESTADO_MEDICO     + " INTEGER," +
                OTROS_INTERESES_MEDICO + " TEXT" +
                ")");
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    public void addMedico(Integer idMedico, String nombreMedico, String codigoMedico, String especializacionMedico, String fechaNacimiento,
                          Integer imgIdMedico, String telefonoMedico, String hobbieMedico,
                          String otrosIntereses,String planPromocionalMedico, String clasificacionMedico,
                          Integer estadoMedico ) {
        ContentValues registro = new ContentValues();
        // ContentValues keys are column names, so these puts may follow any order, independent of
        // the CREATE TABLE column order.
        registro.put(ID_MEDICO, idMedico);
        registro.put(NOMBRE_MEDICO, nombreMedico);
        registro.put(CODIGO_MEDICO, codigoMedico);
        registro.put(ESPECIALIZACION_MEDICO, especializacionMedico);
        registro.put(FECHA_NACIMIENTO_MEDICO, fechaNacimiento);
        registro.put(IMG_ID_MEDICO, imgIdMedico);
        registro.put(TELEFONO_MEDICO, telefonoMedico);
        registro.put(HOBBIE_MEDICO, hobbieMedico);
        registro.put(PLAN_PROMOCIONAL_MEDICO, planPromocionalMedico);
        registro.put(CLASIFICACION_MEDICO, clasificacionMedico);
        registro.put(ESTADO_MEDICO      ,estadoMedico);
        registro.put(OTROS_INTERESES_MEDICO,otrosIntereses);
        // Every column is supplied, and replace deletes any row with the same idMedico before
        // inserting, so the stored row matches these arguments exactly. The result is ignored.
        this.conexion.getWritableDatabase().replace(TABLE, null, registro);
    }
    public Cursor getAllMedico () {
        // Cursor index map: 0 idMedico through 7 hobbieMedico, then 8 otrosInteresesMedico, 9
        // clasificacionMedico, 10 estadoMedico, 11 planPromocionalMedico. Unlike the CREATE TABLE,
        // the plan comes after the classification here. Rows are unsorted, and the caller closes
        // the Cursor.
        String[] columnas = new String[]{ID_MEDICO,  NOMBRE_MEDICO, CODIGO_MEDICO,
                ESPECIALIZACION_MEDICO, FECHA_NACIMIENTO_MEDICO, IMG_ID_MEDICO,TELEFONO_MEDICO,    HOBBIE_MEDICO,OTROS_INTERESES_MEDICO, CLASIFICACION_MEDICO, ESTADO_MEDICO, PLAN_PROMOCIONAL_MEDICO };
        return conexion.getReadableDatabase().query(TABLE, columnas, null, null, null, null, null);
    }
    public Cursor getMedico(String condicion) {
        // Same column order as getAllMedico, so one index map reads both; the primary key limits
        // the result to one row or none.
        String[] columnas = new String[]{ID_MEDICO,  NOMBRE_MEDICO, CODIGO_MEDICO, ESPECIALIZACION_MEDICO,
                FECHA_NACIMIENTO_MEDICO, IMG_ID_MEDICO,TELEFONO_MEDICO,    HOBBIE_MEDICO,OTROS_INTERESES_MEDICO, CLASIFICACION_MEDICO, ESTADO_MEDICO, PLAN_PROMOCIONAL_MEDICO };
        String[] campoCondicion = {condicion};
        return conexion.getReadableDatabase().query(TABLE, columnas, ID_MEDICO + "=?", campoCondicion, null, null, null);
    }
    public void deleteMedico(String id) {
        // Deletes zero or one row; a missing id raises nothing.
        String[] condicion = {id};
        conexion.getWritableDatabase().delete(TABLE, "idMedico=?", condicion);
    }
    /**
     * After otrosIntereses and planPromocionalMedico, this takes estadoMedico and then
     * clasificacionMedico, while addMedico takes clasificacionMedico and then estadoMedico.
     * Because one is an Integer and the other a String, swapping them at a call site is a compile
     * error.
     */
    public void updateMedico(Integer idMedico, String nombreMedico, String codigoMedico, String especializacionMedico, String fechaNacimiento,
                             Integer imgIdMedico, String telefonoMedico, String hobbieMedico,
                             String otrosIntereses,String planPromocionalMedico, Integer estadoMedico,
                             String clasificacionMedico ) {
        // A null idMedico becomes "null" and matches no row; an unknown id likewise updates
        // nothing and creates nothing.
        String[] indice = {idMedico + ""};
        ContentValues registro = new ContentValues();
        registro.put(NOMBRE_MEDICO, nombreMedico);
        registro.put(CODIGO_MEDICO, codigoMedico);
        registro.put(ESPECIALIZACION_MEDICO, especializacionMedico);
        registro.put(FECHA_NACIMIENTO_MEDICO, fechaNacimiento);
        registro.put(IMG_ID_MEDICO, imgIdMedico);
        registro.put(TELEFONO_MEDICO, telefonoMedico);
        registro.put(HOBBIE_MEDICO, hobbieMedico);
        registro.put(PLAN_PROMOCIONAL_MEDICO, planPromocionalMedico);
        registro.put(CLASIFICACION_MEDICO, clasificacionMedico);
        registro.put(ESTADO_MEDICO      ,estadoMedico);
        registro.put(OTROS_INTERESES_MEDICO,otrosIntereses);
        this.conexion.getWritableDatabase().update(TABLE, registro, "idMedico=?", indice);
    }
}

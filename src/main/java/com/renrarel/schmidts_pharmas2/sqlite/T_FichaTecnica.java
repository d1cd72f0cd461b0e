/*
 * Stores name/value rows in an SQLite table, each tied to a product through the idProducto column,
 * and offers insert-or-replace, read-all, read-by-id, delete and update calls. The static onCreate
 * and onUpgrade work on a database handed in by the caller and build the schema. The instance
 * methods reach the database through the Conexion held in conexion and ask it for a writable or
 * readable handle on every call. Reads return raw Cursors rather than objects. The inner
 * FichaTecnica class is a separate holder for the same six values.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_FichaTecnica {
    public static final String TABLE = "T_FichaTecnica";
    public static final String ID_FICHA_TECNICA = "idFichaTecnica";
    public static final String NOMBRE_FICHA_TECNICA = "nombreFichaTecnica";
    public static final String VALOR_FICHA_TECNICA = "valorFichaTecnica";
    public static final String ORDEN_FICHA_TECNICA = "ordenFichaTecnica";
    /**
     * Unlike the other column names, this one is private, so outside code cannot name the status
     * column, even though every query here returns it.
     */
    private static final String ESTADO_FICHA_TECNICA      = "estadoFichaTecnica";
    public static final String ID_PRODUCTO = "idProducto";
    /**
     * Created once in the constructor; each method asks it for a fresh database handle per call
     * instead of keeping one open.
     */
    private Conexion conexion;

    public T_FichaTecnica(Context context) {
        conexion = new Conexion(context);
    }
    public static void onCreate(SQLiteDatabase db) {
            // Declaring idFichaTecnica as INTEGER PRIMARY KEY makes it the SQLite rowid, so a null
            // id passed to addFichaTecnica gets the next free number. idProducto has no REFERENCES
            // clause, so SQLite does not check that the product exists, and many rows may share
            // one idProducto.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                    ID_FICHA_TECNICA + " INTEGER PRIMARY KEY , " +
                    NOMBRE_FICHA_TECNICA + " TEXT, " +
                    VALOR_FICHA_TECNICA + " TEXT," +
                    ORDEN_FICHA_TECNICA +    " INTEGER," +
                    ESTADO_FICHA_TECNICA +    " INTEGER, " +
                    ID_PRODUCTO +    " INTEGER " +
                    ")");
    }
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever the two version numbers are, so every stored row is lost and
        // the table comes back empty until callers insert again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    public void addFichaTecnica (Integer idFichaTecnica,String nombreFichaTecnica, String valorFichaTecnica, Integer ordenFichaTecnica,Integer estadoFichaTecnica ,Integer idProducto) {
        ContentValues registro = new ContentValues();
        registro.put(ID_FICHA_TECNICA, idFichaTecnica);
        registro.put(NOMBRE_FICHA_TECNICA, nombreFichaTecnica);
        registro.put(VALOR_FICHA_TECNICA, valorFichaTecnica);
        registro.put(ORDEN_FICHA_TECNICA, ordenFichaTecnica);
        registro.put(ESTADO_FICHA_TECNICA, estadoFichaTecnica);
        registro.put(ID_PRODUCTO, idProducto);
        // replace is INSERT OR REPLACE: a row with the same idFichaTecnica is deleted and this one
        // inserted, so two calls with id 5 leave one row holding the second call's values. The
        // returned rowid, which is -1 on failure, is discarded, so a failed write goes unreported.
        this.conexion.getWritableDatabase().replace(TABLE, null, registro);
    }

    public Cursor getAllFichaTecnica () {
        // No ORDER BY is passed, so rows come back in no promised order even though
        // ordenFichaTecnica exists; callers must sort. Cursor columns are indexed 0 to 5 in this
        // array's order, and the caller owns the Cursor and must close it.
        String[] columnas = new String[]{ID_FICHA_TECNICA,NOMBRE_FICHA_TECNICA, VALOR_FICHA_TECNICA, ORDEN_FICHA_TECNICA,ESTADO_FICHA_TECNICA ,ID_PRODUCTO};
        return conexion.getReadableDatabase().query(TABLE, columnas, null, null, null, null, null);
    }
    public Cursor getFichaTecnica(String condicion) {
        String[] columnas = new String[]{ID_FICHA_TECNICA, NOMBRE_FICHA_TECNICA, VALOR_FICHA_TECNICA, ORDEN_FICHA_TECNICA,ESTADO_FICHA_TECNICA ,ID_PRODUCTO};
        // The id is bound as a ? argument rather than concatenated into the SQL. Because the
        // column is the primary key, the Cursor holds one row or, when nothing matches, none.
        String[] campoCondicion = {condicion};
        return conexion.getReadableDatabase().query(TABLE, columnas, ID_FICHA_TECNICA + "=?", campoCondicion, null, null, null);
    }
    public void deleteFichaTecnica(String id) {
        String[] condicion = {id};
        // Removes zero or one row; an id that is not stored is not an error, and nothing reports
        // how many rows went.
        conexion.getWritableDatabase().delete(TABLE, "idFichaTecnica=?", condicion);
    }
    public void updateFichaTecnica(Integer idFichaTecnica,String nombreFichaTecnica, String valorFichaTecnica, Integer ordenFichaTecnica,Integer estadoFichaTecnica ,Integer idProducto) {
        // A null idFichaTecnica becomes the text "null" here, which matches no row, so the update
        // silently changes nothing.
        String[] indice = {idFichaTecnica + ""};
        // The key column is left out so the row keeps its id. update never inserts, so an id not
        // yet stored stays absent; addFichaTecnica is the call that creates rows.
        ContentValues registro = new ContentValues();
        registro.put(NOMBRE_FICHA_TECNICA, nombreFichaTecnica);
        registro.put(VALOR_FICHA_TECNICA, valorFichaTecnica);
        registro.put(ORDEN_FICHA_TECNICA,ordenFichaTecnica);
        registro.put(ESTADO_FICHA_TECNICA,estadoFichaTecnica);
        registro.put(ID_PRODUCTO, idProducto);
        this.conexion.getWritableDatabase().update(TABLE, registro, "idFichaTecnica=?", indice);
    }
    /**
     * Non-static inner class, so building one needs an existing T_FichaTecnica instance (outer.new
     * FichaTecnica(...)). Its fields are boxed Integers, so null column values can be held.
     */
    public  class FichaTecnica{
        Integer idFichaTecnica;
        String nombreFichaTecnica;
        String valorFichaTecnica;
        Integer ordenFichaTecnica;
        Integer estadoFichaTecnica;
        Integer idProducto;
        public FichaTecnica(Integer idFichaTecnica, String nombreFichaTecnica, String valorFichaTecnica, Integer ordenFichaTecnica, Integer estadoFichaTecnica, Integer  idProducto) {
            this.idFichaTecnica = idFichaTecnica;
            this.nombreFichaTecnica = nombreFichaTecnica;
            this.valorFichaTecnica = valorFichaTecnica;
            this.ordenFichaTecnica  = ordenFichaTecnica;
            this.estadoFichaTecnica  = estadoFichaTecnica;
            this.idProducto  = idProducto;
        }

        public Integer getIdFichaTecnica() {
            return idFichaTecnica;
        }

        public void setIdFichaTecnica(Integer idFichaTecnica) {
            this.idFichaTecnica = idFichaTecnica;
        }

        public String getNombreFichaTecnica() {
            return nombreFichaTecnica;
        }

        public void setNombreFichaTecnica(String nombreFichaTecnica) {
            this.nombreFichaTecnica = nombreFichaTecnica;
        }

        public String getValorFichaTecnica() {
            return valorFichaTecnica;
        }

        public void setValorFichaTecnica(String valorFichaTecnica) {
            this.valorFichaTecnica = valorFichaTecnica;
        }

        public Integer getOrdenFichaTecnica() {
            return ordenFichaTecnica;
        }

        public void setOrdenFichaTecnica(Integer ordenFichaTecnica) {
            this.ordenFichaTecnica = ordenFichaTecnica;
        }

        public Integer getEstadoFichaTecnica() {
            return estadoFichaTecnica;
        }

        public void setEstadoFichaTecnica(Integer estadoFichaTecnica) {
            this.estadoFichaTecnica = estadoFichaTecnica;
        }

        public Integer getIdProducto() {
            return idProducto;
        }

        public void setIdProducto(Integer idProducto) {
            this.idProducto = idProducto;
        }
    }
}

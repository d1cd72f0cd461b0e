/*
 * Keeps invoices in the local table T_Factura and carries an in-memory Factura type for them.
 * addFactura writes a row keyed by invoice id through replace and always tags it with tipo 2. The
 * query methods return Cursors over all rows or over a single id. getAllFactura and
 * getAllFacturaOffLine read the same rows and differ only in whether total_pago is in the
 * projection. The nested Factura class holds the same invoice fields plus a doctor name and
 * payment amounts that have no column in the table.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class T_Factura {

    /**
     * Gives each instance method its database on demand; nothing is cached in this class between
     * calls.
     */
    private Conexion conexion;

    public static final String TABLE = "T_Factura";
    /**
     * Column names are public so code outside this class can read Cursor columns by name;
     * T_FacturaApp, T_FacturaOffline and T_FacturaOfflineApp use the same names.
     */
    public static final String ID_FACTURA = "id_factura";
    public static final String CLIENTE_ID = "cliente_id";
    public static final String COD_FACTURA = "cod_factura";
    public static final String FECHA = "fecha";
    public static final String PAGADO = "pagado";
    public static final String PENDIENTE = "pendiente";
    public static final String TOTAL = "total";
    public static final String TOTAL_PAGO = "total_pago";
    public static final String EST = "estado";
    public static final String TIPO = "tipo";


    //***************CREACION O TABLA**************************
    public T_Factura(Context context) {

        conexion = new Conexion(context);

    }

    /**
     * Creates the table only when absent; total_pago is a column here even though addFactura never
     * writes it.
     */
    public static void onCreate(SQLiteDatabase db){
        String sql = "CREATE TABLE IF NOT EXISTS "+ TABLE +" ("+
                ID_FACTURA+" INTEGER PRIMARY KEY , "+
                CLIENTE_ID+" INTEGER,"+
                COD_FACTURA+" TEXT,"+
                FECHA +" TEXT,"+
                PAGADO +" REAL,"+
                TIPO +" INTEGER,"+
                PENDIENTE +" REAL,"+
                TOTAL +" REAL,"+
                TOTAL_PAGO +" REAL,"+
                EST +" INTEGER "+
                ")";
        db.execSQL(sql);
    }

    /**
     * Drops and recreates whatever oldVersion and newVersion are, so every stored invoice is lost
     * on upgrade.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String sql = "DROP TABLE IF EXISTS " + TABLE;
        db.execSQL(sql);
        onCreate(db);
    }

//*****************************************************************Metodos
    //***************ADDDATOS**************************
    public void addFactura(Integer id_factura, Integer cliente_id, String cod_factura,
                           String fecha, Double pagado, Double pendiente, Double total,
                           Integer est){
        // Null boxed arguments are stored as SQL NULL.
        ContentValues values = new ContentValues();
        values.put(ID_FACTURA, id_factura);
        values.put(CLIENTE_ID, cliente_id);
        values.put(COD_FACTURA, cod_factura);
        values.put(FECHA, fecha);
        values.put(PAGADO, pagado);
        values.put(PENDIENTE, pendiente);
        values.put(TOTAL, total);
        values.put(EST, est);
        // tipo is fixed at 2 on every row written here; addFactura has no tipo parameter for the
        // caller to set.
        values.put(TIPO, 2);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace first deletes any row with the same id_factura, so an existing row's total_pago,
        // which is not in values, comes back NULL after this call.
        db.replace(TABLE, null, values);
    }


    //***************GETALLDATOS**************************

    public Cursor getAllFactura(){
        // Cursor column order follows this array, so index 7 is estado and index 8 is tipo;
        // total_pago is left out.
        String[] projection = {
                ID_FACTURA,
                CLIENTE_ID,
                COD_FACTURA,
                FECHA,
                PAGADO,
                PENDIENTE,
                TOTAL,
                EST,
                TIPO
        };
        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, null, null, null, null, null);
    }

    public Cursor getAllFacturaOffLine(){
        // Reads the same rows as getAllFactura but appends total_pago as the tenth column, at
        // index 9.
        String[] projection = {
                ID_FACTURA,
                CLIENTE_ID,
                COD_FACTURA,
                FECHA,
                PAGADO,
                PENDIENTE,
                TOTAL,
                EST,
                TIPO,
                TOTAL_PAGO
        };
        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, null, null, null, null, null);
    }

    //***************SELECTEDDATOS**************************
    public Cursor getFactura(String id){
        String[] projection = {
                ID_FACTURA,
                CLIENTE_ID,
                COD_FACTURA,
                FECHA,
                PAGADO,
                PENDIENTE,
                TOTAL,
                EST,
                TIPO
        };
        // The id is bound as text; the key column's integer affinity lets "12" match the row with
        // id 12.
        String selection = ID_FACTURA + "=?";
        String[] selectionArgs = { id };

        SQLiteDatabase db = conexion.getReadableDatabase();
        return db.query(TABLE, projection, selection, selectionArgs, null, null, null);
    }

    //***************DELETEDATOS**************************

    public void deleteFactura(String id){
        // Deletes at most one row, since id_factura is the primary key; an id with no match
        // deletes nothing.
        String selection = ID_FACTURA + "=?";
        String[] selectionArgs = { id };

        SQLiteDatabase db = conexion.getWritableDatabase();
        db.delete(TABLE, selection, selectionArgs);
    }

    //***************UPDATEDATOS**************************
    public void updateID_Factura(Integer id_factura, Integer cliente_id, String cod_factura,
                                 String fecha, Double pagado, Double pendiente, Double total,
                                 Integer est){
        String[] whereArgs = { ""+id_factura};
        ContentValues values = new ContentValues();

        SQLiteDatabase db = conexion.getWritableDatabase();
        db.update(TABLE, values, ID_FACTURA+"=?", whereArgs);
    }


    /**
     * In-memory invoice record whose fields are package-private, so code in this package can reach
     * them directly as well as through the accessors.
     */
    public static class Factura{
        int ID_FACTURA;

        public String getNombreMedico() {
            return NombreMedico;
        }

        public int getTIPO() {
            return TIPO;
        }

        public void setTIPO(int TIPO) {
            this.TIPO = TIPO;
        }

        public void setNombreMedico(String nombreMedico) {
            NombreMedico = nombreMedico;
        }

        String NombreMedico;
        int CLIENTE_ID;
        String COD_FACTURA;
        String FECHA;
        double PAGADO;
        double PENDIENTE;
        double TOTAL;
        double pagoCobranza;

        public double getPagoCobranza() {
            return pagoCobranza;
        }

        public void setPagoCobranza(double pagoCobranza) {
            this.pagoCobranza = pagoCobranza;
        }

        int EST;

        int TIPO;

        /**
         * pagando and porPagar have no column in T_Factura; only their own getter and setter touch
         * them.
         */
        double pagando;

        public double getPagando() {
            return pagando;
        }

        public void setPagando(double pagando) {
            this.pagando = pagando;
        }

        public double getPorPagar() {
            return porPagar;
        }

        public void setPorPagar(double porPagar) {
            this.porPagar = porPagar;
        }

        double porPagar;


        /**
         * Sets every field except pagando and porPagar, which keep Java's default 0.0 until
         * setPagando or setPorPagar runs. The parameter order puts EST before TIPO and
         * NombreMedico before pagoCobranza.
         */
        public Factura(int ID_FACTURA, int CLIENTE_ID,
                       String COD_FACTURA, String FECHA, double PAGADO,
                       double PENDIENTE, double TOTAL, int EST,int TIPO,String NombreMedico,double pagoCobranza) {
            this.ID_FACTURA = ID_FACTURA;
            this.CLIENTE_ID = CLIENTE_ID;
            this.COD_FACTURA = COD_FACTURA;
            this.FECHA = FECHA;
            this.PAGADO = PAGADO;
            this.PENDIENTE = PENDIENTE;
            this.TOTAL = TOTAL;
            this.EST = EST;
            this.NombreMedico=NombreMedico;
            this.TIPO=TIPO;
            this.pagoCobranza=pagoCobranza;
        }

        public int getID_FACTURA() {
            return ID_FACTURA;
        }

        public void setID_FACTURA(int ID_FACTURA) {
            this.ID_FACTURA = ID_FACTURA;
        }

        public int getCLIENTE_ID() {
            return CLIENTE_ID;
        }

        public void setCLIENTE_ID(int CLIENTE_ID) {
            this.CLIENTE_ID = CLIENTE_ID;
        }

        public String getCOD_FACTURA() {
            return COD_FACTURA;
        }

        public void setCOD_FACTURA(String COD_FACTURA) {
            this.COD_FACTURA = COD_FACTURA;
        }

        public String getFECHA() {
            return FECHA;
        }

        public void setFECHA(String FECHA) {
            this.FECHA = FECHA;
        }

        public double getPAGADO() {
            return PAGADO;
        }

        public void setPAGADO(double PAGADO) {
            this.PAGADO = PAGADO;
        }

        public double getPENDIENTE() {
            return PENDIENTE;
        }

        public void setPENDIENTE(double PENDIENTE) {
            this.PENDIENTE = PENDIENTE;
        }

        public double getTOTAL() {
            return TOTAL;
        }

        public void setTOTAL(double TOTAL) {
            this.TOTAL = TOTAL;
        }

        public int getEST() {
            return EST;
        }

        public void setEST(int EST) {
            this.EST = EST;
        }
    }

}

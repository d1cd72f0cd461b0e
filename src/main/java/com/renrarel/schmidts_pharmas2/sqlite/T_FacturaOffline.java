/*
 * Buffers invoices in T_FacturaOffline, which has the T_Factura columns plus IDVisita linking a
 * row to a visit id. Two write paths share the table, and both replace on id_factura.
 * addFacturaOffline takes every column from the caller, including tipo, the visit id and
 * total_pago. addFacturaCobro fills only the base invoice columns and fixes tipo at 2. Whichever
 * path wrote a row last decides whether IDVisita and total_pago hold values or are NULL. The
 * nested Factura class is the same in-memory invoice holder as in T_Factura.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class T_FacturaOffline {

    /**
     * Both add methods get a writable database from this on each call.
     */
    private Conexion conexion;

    public static final String TABLE = "T_FacturaOffline";

    /**
     * Visit id column; only addFacturaOffline fills it.
     */
    public static final String IDVisita = "IDVisita";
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
    public T_FacturaOffline(Context context) {

        conexion = new Conexion(context);


    }

    /**
     * IDVisita is added after estado with its own comma, which gives the table eleven columns.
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
                " , "+IDVisita +" INTEGER "+
                ")";
        db.execSQL(sql);
    }

    /**
     * Ignores the version numbers and always drops the table with all buffered rows before
     * rebuilding it.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String sql = "DROP TABLE IF EXISTS " + TABLE;
        db.execSQL(sql);
        onCreate(db);
    }

    //*****************************************************************Metodos
    //***************ADDDATOS**************************
    public void addFacturaOffline(Integer id_factura, Integer cliente_id, String cod_factura,
                                  String fecha, Double pagado, Double pendiente, Double total,
                                  Integer est,Integer tipo,Integer idVisita, Double total_pago){
        // All eleven columns are put here, so the stored row takes every field from this call;
        // null arguments become SQL NULL.
        ContentValues values = new ContentValues();
        values.put(ID_FACTURA, id_factura);
        values.put(CLIENTE_ID, cliente_id);
        values.put(COD_FACTURA, cod_factura);
        values.put(FECHA, fecha);
        values.put(PAGADO, pagado);
        values.put(PENDIENTE, pendiente);
        values.put(TOTAL, total);
        values.put(EST, est);
        values.put(TIPO, tipo);
        values.put(IDVisita, idVisita);
        values.put(TOTAL_PAGO, total_pago);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace deletes any row with the same id_factura and then inserts this one, so a later
        // call for the same invoice overwrites its visit id and payment.
        db.replace(TABLE, null, values);
    }

    //***************ADDDATOS**************************
    public void addFacturaCobro(Integer id_factura, Integer cliente_id, String cod_factura,
                                String fecha, Double pagado, Double pendiente, Double total,
                                Integer est){
        // Only the eight base columns are put here; IDVisita and total_pago are left out.
        ContentValues values = new ContentValues();
        values.put(ID_FACTURA, id_factura);
        values.put(CLIENTE_ID, cliente_id);
        values.put(COD_FACTURA, cod_factura);
        values.put(FECHA, fecha);
        values.put(PAGADO, pagado);
        values.put(PENDIENTE, pendiente);
        values.put(TOTAL, total);
        values.put(EST, est);
        // tipo is fixed at 2 here, whereas addFacturaOffline takes tipo from its caller.
        values.put(TIPO, 2);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // Because replace deletes the earlier row first, calling this after addFacturaOffline for
        // the same id_factura clears IDVisita and total_pago. Example: a row with IDVisita 7 and
        // total_pago 50.0 becomes IDVisita NULL, total_pago NULL and tipo 2.
        db.replace(TABLE, null, values);
    }

    //*************************CLASSES**************************************************

    public static class Factura{
        /**
         * Package-private fields; IDVisita and total_pago from the table have no field in this
         * holder.
         */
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
         * pagando and porPagar exist only in memory; no column in T_FacturaOffline maps to them.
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
         * Sets every field except pagando and porPagar, which keep the default 0.0 until their
         * setters run.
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

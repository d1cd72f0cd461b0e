/*
 * Holds invoices in a separate table, T_FacturaApp, which has the same columns as T_Factura but
 * offers only a write path. addFactura stores a row keyed by invoice id and always sets tipo to 2.
 * The static onCreate and onUpgrade act on a database handed in. The instance method opens a
 * database through the Conexion built in the constructor. The nested Factura class repeats
 * T_Factura's in-memory invoice holder, with a doctor name and payment amounts that have no column
 * in the table.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class T_FacturaApp {

    /**
     * Only addFactura uses this, asking for a writable database on each call.
     */
    private Conexion conexion;

    public static final String TABLE = "T_FacturaApp";
    /**
     * These names match those in T_Factura and T_FacturaOffline, so the same name reads the same
     * field from a Cursor over any of those tables.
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
    public T_FacturaApp(Context context) {

        conexion = new Conexion(context);
    }

    /**
     * Column types and order are the same as in T_Factura; IF NOT EXISTS keeps an existing table
     * and its rows.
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
     * Both version arguments are ignored; the table is always emptied by being dropped and
     * rebuilt.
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
        // Every row gets tipo 2; the caller cannot choose it.
        values.put(TIPO, 2);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // Replacing on the primary key means a second call with the same id_factura leaves only
        // the newer row, and on that row total_pago, which is never set here, is NULL.
        db.replace(TABLE, null, values);
    }

//*************************CLASSES**************************************************

    public static class Factura{
        /**
         * Fields are package-private, so code in this package can reach them directly or through
         * the accessors below.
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
         * pagando and porPagar have no column in T_FacturaApp, and addFactura does not read them.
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
         * Fills every field except pagando and porPagar, which stay 0.0 until their setters are
         * called; EST comes before TIPO in the argument list.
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

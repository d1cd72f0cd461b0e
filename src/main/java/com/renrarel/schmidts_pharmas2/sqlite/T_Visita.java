/*
 * Stores, reads and removes visit rows in a local SQLite table named T_Visita, and defines a
 * Visita value object that carries a visit between Android components. The static onCreate and
 * onUpgrade methods take an already open database and build or rebuild the table. Instance methods
 * ask the shared Conexion for a database handle on every call. addVisita and repleceVisita differ
 * in how they treat the offline columns of a row that already exists. The public column-name
 * constants are the only link between the schema, the queries and any caller that reads the
 * returned cursors by column name.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the table and column names as public constants next to the code that writes and queries
 * them. Each instance works through its own Conexion and keeps no other state between calls.
 */
public class T_Visita {
    public static final String TABLE = "T_Visita";
    /**
     * Each constant is used both in the CREATE statement and as a ContentValues key or projection
     * entry. Renaming one changes a device's stored schema only after onUpgrade rebuilds the
     * table, because onCreate uses IF NOT EXISTS.
     */
    public static final String ID_Visita = "idVisita";
    public static final String PV_Id_Visita = "pvIdVisita";
    public static final String UserId_Visita = "userIdVisita";
    public static final String P_MedicoIdVisita = "pMedicoIdVisita";
    public static final String Esp_Visita = "espVisita";
    public static final String Plan_Promo = "planPromoVisita";
    public static final String FI_Visita = "fiVisita";
    public static final String FF_Visita = "ffVisita";
    public static final String Estado_Visita = "estadoVisita";
    public static final String Est_Visita = "estVisita";
    public static final String FH_ChinVisita = "fhChinVisita";
    public static final String FH_ChoutVisita = "fhChoutVisita";
    public static final String Dia_Visita = "diaVisita";
    public static final String FP_Visita = "fpVisita";
    public static final String Semana_Visita = "semanaVisita";
    public static final String ClasificacionVisita = "clasificacionVisita";
    public static final String HorarioVisita = "HorarioVisita";
    public static final String Orden_HorarioVisita = "OrdenHorarioVisita";
    /**
     * The six OffLine columns are written here only by addVisita, which sets OffLineEstado and
     * OffLineMotivo to 0. getAllVisita and getVisita read all six back.
     */
    public static final String  OffLineEstado = "OffLineEstado";
    public static final String  OffLineLatitud= "OffLineLatitud";
    public static final String  OffLineLongitud= "OffLineLongitud";
    public static final String  OffLineObservacion= "OffLineObservacion";
    public static final String  OffLineDetalle= "OffLineDetalle";
    public static final String  TipoVisita= "TipoVisita";
    public static final String  OffLineMotivo= "OffLineMotivo";
    public static final String  MotivoId = "MotivoId";

    /**
     * Supplies the SQLiteDatabase handles. Every instance method fetches a handle from it at the
     * start of its call and keeps no handle in a field.
     */
    private Conexion conexion;


    /**
     * Each T_Visita builds its own Conexion from the given context, so two instances do not share
     * this field.
     */
    public T_Visita(Context context) {
        conexion = new Conexion(context);
    }


    /**
     * Runs against an already open database. Because of IF NOT EXISTS, a second call leaves an
     * existing table untouched, including any columns that no longer match the constants here.
     */
    public static void onCreate(SQLiteDatabase db){
        // idVisita is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid. An insert with a null
        // id gets the next free rowid, and an insert with an existing id is a conflict. The two
        // FOREIGN KEY clauses point at T_Medico and T_PuntosVisita, and SQLite checks them only
        // when foreign key enforcement is switched on for the connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE +" ("
                + ID_Visita +" INTEGER PRIMARY KEY"  + " , "
                + P_MedicoIdVisita + " INTERGER" + ","
                + UserId_Visita + " INTERGER" + ","
                + PV_Id_Visita + " INTERGER" + ","
                + Esp_Visita + " TEXT" + ","
                + Plan_Promo + " TEXT" + ","
                + FI_Visita + " TEXT" + ","
                + FF_Visita + " TEXT" + ","
                + Estado_Visita + " INTEGER" + ","
                + Est_Visita + " INTEGER " + ","
                + FH_ChinVisita + " TEXT" + ","
                + FH_ChoutVisita + " TEXT" + ","
                + Dia_Visita + " INTEGER "+ ","
                + FP_Visita + " TEXT"  + ","
                + ClasificacionVisita + " TEXT"+ ","
                + HorarioVisita + " TEXT "+ " "  + ", "
                + Semana_Visita+" INTEGER"+ ","
                + Orden_HorarioVisita+" INTEGER "+ " "  + ", "
                + OffLineEstado+" TEXT "+ " "  + ", "
                + OffLineLatitud+" TEXT "+ " "  + ", "
                + OffLineLongitud+" TEXT "+ " "  + ", "
                + OffLineObservacion+" TEXT "+ " "  + ", "
                + OffLineDetalle+" TEXT "+ " "  + ", "
                + TipoVisita+" INTEGER "+ " "  + ", "
                + OffLineMotivo+" INTEGER "+ " "  + ", "
                + MotivoId+" INTEGER "+ " "  + ", "
                + " "+ " FOREIGN KEY (" + P_MedicoIdVisita + ") REFERENCES T_Medico(idMedico)"+ " , "
                + " FOREIGN KEY (" + PV_Id_Visita + ") REFERENCES T_PuntosVisita(idPuntoVisita))");
    }

    /**
     * Drops and recreates the table whatever oldVersion and newVersion are. Every stored visit is
     * lost on any upgrade, including the offline columns.
     */
    public static void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE);
        onCreate(db);
    }

    /**
     * Inserts a visit, or overwrites the row that already has the same idVisita. Overwriting is a
     * full replace, not a merge. For example, if visit 42 is stored with OffLineEstado 1 and a
     * latitude, it comes back after this call with OffLineEstado 0 and a NULL latitude.
     */
    public void addVisita(Integer idVisita,Integer MedicoIdVisita,Integer UserIdVisita,Integer PV_IdVisita,
                          String EspVisita,String PlanPromo,String FiVisita,String FfVisita
            ,Integer EstadoVisita,Integer EstVisita,String FhInVisita,String FhOutVisita,Integer DiaVisita,Integer Semana,
                          String FpVisita,String Clasificacion,String Horario,
            Integer OrdenHorari,Integer Tipo, Integer IdMotivo)

    {

        // Holds 22 keys: the 20 parameters plus the two OffLine zeros. A null Integer or String
        // parameter is stored as SQL NULL in its column.
        ContentValues contentValues = new ContentValues();
        //put
        contentValues.put(ID_Visita,idVisita);
        contentValues.put(P_MedicoIdVisita,MedicoIdVisita);
        contentValues.put(UserId_Visita,UserIdVisita);
        contentValues.put(PV_Id_Visita,PV_IdVisita);
        contentValues.put(Esp_Visita,EspVisita);
        contentValues.put(Plan_Promo,PlanPromo);
        contentValues.put(FI_Visita,FiVisita);
        contentValues.put(FF_Visita,FfVisita);
        contentValues.put(Estado_Visita,EstadoVisita);
        contentValues.put(Est_Visita,EstVisita);
        contentValues.put(FH_ChinVisita,FhInVisita);
        contentValues.put(FH_ChoutVisita,FhOutVisita);
        contentValues.put(Dia_Visita,DiaVisita);
        contentValues.put(Semana_Visita,Semana);
        contentValues.put(FP_Visita,FpVisita);
        contentValues.put(ClasificacionVisita,Clasificacion);
        contentValues.put(HorarioVisita,Horario);
        contentValues.put(Orden_HorarioVisita,OrdenHorari);
        contentValues.put(MotivoId,IdMotivo);
        contentValues.put(TipoVisita,Tipo);
        // Both offline flags start at 0 on every add, whatever values the row held before.
        contentValues.put(OffLineEstado,0);
        contentValues.put(OffLineMotivo,0);
        // On a conflict with idVisita, SQLite's REPLACE deletes the old row and inserts this one.
        // OffLineLatitud, OffLineLongitud, OffLineObservacion and OffLineDetalle are not in
        // contentValues, so they come back as NULL.
        conexion.getWritableDatabase().replace(TABLE,null,contentValues);
    }

    /**
     * Takes the same 20 values as addVisita. Unlike addVisita, it never writes OffLineEstado or
     * OffLineMotivo, so it can refresh a visit without touching its offline data.
     */
    public void repleceVisita(Integer idVisita,Integer MedicoIdVisita,Integer UserIdVisita,Integer PV_IdVisita,
                          String EspVisita,String PlanPromo,String FiVisita,String FfVisita
            ,Integer EstadoVisita,Integer EstVisita,String FhInVisita,String FhOutVisita,Integer DiaVisita,Integer Semana,
                          String FpVisita,String Clasificacion,String Horario,
                          Integer OrdenHorari,Integer Tipo, Integer IdMotivo)

    {

        ContentValues contentValues = new ContentValues();
        //put
        contentValues.put(ID_Visita,idVisita);
        contentValues.put(P_MedicoIdVisita,MedicoIdVisita);
        contentValues.put(UserId_Visita,UserIdVisita);
        contentValues.put(PV_Id_Visita,PV_IdVisita);
        contentValues.put(Esp_Visita,EspVisita);
        contentValues.put(Plan_Promo,PlanPromo);
        contentValues.put(FI_Visita,FiVisita);
        contentValues.put(FF_Visita,FfVisita);
        contentValues.put(Estado_Visita,EstadoVisita);
        contentValues.put(Est_Visita,EstVisita);
        contentValues.put(FH_ChinVisita,FhInVisita);
        contentValues.put(FH_ChoutVisita,FhOutVisita);
        contentValues.put(Dia_Visita,DiaVisita);
        contentValues.put(Semana_Visita,Semana);
        contentValues.put(FP_Visita,FpVisita);
        contentValues.put(ClasificacionVisita,Clasificacion);
        contentValues.put(HorarioVisita,Horario);
        contentValues.put(Orden_HorarioVisita,OrdenHorari);
        contentValues.put(MotivoId,IdMotivo);
        contentValues.put(TipoVisita,Tipo);
        // The row is updated in place, so the OffLine columns not put here keep their stored
        // values. A visit not stored yet is inserted.
        SQLiteDatabase db = conexion.getWritableDatabase();
        // update returns how many rows matched. With idVisita 42, the argument "42" matches the
        // stored row, 1 is returned and no insert runs. With a null idVisita, the argument is the
        // text "null", which never equals an integer id, so the insert runs.
        if (db.update(TABLE,contentValues,ID_Visita+"=?",new String[]{idVisita+""}) == 0) {
            // On this insert, all six OffLine columns start as NULL, unlike addVisita, which puts
            // 0 in two of them. With a null idVisita, the primary key makes SQLite assign the next
            // rowid. insert returns -1 on failure instead of throwing.
            db.insert(TABLE,null,contentValues);
        }
    }

        /**
         * Returns every row, unfiltered. No ORDER BY is given, so the row order is whatever SQLite
         * yields. The caller owns the cursor and has to close it.
         */
        public Cursor getAllVisita() {
        // The projection lists 25 of the table's 26 columns, and FF_Visita is not among them. A
        // caller that reads columns by position must follow this order, not the CREATE order.
        String[] campos = {ID_Visita, P_MedicoIdVisita,UserId_Visita, PV_Id_Visita, Esp_Visita, Plan_Promo
                , FI_Visita, Estado_Visita, Est_Visita, FH_ChinVisita, FH_ChoutVisita
                ,Dia_Visita,Semana_Visita,FP_Visita,ClasificacionVisita,HorarioVisita,Orden_HorarioVisita
                ,MotivoId,TipoVisita,OffLineObservacion,OffLineDetalle
                ,OffLineEstado,OffLineLongitud,OffLineLatitud,OffLineMotivo};
        // The null arguments mean no WHERE, GROUP BY, HAVING or ORDER BY clause.
        return conexion.getReadableDatabase().query(TABLE,campos,null,
                null,null,null,null);
    }

        /**
         * Returns a cursor with zero or one row, since idVisita is the primary key. ID is compared
         * against an INTEGER column, so SQLite converts a numeric string first: "42" matches the
         * row with id 42, while a non-numeric string matches nothing.
         */
        public Cursor getVisita(String ID){
            // Same 25 columns in the same order as getAllVisita, so code that reads one cursor by
            // index can read the other the same way.
            String[] campos = {ID_Visita, P_MedicoIdVisita,UserId_Visita, PV_Id_Visita, Esp_Visita, Plan_Promo
                    , FI_Visita, Estado_Visita, Est_Visita, FH_ChinVisita, FH_ChoutVisita
                    ,Dia_Visita,Semana_Visita,FP_Visita,ClasificacionVisita,HorarioVisita,Orden_HorarioVisita
                    ,MotivoId,TipoVisita,OffLineObservacion,OffLineDetalle
                    ,OffLineEstado,OffLineLongitud,OffLineLatitud,OffLineMotivo};
            // The id is bound as an argument instead of being joined into the SQL text, so any
            // characters in ID stay data.
            String[] argnument = {ID};

            return conexion.getReadableDatabase().query(TABLE,campos,ID_Visita+"=?"
                    ,argnument,null,null,null);


        }

        /**
         * Removes the row with this id. An unknown or non-numeric id matches nothing and leaves
         * the table unchanged.
         */
        public void deleteVisita(String ID){
            String[] argnument = {ID};
            conexion.getWritableDatabase().delete(TABLE,ID_Visita+"=?",argnument);
        }



        //actualiza los datos de la visita con el ID dado
    public void updateID_Visita(Integer idVisita,Integer MedicoIdVisita,Integer UserIdVisita,Integer PV_IdVisita,
                               String EspVisita,String PlanPromo,String FiVisita,String FfVisita
            ,Integer EstadoVisita,Integer EstVisita,String FhInVisita,String FhOutVisita,Integer DiaVisita,Integer Semana,
                               String FpVisita,String Clasificacion,String Horario,Integer OrdenHorari)
    {
        // idVisita+"" turns 42 into "42" and null into "null". The second matches no row, so
        // nothing changes. This method only updates and never inserts, so an id not yet stored is
        // left absent. ID_Visita, TipoVisita, MotivoId and all six OffLine columns are not put, so
        // they keep their stored values.
        String[] argnument = {idVisita+""};
        ContentValues contentValues = new ContentValues();
        //put
        contentValues.put(P_MedicoIdVisita,MedicoIdVisita);
        contentValues.put(UserId_Visita,UserIdVisita);
        contentValues.put(PV_Id_Visita,PV_IdVisita);
        contentValues.put(Esp_Visita,EspVisita);
        contentValues.put(Plan_Promo,PlanPromo);
        contentValues.put(FI_Visita,FiVisita);
        contentValues.put(FF_Visita,FfVisita);
        contentValues.put(Estado_Visita,EstadoVisita);
        contentValues.put(Est_Visita,EstVisita);
        contentValues.put(FH_ChinVisita,FhInVisita);
        contentValues.put(FH_ChoutVisita,FhOutVisita);
        contentValues.put(Dia_Visita,DiaVisita);
        contentValues.put(Semana_Visita,Semana);
        contentValues.put(FP_Visita,FpVisita);
        contentValues.put(ClasificacionVisita,Clasificacion);
        contentValues.put(HorarioVisita,Horario);
        contentValues.put(Orden_HorarioVisita,OrdenHorari);
        conexion.getWritableDatabase().update(TABLE,contentValues,ID_Visita+"=?",argnument);
    }






    /**
     * A visit held in memory. It carries the visit's own values, fields for a doctor and fields
     * for a visit point. It can cross Android component boundaries as a Parcelable, and visits
     * sort by FpVisita.
     */
    public static class Visita implements Parcelable,Comparable<Visita>{
        /**
         * Every Integer field here and below can be null. The Parcel code writes a presence byte
         * for each one, so a null survives the round trip instead of turning into 0.
         */
        Integer idVisita,MedicoIdVisita,UserId,PV_Id;
        String Esp_visita,PlanPromo,FiVisita,
                FfVisita;
        Integer EstadoVisita,EsVisita;
        String FhInVisita,FhOutVisita;
        Integer diaVisita,SemanadVisita;
        String FpVisita;
        String Clasificacion,Horario;
        Integer OrdenHorari;


        /**
         * Of the doctor fields, the public constructor sets only nombreMedico and imgIdMedico. The
         * rest stay null until a setter or the Parcel constructor fills them.
         */
        Integer idMedico;
        String nombreMedico;
        String codigoMedico;
        String especializacionMedico;
        String fechaNacimientoMedico;
        Integer imgIdMedico;
        String telefonoMedico;
        String hobbieMedico;
        String otrosInteresesMedico;
        String planPromocionalMedico;
        String clasificacionMedico;
        Integer estadoMedico;


        /**
         * The public constructor sets the name, reference name, address, latitude, longitude and
         * razon social. idPuntoVisita, numeroPuntoVisita, idZonaPuntoVisiata and
         * estadoPuntosVisita stay null unless a setter or the Parcel constructor sets them.
         */
        Integer idPuntoVisita;
        String nombrePuntoVisita;
        String nombreReferenciaPuntoVisita;
        String razonSocialPuntoVisita;
        String direccionPuntoVisita;
        String numeroPuntoVisita;
        String latitudPuntoVisita;
        String longitudPuntoVisita;
        Integer idZonaPuntoVisiata;
        Integer estadoPuntosVisita;
        /**
         * tipoVisita and motivoId are the last two values in the parcel layout.
         */
        Integer tipoVisita;
        Integer motivoId;




        public Integer getTipoVisita() {
            return tipoVisita;
        }

        public void setTipoVisita(Integer tipoVisita) {
            this.tipoVisita = tipoVisita;
        }

        public Integer getMotivoId() {
            return motivoId;
        }

        public void setMotivoId(Integer motivoId) {
            this.motivoId = motivoId;
        }



        public Integer getIdVisita() {
            return idVisita;
        }

        public void setIdVisita(Integer idVisita) {
            this.idVisita = idVisita;
        }

        public Integer getMedicoIdVisita() {
            return MedicoIdVisita;
        }

        public void setMedicoIdVisita(Integer medicoIdVisita) {
            MedicoIdVisita = medicoIdVisita;
        }

        public Integer getUserId() {
            return UserId;
        }

        public void setUserId(Integer userId) {
            UserId = userId;
        }

        public Integer getPV_Id() {
            return PV_Id;
        }

        public void setPV_Id(Integer PV_Id) {
            this.PV_Id = PV_Id;
        }

        public String getEsp_visita() {
            return Esp_visita;
        }

        public void setEsp_visita(String esp_visita) {
            Esp_visita = esp_visita;
        }

        public String getPlanPromo() {
            return PlanPromo;
        }

        public void setPlanPromo(String planPromo) {
            PlanPromo = planPromo;
        }

        public String getFiVisita() {
            return FiVisita;
        }

        public void setFiVisita(String fiVisita) {
            FiVisita = fiVisita;
        }

        public String getFfVisita() {
            return FfVisita;
        }

        public void setFfVisita(String ffVisita) {
            FfVisita = ffVisita;
        }

        public Integer getEstadoVisita() {
            return EstadoVisita;
        }

        public void setEstadoVisita(Integer estadoVisita) {
            EstadoVisita = estadoVisita;
        }

        public Integer getEsVisita() {
            return EsVisita;
        }

        public void setEsVisita(Integer esVisita) {
            EsVisita = esVisita;
        }

        public String getFhInVisita() {
            return FhInVisita;
        }

        public void setFhInVisita(String fhInVisita) {
            FhInVisita = fhInVisita;
        }

        public String getFhOutVisita() {
            return FhOutVisita;
        }

        public void setFhOutVisita(String fhOutVisita) {
            FhOutVisita = fhOutVisita;
        }

        public Integer getDiaVisita() {
            return diaVisita;
        }

        public void setDiaVisita(Integer diaVisita) {
            this.diaVisita = diaVisita;
        }

        public Integer getSemanadVisita() {
            return SemanadVisita;
        }

        public void setSemanadVisita(Integer semanadVisita) {
            SemanadVisita = semanadVisita;
        }

        public String getFpVisita() {
            return FpVisita;
        }

        public void setFpVisita(String fpVisita) {
            FpVisita = fpVisita;
        }

        public String getClasificacion() {
            return Clasificacion;
        }

        public void setClasificacion(String clasificacion) {
            Clasificacion = clasificacion;
        }

        public String getHorario() {
            return Horario;
        }

        public void setHorario(String horario) {
            Horario = horario;
        }

        public Integer getOrdenHorari() {
            return OrdenHorari;
        }

        public void setOrdenHorari(Integer ordenHorari) {
            OrdenHorari = ordenHorari;
        }

        public String getNombreMedico() {
            return nombreMedico;
        }

        public void setNombreMedico(String nombreMedico) {
            this.nombreMedico = nombreMedico;
        }

        public Integer getImgIdMedico() {
            return imgIdMedico;
        }

        public void setImgIdMedico(Integer imgIdMedico) {
            this.imgIdMedico = imgIdMedico;
        }

        public Integer getIdMedico() {
            return idMedico;
        }

        public void setIdMedico(Integer idMedico) {
            this.idMedico = idMedico;
        }

        public String getCodigoMedico() {
            return codigoMedico;
        }

        public void setCodigoMedico(String codigoMedico) {
            this.codigoMedico = codigoMedico;
        }

        public String getEspecializacionMedico() {
            return especializacionMedico;
        }

        public void setEspecializacionMedico(String especializacionMedico) {
            this.especializacionMedico = especializacionMedico;
        }

        public String getFechaNacimientoMedico() {
            return fechaNacimientoMedico;
        }

        public void setFechaNacimientoMedico(String fechaNacimientoMedico) {
            this.fechaNacimientoMedico = fechaNacimientoMedico;
        }

        public String getTelefonoMedico() {
            return telefonoMedico;
        }

        public void setTelefonoMedico(String telefonoMedico) {
            this.telefonoMedico = telefonoMedico;
        }

        public String getHobbieMedico() {
            return hobbieMedico;
        }

        public void setHobbieMedico(String hobbieMedico) {
            this.hobbieMedico = hobbieMedico;
        }

        public String getOtrosInteresesMedico() {
            return otrosInteresesMedico;
        }

        public void setOtrosInteresesMedico(String otrosInteresesMedico) {
            this.otrosInteresesMedico = otrosInteresesMedico;
        }

        public String getPlanPromocionalMedico() {
            return planPromocionalMedico;
        }

        public void setPlanPromocionalMedico(String planPromocionalMedico) {
            this.planPromocionalMedico = planPromocionalMedico;
        }

        public String getClasificacionMedico() {
            return clasificacionMedico;
        }

        public void setClasificacionMedico(String clasificacionMedico) {
            this.clasificacionMedico = clasificacionMedico;
        }

        public Integer getEstadoMedico() {
            return estadoMedico;
        }

        public void setEstadoMedico(Integer estadoMedico) {
            this.estadoMedico = estadoMedico;
        }

        public Integer getIdPuntoVisita() {
            return idPuntoVisita;
        }

        public void setIdPuntoVisita(Integer idPuntoVisita) {
            this.idPuntoVisita = idPuntoVisita;
        }

        public String getNombrePuntoVisita() {
            return nombrePuntoVisita;
        }

        public void setNombrePuntoVisita(String nombrePuntoVisita) {
            this.nombrePuntoVisita = nombrePuntoVisita;
        }

        public String getNombreReferenciaPuntoVisita() {
            return nombreReferenciaPuntoVisita;
        }

        public void setNombreReferenciaPuntoVisita(String nombreReferenciaPuntoVisita) {
            this.nombreReferenciaPuntoVisita = nombreReferenciaPuntoVisita;
        }

        public String getRazonSocialPuntoVisita() {
            return razonSocialPuntoVisita;
        }

        public void setRazonSocialPuntoVisita(String razonSocialPuntoVisita) {
            this.razonSocialPuntoVisita = razonSocialPuntoVisita;
        }

        public String getDireccionPuntoVisita() {
            return direccionPuntoVisita;
        }

        public void setDireccionPuntoVisita(String direccionPuntoVisita) {
            this.direccionPuntoVisita = direccionPuntoVisita;
        }

        public String getNumeroPuntoVisita() {
            return numeroPuntoVisita;
        }

        public void setNumeroPuntoVisita(String numeroPuntoVisita) {
            this.numeroPuntoVisita = numeroPuntoVisita;
        }

        public String getLatitudPuntoVisita() {
            return latitudPuntoVisita;
        }

        public void setLatitudPuntoVisita(String latitudPuntoVisita) {
            this.latitudPuntoVisita = latitudPuntoVisita;
        }

        public String getLongitudPuntoVisita() {
            return longitudPuntoVisita;
        }

        public void setLongitudPuntoVisita(String longitudPuntoVisita) {
            this.longitudPuntoVisita = longitudPuntoVisita;
        }

        public Integer getIdZonaPuntoVisiata() {
            return idZonaPuntoVisiata;
        }

        public void setIdZonaPuntoVisiata(Integer idZonaPuntoVisiata) {
            this.idZonaPuntoVisiata = idZonaPuntoVisiata;
        }

        public Integer getEstadoPuntosVisita() {
            return estadoPuntosVisita;
        }

        public void setEstadoPuntosVisita(Integer estadoPuntosVisita) {
            this.estadoPuntosVisita = estadoPuntosVisita;
        }



        /**
         * Takes 28 values by position, and the parameter order differs from the field order:
         * razonSocialPuntoVisita comes after the coordinates, and tipovisita and MotivoId come
         * last. Many neighbouring parameters share a type, so passing two of them in swapped
         * places still compiles, for example nombrePuntoVisita and nombreReferenciaPuntoVisita.
         */
        public Visita(Integer idVisita,Integer MedicoIdVisita,Integer UserId,Integer PV_Id ,
                      String Esp_visita,String PlanPromo
                ,String FiVisita,String FfVisita
                ,Integer EstadoVisita,Integer EsVisita,String FhInVisita,String FhOutVisita,Integer diaVisita,
                      Integer SemanadVisita,
                      String FpVisita,
                      String Clasificacion,String Horario,Integer OrdenHorari, String nombreMedico
                      ,Integer imgIdMedico,
                      String nombrePuntoVisita, String nombreReferenciaPuntoVisita, String direccionPuntoVisita
                ,String latitudPuntoVisita,String longitudPuntoVisita,String razonSocialPuntoVisita,Integer tipovisita, Integer MotivoId)
        {
            // Each parameter goes straight into its field. The assignment order has no effect,
            // because none of them reads another field.
            this.tipoVisita = tipovisita;
            this.motivoId = MotivoId;
            this.idVisita = idVisita;
            this.MedicoIdVisita = MedicoIdVisita;
            this.UserId = UserId;
            this.PV_Id = PV_Id;

            this.Esp_visita = Esp_visita;
            this.PlanPromo = PlanPromo;
            this.FiVisita = FiVisita;
            this.FfVisita = FfVisita;

            this.EstadoVisita = EstadoVisita;
            this.EsVisita = EsVisita;
            this.FhInVisita = FhInVisita;
            this.FhOutVisita = FhOutVisita;

            this.diaVisita = diaVisita;
            this.SemanadVisita = SemanadVisita;
            this.FpVisita = FpVisita;
            this.Clasificacion = Clasificacion;
            this.Horario = Horario;

            this.OrdenHorari = OrdenHorari;
            this.nombreMedico = nombreMedico;
            this.imgIdMedico = imgIdMedico;
            this.nombrePuntoVisita = nombrePuntoVisita;
            this.nombreReferenciaPuntoVisita = nombreReferenciaPuntoVisita;
            this.direccionPuntoVisita = direccionPuntoVisita;
            this.latitudPuntoVisita = latitudPuntoVisita;
            this.longitudPuntoVisita = longitudPuntoVisita;
            this.razonSocialPuntoVisita = razonSocialPuntoVisita;

            }

        /**
         * Rebuilds a Visita by reading values in exactly the order writeToParcel wrote them.
         * Reading one value out of place shifts every later read and gives wrong or failing
         * values. For example, when idVisita was null, only its 0 presence byte is consumed and
         * the next byte read belongs to MedicoIdVisita.
         */
        protected Visita(Parcel in) {
            // A presence byte of 0 means the Integer was null and no int follows it. Any other
            // value means an int follows.
            if (in.readByte() == 0) {
                idVisita = null;
            } else {
                idVisita = in.readInt();
            }
            if (in.readByte() == 0) {
                MedicoIdVisita = null;
            } else {
                MedicoIdVisita = in.readInt();
            }
            if (in.readByte() == 0) {
                UserId = null;
            } else {
                UserId = in.readInt();
            }
            if (in.readByte() == 0) {
                PV_Id = null;
            } else {
                PV_Id = in.readInt();
            }
            // Strings carry no presence byte, because readString returns null for a string that
            // was written as null.
            Esp_visita = in.readString();
            PlanPromo = in.readString();
            FiVisita = in.readString();
            FfVisita = in.readString();
            if (in.readByte() == 0) {
                EstadoVisita = null;
            } else {
                EstadoVisita = in.readInt();
            }
            if (in.readByte() == 0) {
                EsVisita = null;
            } else {
                EsVisita = in.readInt();
            }
            FhInVisita = in.readString();
            FhOutVisita = in.readString();
            if (in.readByte() == 0) {
                diaVisita = null;
            } else {
                diaVisita = in.readInt();
            }
            if (in.readByte() == 0) {
                SemanadVisita = null;
            } else {
                SemanadVisita = in.readInt();
            }
            FpVisita = in.readString();
            Clasificacion = in.readString();
            Horario = in.readString();
            if (in.readByte() == 0) {
                OrdenHorari = null;
            } else {
                OrdenHorari = in.readInt();
            }
            // The doctor block starts here. It is read in the same order as the doctor lines of
            // writeToParcel.
            if (in.readByte() == 0) {
                idMedico = null;
            } else {
                idMedico = in.readInt();
            }
            nombreMedico = in.readString();
            codigoMedico = in.readString();
            especializacionMedico = in.readString();
            fechaNacimientoMedico = in.readString();
            if (in.readByte() == 0) {
                imgIdMedico = null;
            } else {
                imgIdMedico = in.readInt();
            }
            telefonoMedico = in.readString();
            hobbieMedico = in.readString();
            otrosInteresesMedico = in.readString();
            planPromocionalMedico = in.readString();
            clasificacionMedico = in.readString();
            if (in.readByte() == 0) {
                estadoMedico = null;
            } else {
                estadoMedico = in.readInt();
            }
            // The visit point block follows the doctor block. razonSocialPuntoVisita is read
            // before direccionPuntoVisita, which matches the write side.
            if (in.readByte() == 0) {
                idPuntoVisita = null;
            } else {
                idPuntoVisita = in.readInt();
            }
            nombrePuntoVisita = in.readString();
            nombreReferenciaPuntoVisita = in.readString();
            razonSocialPuntoVisita = in.readString();
            direccionPuntoVisita = in.readString();
            numeroPuntoVisita = in.readString();
            latitudPuntoVisita = in.readString();
            longitudPuntoVisita = in.readString();
            if (in.readByte() == 0) {
                idZonaPuntoVisiata = null;
            } else {
                idZonaPuntoVisiata = in.readInt();
            }
            if (in.readByte() == 0) {
                estadoPuntosVisita = null;
            } else {
                estadoPuntosVisita = in.readInt();
            }
            // The last two values, tipoVisita and motivoId. A new field added at the end on both
            // sides keeps the existing positions aligned.
            if (in.readByte() == 0) {
                tipoVisita = null;
            } else {
                tipoVisita = in.readInt();
            }
            if (in.readByte() == 0) {
                motivoId = null;
            } else {
                motivoId = in.readInt();
            }
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild a Visita from a
         * Parcel, for example from an Intent extra or a Bundle.
         */
        public static final Creator<Visita> CREATOR = new Creator<Visita>() {
            @Override
            public Visita createFromParcel(Parcel in) {
                // Hands the whole parcel to the protected constructor, which reads every field in
                // order.
                return new Visita(in);
            }

            @Override
            public Visita[] newArray(int size) {
                // Returns an array of nulls of the requested size, for the Parcel machinery to
                // fill.
                return new Visita[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them: each Integer as a
         * presence byte (0 for null) followed by its int, each String as it is, null included.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The visit values come first, in the same order the Parcel constructor reads them.
            escribirEntero(dest, idVisita);
            escribirEntero(dest, MedicoIdVisita);
            escribirEntero(dest, UserId);
            escribirEntero(dest, PV_Id);
            dest.writeString(Esp_visita);

            dest.writeString(PlanPromo);
            dest.writeString(FiVisita);
            dest.writeString(FfVisita);

            escribirEntero(dest, EstadoVisita);
            escribirEntero(dest, EsVisita);
            dest.writeString(FhInVisita);
            dest.writeString(FhOutVisita);

            escribirEntero(dest, this.diaVisita);
            escribirEntero(dest, this.SemanadVisita);
            dest.writeString(this.FpVisita);
            dest.writeString(this.Clasificacion);
            dest.writeString(this.Horario);
            escribirEntero(dest, this.OrdenHorari);


            // The doctor block. It includes the values the public constructor leaves null, which
            // travel as 0 presence bytes or null strings.
            escribirEntero(dest, this.idMedico);
            dest.writeString(this.nombreMedico);
            dest.writeString(this.codigoMedico);
            dest.writeString(this.especializacionMedico);
            dest.writeString(this.fechaNacimientoMedico);
            escribirEntero(dest, this.imgIdMedico);
            dest.writeString(this.telefonoMedico);
            dest.writeString(this.hobbieMedico);
            dest.writeString(this.otrosInteresesMedico);
            dest.writeString(this.planPromocionalMedico);
            dest.writeString(this.clasificacionMedico);
            escribirEntero(dest, this.estadoMedico);

            // The visit point block. razonSocialPuntoVisita is written before
            // direccionPuntoVisita, matching the read order.
            escribirEntero(dest, this.idPuntoVisita);
            dest.writeString(this.nombrePuntoVisita);
            dest.writeString(this.nombreReferenciaPuntoVisita);
            dest.writeString(this.razonSocialPuntoVisita);
            dest.writeString(this.direccionPuntoVisita);
            dest.writeString(this.numeroPuntoVisita);
            dest.writeString(this.latitudPuntoVisita);
            dest.writeString(this.longitudPuntoVisita);
            escribirEntero(dest, this.idZonaPuntoVisiata);
            escribirEntero(dest, this.estadoPuntosVisita);

            // Written last, to match the final two reads in the Parcel constructor.
            escribirEntero(dest, this.tipoVisita);
            escribirEntero(dest, this.motivoId);
        }

        /**
         * For 7 it writes the byte 1 and then the int 7. For null it writes only the byte 0, so
         * the reader knows not to expect an int.
         */
        private static void escribirEntero(Parcel dest, Integer valor) {
            dest.writeByte((byte) (valor == null ? 0 : 1));
            if (valor != null) {
                dest.writeInt(valor);
            }
        }

        /**
         * Orders visits by the text of FpVisita, character by character, not by any numeric value.
         * For example, "10" sorts before "9" because '1' is less than '9'. Both visits need a
         * non-null FpVisita, or a NullPointerException is thrown. Visits with equal FpVisita
         * compare as 0 even when other fields differ, so a stable sort such as List.sort keeps
         * them in their input order.
         */
        @Override
        public int compareTo(Visita v) {
            return this.getFpVisita().compareTo(v.getFpVisita());
        }
    }


}

/*
 * Stores each doctor's last sales in SQLite and defines UltimaVenta, the in-memory sale shown by
 * UltimaVentaAdapter. The static onCreate and onUpgrade build the table. addUltimaVenta and
 * deleteData let the synchronisation fill it or empty it. UltimaVenta carries the sale's columns,
 * the doctor's visit and a detail list. It is Parcelable for the expandable list and sorts by
 * fecha.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Last sales of each doctor, filled by the synchronisation. Their lines are in T_DetalleUltimaVenta.
 */
public class T_UltimaVenta {

    public static final String TABLE = "T_UltimaVenta";
    public static final String ID_ULTIMAVENTA = "idUltimaVenta";
    /**
     * The doctor the sale belongs to; not unique, so a doctor can have several sales.
     */
    public static final String ID_MEDICO = "idMedico";
    public static final String CODIGO = "codigo";
    public static final String FECHA = "fecha";
    public static final String TOTAL = "total";
    public static final String DESCUENTO_TOTAL = "descuentoTotal";
    private Conexion conexion;

    public T_UltimaVenta(Context context) {
        this.conexion = new Conexion(context);
    }

    /**
     * total and descuentoTotal are REAL, so amounts are stored as floating point.
     */
    public static void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID_ULTIMAVENTA + " INTEGER PRIMARY KEY , "
                + ID_MEDICO + " INTEGER,"
                + CODIGO + " TEXT,"
                + FECHA + " TEXT,"
                + TOTAL + " REAL,"
                + DESCUENTO_TOTAL + " REAL"
                + ")";
        db.execSQL(create);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Detail lines live in T_DetalleUltimaVenta and are not dropped here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Adds a last sale.
     */
    public void addUltimaVenta(int idUltimaVenta, int idMedico, String codigo, double total, String fecha, double descuentoTotal) {
        ContentValues values = new ContentValues();
        values.put(ID_ULTIMAVENTA, idUltimaVenta);
        values.put(ID_MEDICO, idMedico);
        values.put(CODIGO, codigo);
        values.put(FECHA, fecha);
        values.put(TOTAL, total);
        values.put(DESCUENTO_TOTAL, descuentoTotal);
        SQLiteDatabase db = conexion.getWritableDatabase();
        // replace keyed on idUltimaVenta: syncing the same sale again overwrites it rather than
        // duplicating it.
        db.replace(TABLE, null, values);
    }

    public void deleteData() {
        // Empties only this table; detail rows in T_DetalleUltimaVenta are left untouched.
        conexion.getWritableDatabase().execSQL("delete from " + TABLE);
    }

    /**
     * A sale with its detail lines and the doctor's visit. Parcelable because ExpandableGroup needs
     * it; the detail lines are not written to the parcel. Sorted by fecha.
     */
    public static class UltimaVenta implements Parcelable, Comparable<UltimaVenta> {
        int idUltimaVenta;
        int idPerfilMedico;
        String codigo;
        String fecha;
        double total;
        double descuentoTotal;
        T_Visita.Visita visita;
        /**
         * Initialised at declaration, so it is never null, even on instances rebuilt from a
         * parcel, which get an empty list.
         */
        List<T_DetalleUltimaVenta.DetalleUltimaVenta> detalle = new ArrayList<>();

        public UltimaVenta() {
        }

        /**
         * Reads must follow the exact order of writeToParcel: two ints, two strings, two doubles,
         * then the visit. A field added to one method must go in the same position in the other.
         */
        protected UltimaVenta(Parcel in) {
            idUltimaVenta = in.readInt();
            idPerfilMedico = in.readInt();
            codigo = in.readString();
            fecha = in.readString();
            total = in.readDouble();
            descuentoTotal = in.readDouble();
            // writeParcelable accepts null, so a sale without a visit comes back with visita null.
            visita = in.readParcelable(T_Visita.Visita.class.getClassLoader());
        }

        public static final Creator<UltimaVenta> CREATOR = new Creator<UltimaVenta>() {
            @Override
            public UltimaVenta createFromParcel(Parcel in) {
                return new UltimaVenta(in);
            }

            @Override
            public UltimaVenta[] newArray(int size) {
                return new UltimaVenta[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(idUltimaVenta);
            dest.writeInt(idPerfilMedico);
            dest.writeString(codigo);
            dest.writeString(fecha);
            dest.writeDouble(total);
            dest.writeDouble(descuentoTotal);
            // T_Visita.Visita must be Parcelable for this call; its class loader is used on the
            // reading side.
            dest.writeParcelable(visita, flags);
        }

        public int getIdUltimaVenta() {
            return idUltimaVenta;
        }

        public void setIdUltimaVenta(int idUltimaVenta) {
            this.idUltimaVenta = idUltimaVenta;
        }

        public int getIdPerfilMedico() {
            return idPerfilMedico;
        }

        public void setIdPerfilMedico(int idPerfilMedico) {
            this.idPerfilMedico = idPerfilMedico;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getFecha() {
            return fecha;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getDescuentoTotal() {
            return descuentoTotal;
        }

        public void setDescuentoTotal(double descuentoTotal) {
            this.descuentoTotal = descuentoTotal;
        }

        public T_Visita.Visita getVisita() {
            return visita;
        }

        public void setVisita(T_Visita.Visita visita) {
            this.visita = visita;
        }

        /**
         * Returns the live list with no copy and no setter, so callers fill the detail by adding
         * to it.
         */
        public List<T_DetalleUltimaVenta.DetalleUltimaVenta> getDetalle() {
            return detalle;
        }

        @Override
        public int compareTo(UltimaVenta v) {
            // Plain string order. It matches date order only for fixed-width, year-first text such
            // as yyyy-MM-dd; with d/M/yyyy, "9/..." would sort after "10/...". A null fecha on
            // either side throws NullPointerException.
            return this.getFecha().compareTo(v.getFecha());
        }
    }
}

/*
 * Opens the local SQLite database DB_VENTA and hands schema work to the table classes. Each table
 * class exposes static onCreate and onUpgrade methods that take the open database. Android calls
 * onCreate once, when the database file does not exist yet, and calls onUpgrade when the stored
 * version is lower than VERSION.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Conexion extends SQLiteOpenHelper {
    private static final String DATABASE = "DB_VENTA";
    /**
     * Raising this number makes Android call onUpgrade on the next open, passing the old and new
     * versions.
     */
    private static final int VERSION = 1;

    public Conexion(Context context) {
        super(context, DATABASE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs this inside a transaction, so a failing CREATE leaves no partial
        // schema. Each table created here needs a matching call in onUpgrade.
        T_Estadisticas.onCreate(sqLiteDatabase);
        T_Factura.onCreate(sqLiteDatabase);
        T_Categoria.onCreate(sqLiteDatabase);
        T_Linea.onCreate(sqLiteDatabase);
        T_Producto.onCreate(sqLiteDatabase);
        T_Stock.onCreate(sqLiteDatabase);
        T_FichaTecnica.onCreate(sqLiteDatabase);
        T_PricipioActivo.onCreate(sqLiteDatabase);
        T_Medico.onCreate(sqLiteDatabase);
        T_PuntosVisita.onCreate(sqLiteDatabase);
        T_Visita.onCreate(sqLiteDatabase);
        T_ProductosOffline.onCreate(sqLiteDatabase);
        T_FacturaOffline.onCreate(sqLiteDatabase);
        T_Motivo.onCreate(sqLiteDatabase);
        T_StockCiudad.onCreate(sqLiteDatabase);
        T_DetalleVentaEntrega.onCreate(sqLiteDatabase);
        T_UltimaVenta.onCreate(sqLiteDatabase);
        T_DetalleUltimaVenta.onCreate(sqLiteDatabase);
        T_FacturaApp.onCreate(sqLiteDatabase);
        T_FacturaOfflineApp.onCreate(sqLiteDatabase);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // i is the old version and i1 the new one, and each table class decides how to migrate.
        // The classes shown drop and recreate their table, so an upgrade discards their local
        // rows.
        T_Estadisticas.onUpgrade(sqLiteDatabase, i, i1);
        T_Factura.onUpgrade(sqLiteDatabase, i, i1);
        T_Categoria.onUpgrade(sqLiteDatabase, i, i1);
        T_Linea.onUpgrade(sqLiteDatabase, i, i1);
        T_Producto.onUpgrade(sqLiteDatabase, i, i1);
        T_Stock.onUpgrade(sqLiteDatabase, i, i1);
        T_FichaTecnica.onUpgrade(sqLiteDatabase, i, i1);
        T_PricipioActivo.onUpgrade(sqLiteDatabase, i, i1);
        T_Medico.onUpgrade(sqLiteDatabase, i, i1);
        T_PuntosVisita.onUpgrade(sqLiteDatabase, i, i1);
        T_Visita.onUpgrade(sqLiteDatabase, i, i1);
        T_ProductosOffline.onUpgrade(sqLiteDatabase, i, i1);
        T_Motivo.onUpgrade(sqLiteDatabase, i, i1);
        T_StockCiudad.onUpgrade(sqLiteDatabase, i, i1);
        T_DetalleVentaEntrega.onUpgrade(sqLiteDatabase, i, i1);
        T_UltimaVenta.onUpgrade(sqLiteDatabase, i, i1);
        T_DetalleUltimaVenta.onUpgrade(sqLiteDatabase, i, i1);
        T_FacturaOffline.onUpgrade(sqLiteDatabase, i, i1);
        T_FacturaApp.onUpgrade(sqLiteDatabase, i, i1);
        T_FacturaOfflineApp.onUpgrade(sqLiteDatabase, i, i1);
    }
}

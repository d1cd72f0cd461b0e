/*
 * Stores products in a local SQLite table and defines a plain object that carries product data.
 * The static onCreate and onUpgrade build the table from the column-name constants on the database
 * they are given. Each instance holds its own Conexion and opens a writable or readable database
 * on every call to insert-or-replace, update, delete or query with cursors. Producto is not filled
 * from these cursors here. It is a separate holder with four constructors, each setting a
 * different subset of fields, so any field a constructor skips stays null or zero.
 */
package com.renrarel.schmidts_pharmas2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The column-name constants serve as the DDL names, the ContentValues keys and the projection
 * entries at once, so changing one changes the schema and every query together. SLOGAN, IMAGEN_ID
 * and ACCION are private, so other classes can reach those columns only by literal name or by
 * their position in a projection.
 */
public class T_Producto {
    public static final String TABLE = "T_Producto";
    public static final String ID_PRODUCTO = "idProducto";
    public static final String NOMBRE_PRODUCTO = "nombreProducto";
    public static final String CODIGO_PRODUCTO = "codigoProducto";
    public static final String DESCRIPCION_OR = "descripcionOR";
    public static final String DESCRIPCION_MM = "descripcionMM";
    private static final String SLOGAN = "slogan";
    private static final String IMAGEN_ID = "imagenId";
    private static final String ACCION = "accion";
    public static final String ESTADO = "estado";
    public static final String CATALOGO = "catalago";
    public static final String ID_CATEGORIA = "idCategoria";
    public static final String NOMBRE_LINEA = "nombreLinea";
    public static final String ID_LINEA = "idLinea";
    public static final String VENTA = "permiteVenta";
    public static final String DESCUENTO = "permiteDescuento";
    public static final String PRECIO = "precio";


    /**
     * Every read and write in this class goes through this helper; nothing in the class closes it
     * or the databases it returns.
     */
    private Conexion conexion;
    public T_Producto(Context context) {
        conexion = new Conexion(context);
    }

    /**
     * IF NOT EXISTS lets a repeated call pass without error. Because idProducto is INTEGER PRIMARY
     * KEY it aliases SQLite's rowid, so a row inserted with a null id gets the next rowid
     * automatically. The FOREIGN KEY on idCategoria is only checked when foreign-key enforcement
     * is switched on for the connection.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                +" ( "
                +ID_PRODUCTO+ " INTEGER PRIMARY KEY , "
                +NOMBRE_PRODUCTO+ " TEXT,"
                +CODIGO_PRODUCTO+ " TEXT,"
                +DESCRIPCION_OR+ " TEXT , "
                +DESCRIPCION_MM+ " TEXT , "
                +SLOGAN+ " TEXT,"
                +IMAGEN_ID+ " INTEGER , "
                +ACCION+ " TEXT,"
                +ESTADO+ " INTEGER , "
                +CATALOGO+ " NUMERIC,"
                +ID_CATEGORIA+ " INTEGER , "
                +NOMBRE_LINEA +" TEXT,"
                +ID_LINEA +" INTEGER , "
                +VENTA+ " NUMERIC,"
                +DESCUENTO+ " NUMERIC , "
                +PRECIO+ " REAL, "
                +"FOREIGN KEY ("+ID_CATEGORIA+") REFERENCES T_Categoria(idCategoria)"
                + ")");
    }

    /**
     * Drops the table together with all its rows and recreates it empty. The old and new version
     * numbers i and i1 are ignored, so every upgrade loses the stored products.
     */
    public static void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * replace maps to SQLite INSERT OR REPLACE: if a row with the same idProducto exists, it is
     * deleted and the new row inserted. Calling this twice with id 7 therefore leaves one row
     * holding only the second call's values. Any argument passed as null is stored as NULL in its
     * column.
     */
    public void addProducto(Integer idProducto, String nombreProducto,String codigoProducto, String descripcionOR, String descripcionMM, String slogan, Integer imagenId, String accion,
                            Integer estado, Boolean catalago, Integer idCategoria,String nombreLinea, Integer idLinea,
                            Boolean permiteVenta, Boolean permiteDescuento, Double precio) {
        ContentValues cv = new ContentValues();
        cv.put(ID_PRODUCTO,idProducto);
        cv.put(NOMBRE_PRODUCTO,nombreProducto);
        cv.put(CODIGO_PRODUCTO,codigoProducto);
        cv.put(DESCRIPCION_OR,descripcionOR);
        cv.put(DESCRIPCION_MM,descripcionMM);
        cv.put(SLOGAN,slogan);
        cv.put(IMAGEN_ID,imagenId);
        cv.put(ACCION,accion);
        cv.put(ESTADO,estado);
        // Boolean values go into SQLite as 1 or 0, which matches Producto holding catalago,
        // permiteVenta and permiteDescuento as Integer.
        cv.put(CATALOGO,catalago);
        cv.put(ID_CATEGORIA,idCategoria);
        cv.put(NOMBRE_LINEA,nombreLinea);
        cv.put(ID_LINEA, idLinea);
        cv.put(VENTA,permiteVenta);
        cv.put(DESCUENTO,permiteDescuento);
        cv.put(PRECIO,precio);
        // replace returns the new row id, or -1 on error; the result is discarded, so callers get
        // no signal when the write fails.
        conexion.getWritableDatabase().replace(TABLE, null, cv);
    }

    /**
     * Returns every row, unfiltered and unsorted. codigoProducto is not in the projection, so
     * cursors from here have no column for it. The caller owns the returned cursor and must close
     * it.
     */
    public Cursor getAllProducto(){
        String[] projection = {
                ID_PRODUCTO,
                NOMBRE_PRODUCTO,DESCRIPCION_OR,DESCRIPCION_MM,SLOGAN,IMAGEN_ID,ACCION,ESTADO,CATALOGO,ID_CATEGORIA,NOMBRE_LINEA,ID_LINEA,VENTA,DESCUENTO,PRECIO
        };
        return conexion.getReadableDatabase()
                .query(TABLE, projection, null, null, null, null, null);
    }

    public Cursor getProducto(String id){
        String[] projection = {
                ID_PRODUCTO,
                NOMBRE_PRODUCTO,DESCRIPCION_OR,DESCRIPCION_MM,SLOGAN,IMAGEN_ID,ACCION,ESTADO,CATALOGO,ID_CATEGORIA,NOMBRE_LINEA,ID_LINEA,VENTA,DESCUENTO,PRECIO
        };
        // The id is bound as a parameter instead of being concatenated into the SQL. SQLite
        // applies the column's integer affinity to the bound text, so "12" matches the row whose
        // idProducto is 12. At most one row comes back because the column is the primary key.
        String selection = T_Producto.ID_PRODUCTO+"=?";
        String[] selectArgs = {id};
        return conexion.getReadableDatabase()
                .query(TABLE, projection, selection, selectArgs, null, null, null);
    }

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    public void deleteProducto(String id){
        String whereClause = T_Producto.ID_PRODUCTO+"=?";
        String[] whereArgs = {id};
        conexion.getWritableDatabase().delete(TABLE, whereClause, whereArgs);
    }

    /**
     * codigoProducto is the last parameter here but the third in addProducto, so arguments must
     * follow each method's own order. Unlike replace, update never creates a row: an idProducto
     * with no stored row changes nothing, and idProducto itself is never rewritten.
     */
    public void updateProducto(Integer idProducto, String nombreProducto, String descripcionOR,
                               String descripcionMM, String slogan, Integer imagenId, String accion,
                               Integer estado, Boolean catalago, Integer idCategoria, String nombreLinea,
                               Integer idLinea, Boolean permiteVenta, Boolean permiteDescuento, Double precio, String codigoProducto){
        String whereClause = T_Producto.ID_PRODUCTO+"=?";
        // Concatenating with "" turns a null idProducto into the text "null", which matches no
        // row.
        String[] whereArgs = {idProducto+""};

        ContentValues cv = new ContentValues();
        cv.put(NOMBRE_PRODUCTO,nombreProducto);
        cv.put(CODIGO_PRODUCTO,codigoProducto);
        cv.put(DESCRIPCION_OR,descripcionOR);
        cv.put(DESCRIPCION_MM,descripcionMM);
        cv.put(SLOGAN,slogan);
        cv.put(IMAGEN_ID,imagenId);
        cv.put(ACCION,accion);
        cv.put(ESTADO,estado);
        cv.put(CATALOGO,catalago);
        cv.put(ID_CATEGORIA,idCategoria);
        cv.put(NOMBRE_LINEA,nombreLinea);
        cv.put(ID_LINEA, idLinea);
        cv.put(VENTA,permiteVenta);
        cv.put(DESCUENTO,permiteDescuento);
        cv.put(PRECIO,precio);

        conexion.getWritableDatabase().update(TABLE, cv, whereClause, whereArgs);

    }

    /**
     * Plain holder combining a product with category, line, stock and sale values. Nothing in this
     * class builds it from the cursors above. Its fields are package-private, so code in this
     * package can read them directly as well as through the getters.
     */
    public static class Producto{
        Integer idProducto;
        String nombreProducto;
        String codigoProducto;
        String descripcionOR;
        String descripcionMM;
        String slogan;
        Integer imagenId;
        String accion;
        Integer estado;
        /**
         * A primitive int, unlike the neighbouring Integer fields, so it defaults to 0. Any
         * constructor that passes an Integer into it unboxes that value.
         */
        int descuento;
        public int getDescuento() {
            return descuento;
        }
        /**
         * Stored as Integer although every constructor takes an int, so it can become null only
         * through setCatalago(Integer).
         */
        Integer catalago;
        Integer idCategoria;
        String nomCategoria;
        String desCategoria;
        Integer estCategoria;

        Integer cantidaStock;
        Integer cantidaVentaStock;
        Integer stockCiudad;// guarda el numero de stock disponible para cada producto de cada ciudad

        String nombreLinea;
        Integer idLinea;
        Integer permiteVenta;
        Double precio;
        Integer permiteDescuento;
        /**
         * Both are primitive doubles that default to 0.0 when a constructor does not set them.
         */
        double precioEnVenta;
        double descuentoRealizado;

        public void setDescuento(int descuento) {
            this.descuento = descuento;
        }

        public String getCodigoProducto() {
            return codigoProducto;
        }

        public void setCodigoProducto(String codigoProducto) {
            this.codigoProducto = codigoProducto;
        }

        public double getDescuentoRealizado() {
            return descuentoRealizado;
        }

        public void setDescuentoRealizado(double descuentoRealizado) {
            this.descuentoRealizado = descuentoRealizado;
        }

        public double getPrecioEnVenta() {
            return precioEnVenta;
        }

        public void setPrecioEnVenta(double precioEnVenta) {
            this.precioEnVenta = precioEnVenta;
        }

        /**
         * Sets the catalogue, category, stock, line and permission fields. cantidaVentaStock and
         * stockCiudad stay null; descuento stays 0; precioEnVenta and descuentoRealizado stay 0.0.
         */
        public Producto(Integer idProducto, String nombreProducto, String descripcionOR,
                        String descripcionMM, String slogan, Integer imagenId, String accion,
                        Integer estado, int catalago, Integer idCategoria, String nomCategoria,
                        String desCategoria, Integer estCategoria, Integer cantidaStock,
                        String nombreLinea, Integer idLinea, Integer permiteVenta,
                        Integer permiteDescuento, Double precio) {
            this.idProducto = idProducto;
            this.nombreProducto = nombreProducto;
            this.descripcionOR = descripcionOR;
            this.descripcionMM = descripcionMM;
            this.slogan = slogan;
            this.imagenId = imagenId;
            this.accion = accion;
            this.estado = estado;
            this.catalago = catalago;
            this.idCategoria = idCategoria;
            this.nomCategoria = nomCategoria;
            this.desCategoria = desCategoria;
            this.estCategoria = estCategoria;
            this.cantidaStock = cantidaStock;
            this.nombreLinea = nombreLinea;
            this.idLinea = idLinea;
            this.permiteVenta = permiteVenta;
            this.permiteDescuento = permiteDescuento;
            this.precio = precio;
        }


        /**
         * idLinea, permiteVenta and permiteDescuento stay null, and the primitive precio is boxed
         * into the Double field.
         */
        public Producto(Integer idProducto, String nombreProducto, String descripcionOR,
                        String descripcionMM, String slogan, Integer imagenId, String accion,
                        Integer estado, int catalago, Integer idCategoria, String nomCategoria,
                        String desCategoria, Integer estCategoria,Integer cantidaStock,
                        String nombreLinea, double precio) {
            this.idProducto = idProducto;
            this.nombreProducto = nombreProducto;
            this.descripcionOR = descripcionOR;
            this.descripcionMM = descripcionMM;
            this.slogan = slogan;
            this.imagenId = imagenId;
            this.accion = accion;
            this.estado = estado;
            this.catalago = catalago;
            this.idCategoria = idCategoria;
            this.nomCategoria = nomCategoria;
            this.desCategoria = desCategoria;
            this.estCategoria = estCategoria;
            this.cantidaStock = cantidaStock;
            this.nombreLinea = nombreLinea;
            this.precio = precio;
        }

        /**
         * The Integer descuento is unboxed into the int field, so passing null throws
         * NullPointerException. precio fills both precio and precioEnVenta, and unboxing it into
         * precioEnVenta means a null precio throws as well. permiteDescuento stays null.
         */
        public Producto(Integer idProducto, String nombreProducto, String descripcionOR, String descripcionMM, String slogan,
                        Integer imagenId, String accion, Integer estado, int catalago, Integer idCategoria,
                        String nomCategoria, String desCategoria, Integer estCategoria,
                        Integer cantidaStock, Integer cantidaVentaStock, String nombreLinea, Integer idLinea,
                        Integer permiteVenta,
                        Integer descuento, Double precio) {
            this.idProducto = idProducto;
            this.nombreProducto = nombreProducto;
            this.descripcionOR = descripcionOR;
            this.descripcionMM = descripcionMM;
            this.slogan = slogan;
            this.imagenId = imagenId;
            this.accion = accion;
            this.estado = estado;
            this.catalago = catalago;
            this.idCategoria = idCategoria;
            this.nomCategoria = nomCategoria;
            this.desCategoria = desCategoria;
            this.estCategoria = estCategoria;
            this.cantidaStock = cantidaStock;
            this.cantidaVentaStock = cantidaVentaStock;
            this.nombreLinea = nombreLinea;
            this.idLinea = idLinea;
            this.permiteVenta = permiteVenta;
            this.descuento = descuento;
            this.precioEnVenta = precio;
            this.precio = precio;
        }
        /**
         * descuento, descuentoRealizado and precioVenta are unboxed into primitive fields, so none
         * of them may be null. precioEnVenta is assigned twice and the later assignment from
         * precioVenta wins: with precioEnVenta 10.0 and precioVenta 12.5 the field ends at 12.5.
         * cantidaStock, permiteVenta and permiteDescuento stay null.
         */
        public Producto(Integer idProducto, String nombreProducto, String descripcionOR, String descripcionMM, String slogan,
                        Integer imagenId, String accion, Integer estado, int catalago, Integer idCategoria, String nomCategoria,
                        String desCategoria, Integer estCategoria, Integer cantidaVentaStock, String nombreLinea,
                        Integer idLinea, Integer descuento, Double descuentoRealizado, Double precio, double precioEnVenta, Integer stockCiudad, Double precioVenta) {
            this.idProducto = idProducto;
            this.nombreProducto = nombreProducto;
            this.descripcionOR = descripcionOR;
            this.descripcionMM = descripcionMM;
            this.slogan = slogan;
            this.imagenId = imagenId;
            this.accion = accion;
            this.estado = estado;
            this.catalago = catalago;
            this.idCategoria = idCategoria;
            this.nomCategoria = nomCategoria;
            this.desCategoria = desCategoria;
            this.estCategoria = estCategoria;
            this.cantidaVentaStock = cantidaVentaStock;
            this.nombreLinea = nombreLinea;
            this.idLinea = idLinea;
            this.precio = precio;
            this.precioEnVenta = precioEnVenta;
            this.descuento = descuento;
            this.descuentoRealizado = descuentoRealizado;
            this.stockCiudad = stockCiudad;
            this.precioEnVenta = precioVenta;
        }

        public Integer getCantidaStock() {
            return cantidaStock;
        }

        public void setCantidaStock(Integer cantidaStock) {
            this.cantidaStock = cantidaStock;
        }

        public Integer getCantidaVentaStock() {
            return cantidaVentaStock;
        }

        public void setCantidaVentaStock(Integer cantidaVentaStock) {
            this.cantidaVentaStock = cantidaVentaStock;
        }

        public Integer getStockCiudad() {
            return stockCiudad;
        }

        /**
         * The setter for stockCiudad, whose name does not mirror getStockCiudad. Apart from the
         * last constructor, it is the only place that field is set.
         */
        public void setActualizarStockCiudad(Integer stockCiudad){
            this.stockCiudad = stockCiudad;
        }
        /**
         * Overloads setCatalago(int). An int argument selects the int version, while an Integer
         * argument selects this one, which also accepts null.
         */
        public void setCatalago(Integer catalago) {
            this.catalago = catalago;
        }

        public String getDesCategoria() {
            return desCategoria;
        }

        public void setDesCategoria(String desCategoria) {
            this.desCategoria = desCategoria;
        }

        public Integer getEstCategoria() {
            return estCategoria;
        }

        public void setEstCategoria(Integer estCategoria) {
            this.estCategoria = estCategoria;
        }

        public String getNombreLinea() {
            return nombreLinea;
        }

        public void setNombreLinea(String nombreLinea) {
            this.nombreLinea = nombreLinea;
        }

        public Integer getIdLinea() {
            return idLinea;
        }

        public void setIdLinea(Integer idLinea) {
            this.idLinea = idLinea;
        }

        public Integer getPermiteVenta() {
            return permiteVenta;
        }

        public void setPermiteVenta(Integer permiteVenta) {
            this.permiteVenta = permiteVenta;
        }

        public Integer getPermiteDescuento() {
            return permiteDescuento;
        }

        public void setPermiteDescuento(Integer permiteDescuento) {
            this.permiteDescuento = permiteDescuento;
        }

        public Double getPrecio() {
            return precio;
        }

        public void setPrecio(Double precio) {
            this.precio = precio;
        }

        public String getNomCategoria() {
            return nomCategoria;
        }

        public void setNomCategoria(String nomCategoria) {
            this.nomCategoria = nomCategoria;
        }

        public Integer getIdProducto() {
            return idProducto;
        }

        public void setIdProducto(Integer idProducto) {
            this.idProducto = idProducto;
        }

        public String getNombreProducto() {
            return nombreProducto;
        }

        public void setNombreProducto(String nombreProducto) {
            this.nombreProducto = nombreProducto;
        }

        public String getDescripcionOR() {
            return descripcionOR;
        }

        public void setDescripcionOR(String descripcionOR) {
            this.descripcionOR = descripcionOR;
        }

        public String getDescripcionMM() {
            return descripcionMM;
        }

        public void setDescripcionMM(String descripcionMM) {
            this.descripcionMM = descripcionMM;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public Integer getImagenId() {
            return imagenId;
        }

        public void setImagenId(Integer imagenId) {
            this.imagenId = imagenId;
        }

        public String getAccion() {
            return accion;
        }

        public void setAccion(String accion) {
            this.accion = accion;
        }

        public Integer getEstado() {
            return estado;
        }

        public void setEstado(Integer estado) {
            this.estado = estado;
        }

        /**
         * Unboxes the Integer field, so it throws NullPointerException after setCatalago was given
         * a null Integer.
         */
        public int getCatalago() {
            return catalago;
        }

        public void setCatalago(int catalago) {
            this.catalago = catalago;
        }

        public Integer getIdCategoria() {
            return idCategoria;
        }

        public void setIdCategoria(Integer idCategoria) {
            this.idCategoria = idCategoria;
        }
    }


}

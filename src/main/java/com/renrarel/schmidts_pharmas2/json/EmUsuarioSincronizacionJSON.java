/*
 * Maps the user synchronization payload, which Gson fills in one pass. The top level carries the
 * period and tracking settings, the Dashboard object carries visit counts and ratios, and the
 * Perfil object carries profile details plus a nested ConfiguracionApp. Each nested class is
 * matched to its JSON object through the type of the field that holds it, so ConfiguracionApp is
 * reached only through Perfil. All fields are boxed or object types, so any key missing from the
 * payload reads back as null.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmUsuarioSincronizacionJSON {
    /**
     * The period id and its description come from separate keys and are filled independently, so
     * one can be present while the other is null.
     */
    @SerializedName("PeriodoId")
    @Expose
    private Integer periodoId;
    @SerializedName("PeriodoDesc")
    @Expose
    private String periodoDesc;
    /**
     * This is a Boolean wrapper, so a missing SeguimientoLinea gives null. A test such as if
     * (getSeguimientoLinea()) then throws NullPointerException on unboxing, while
     * Boolean.TRUE.equals(...) does not.
     */
    @SerializedName("SeguimientoLinea")
    @Expose
    private Boolean seguimientoLinea;
    @SerializedName("SeguimientoLineaTiempo")
    @Expose
    private Integer seguimientoLineaTiempo;
    /**
     * Gson builds the Dashboard from the nested JSON object under this key. If the key is absent
     * or null, getDashboard() returns null, and the same holds for Perfil below.
     */
    @SerializedName("Dashboard")
    @Expose
    private Dashboard dashboard;
    @SerializedName("Perfil")
    @Expose
    private Perfil perfil;

    public Integer getPeriodoId() {
        return periodoId;
    }

    public void setPeriodoId(Integer periodoId) {
        this.periodoId = periodoId;
    }

    public String getPeriodoDesc() {
        return periodoDesc;
    }

    public void setPeriodoDesc(String periodoDesc) {
        this.periodoDesc = periodoDesc;
    }

    public Boolean getSeguimientoLinea() {
        return seguimientoLinea;
    }

    public void setSeguimientoLinea(Boolean seguimientoLinea) {
        this.seguimientoLinea = seguimientoLinea;
    }

    public Integer getSeguimientoLineaTiempo() {
        return seguimientoLineaTiempo;
    }

    public void setSeguimientoLineaTiempo(Integer seguimientoLineaTiempo) {
        this.seguimientoLineaTiempo = seguimientoLineaTiempo;
    }

    public Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    public Perfil getPerfil() {
        return perfil;
    }

    public void setPerfil(Perfil perfil) {
        this.perfil = perfil;
    }

    /**
     * Holds the user's visit figures. It is a non-static inner class, so code that creates one
     * directly needs an enclosing instance, as in outer.new Dashboard().
     */
    public class Dashboard {

        @SerializedName("VisitasCum")
        @Expose
        private Integer visitasCum;
        @SerializedName("VisitasProg")
        @Expose
        private Integer visitasProg;
        /**
         * Cobertura, Eficacia and CoberturaReal are Integer here, although EmDatosDashboardJSON
         * reads the same keys as Double. Gson rejects a fractional value such as 87.5 for an
         * Integer with a JsonSyntaxException, so this payload must carry whole numbers.
         */
        @SerializedName("Cobertura")
        @Expose
        private Integer cobertura;
        @SerializedName("Eficacia")
        @Expose
        private Integer eficacia;
        @SerializedName("CoberturaReal")
        @Expose
        private Integer coberturaReal;


        /**
         * The remaining counters read keys with an Nro prefix that the Java names drop; for
         * example, NroVisitasNoVisitas fills noVisitas. A field can be renamed freely, but the
         * annotation string must stay as the payload spells it.
         */
        @SerializedName("NroVisitasPorAprobar")
        @Expose
        private Integer visitasPorAprobar;
        @SerializedName("NroVisitasAsignadas")
        @Expose
        private Integer visitasAsignadas;
        @SerializedName("NroVisitasNoVisitas")
        @Expose
        private Integer noVisitas;
        @SerializedName("NroVisitasVencidas")
        @Expose
        private Integer visitasVencidas;
        @SerializedName("NroVisitasCanceladas")
        @Expose
        private Integer visitasCanceladas;

        public Integer getVisitasProg() {
            return visitasProg;
        }

        public void setVisitasProg(Integer visitasProg) {
            this.visitasProg = visitasProg;
        }

        public Integer getVisitasCum() {
            return visitasCum;
        }

        public void setVisitasCum(Integer visitasCum) {
            this.visitasCum = visitasCum;
        }

        public Integer getCobertura() {
            return cobertura;
        }

        public void setCobertura(Integer cobertura) {
            this.cobertura = cobertura;
        }

        public Integer getEficacia() {
            return eficacia;
        }

        public void setEficacia(Integer eficacia) {
            this.eficacia = eficacia;
        }

        public Integer getCoberturaReal() {
            return coberturaReal;
        }

        public void setCoberturaReal(Integer coberturaReal) {
            this.coberturaReal = coberturaReal;
        }



        public Integer getVisitasPorAprobar() {
            return visitasPorAprobar;
        }

        public void setVisitasPorAprobar(Integer visitasPorAprobar) {
            this.visitasPorAprobar = visitasPorAprobar;
        }

        public Integer getVisitasAsignadas() {
            return visitasAsignadas;
        }

        public void setVisitasAsignadas(Integer visitasAsignadas) {
            this.visitasAsignadas = visitasAsignadas;
        }

        public Integer getNoVisitas() {
            return noVisitas;
        }

        public void setNoVisitas(Integer noVisitas) {
            this.noVisitas = noVisitas;
        }

        public Integer getVisitasVencidas() {
            return visitasVencidas;
        }

        public void setVisitasVencidas(Integer visitasVencidas) {
            this.visitasVencidas = visitasVencidas;
        }

        public Integer getVisitasCanceladas() {
            return visitasCanceladas;
        }

        public void setVisitasCanceladas(Integer visitasCanceladas) {
            this.visitasCanceladas = visitasCanceladas;
        }
    }

    /**
     * Holds four configuration values whose JSON types are not fixed in code. For an Object field
     * Gson picks the Java type from the token: a string gives String, any number gives Double (so
     * 1 becomes 1.0), true or false gives Boolean, an object gives a LinkedTreeMap and an array
     * gives an ArrayList.
     */
    public class ConfiguracionApp {

        @SerializedName("EDMI")
        @Expose
        private Object eDMI;
        @SerializedName("SMCL")
        @Expose
        private Object sMCL;
        @SerializedName("AGMT")
        @Expose
        private Object aGMT;
        @SerializedName("AGMD")
        @Expose
        private Object aGMD;

        /**
         * Each getter returns the raw Object, so callers must cast to the type Gson produced.
         * Casting a Double to Integer throws ClassCastException.
         */
        public Object getEDMI() {
            return eDMI;
        }

        public void setEDMI(Object eDMI) {
            this.eDMI = eDMI;
        }

        public Object getSMCL() {
            return sMCL;
        }

        public void setSMCL(Object sMCL) {
            this.sMCL = sMCL;
        }

        public Object getAGMT() {
            return aGMT;
        }

        public void setAGMT(Object aGMT) {
            this.aGMT = aGMT;
        }

        public Object getAGMD() {
            return aGMD;
        }

        public void setAGMD(Object aGMD) {
            this.aGMD = aGMD;
        }

    }
    public class Perfil {

        @SerializedName("Id")
        @Expose
        private Integer id;
        @SerializedName("Nombres")
        @Expose
        private String nombres;
        @SerializedName("Apellidos")
        @Expose
        private String apellidos;
        @SerializedName("CI")
        @Expose
        private String cI;
        @SerializedName("Cargo")
        @Expose
        private String cargo;
        /**
         * ImagenId is returned as sent; unlike ProductosJSON.getImgId, getImagenId does not
         * replace null with 0.
         */
        @SerializedName("ImagenId")
        @Expose
        private Integer imagenId;
        @SerializedName("Sexo")
        @Expose
        private String sexo;
        @SerializedName("UnidadNegocio")
        @Expose
        private String unidadNegocio;
        @SerializedName("Zona")
        @Expose
        private String zona;
        @SerializedName("Linea")
        @Expose
        private String linea;
        @SerializedName("LineaId")
        @Expose
        private Integer lineaId;
        /**
         * Descuento is an Integer, so a fractional discount such as 12.5 in the payload fails the
         * whole parse with a JsonSyntaxException rather than being rounded.
         */
        @SerializedName("Descuento")
        @Expose
        private Integer descuento;
        /**
         * PermitirVentas and PermitirVisitas are Boolean wrappers. An absent key gives null, and
         * unboxing that directly throws NullPointerException.
         */
        @SerializedName("PermitirVentas")
        @Expose
        private Boolean permitirVentas;
        @SerializedName("PermitirVisitas")
        @Expose
        private Boolean permitirVisitas;
        /**
         * ColorH1 and ColorH2 are kept as raw strings; no format is parsed or checked here.
         */
        @SerializedName("ColorH1")
        @Expose
        private String colorH1;
        @SerializedName("ColorH2")
        @Expose
        private String colorH2;
        /**
         * This is a nested object, so a missing key leaves it null, and getConfiguracionApp()
         * needs a null check before its getters are used.
         */
        @SerializedName("ConfiguracionApp")
        @Expose
        private ConfiguracionApp configuracionApp;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getNombres() {
            return nombres;
        }

        public void setNombres(String nombres) {
            this.nombres = nombres;
        }

        public String getApellidos() {
            return apellidos;
        }

        public void setApellidos(String apellidos) {
            this.apellidos = apellidos;
        }

        public String getCI() {
            return cI;
        }

        public void setCI(String cI) {
            this.cI = cI;
        }

        public String getCargo() {
            return cargo;
        }

        public void setCargo(String cargo) {
            this.cargo = cargo;
        }

        public Integer getImagenId() {
            return imagenId;
        }

        public void setImagenId(Integer imagenId) {
            this.imagenId = imagenId;
        }

        public String getSexo() {
            return sexo;
        }

        public void setSexo(String sexo) {
            this.sexo = sexo;
        }

        public String getUnidadNegocio() {
            return unidadNegocio;
        }

        public void setUnidadNegocio(String unidadNegocio) {
            this.unidadNegocio = unidadNegocio;
        }

        public String getZona() {
            return zona;
        }

        public void setZona(String zona) {
            this.zona = zona;
        }

        public String getLinea() {
            return linea;
        }

        public void setLinea(String linea) {
            this.linea = linea;
        }

        public Integer getLineaId() {
            return lineaId;
        }

        public void setLineaId(Integer lineaId) {
            this.lineaId = lineaId;
        }

        public Integer getDescuento() {
            return descuento;
        }

        public void setDescuento(Integer descuento) {
            this.descuento = descuento;
        }

        public Boolean getPermitirVentas() {
            return permitirVentas;
        }

        public void setPermitirVentas(Boolean permitirVentas) {
            this.permitirVentas = permitirVentas;
        }

        public Boolean getPermitirVisitas() {
            return permitirVisitas;
        }

        public void setPermitirVisitas(Boolean permitirVisitas) {
            this.permitirVisitas = permitirVisitas;
        }

        public String getColorH1() {
            return colorH1;
        }

        public void setColorH1(String colorH1) {
            this.colorH1 = colorH1;
        }

        public String getColorH2() {
            return colorH2;
        }

        public void setColorH2(String colorH2) {
            this.colorH2 = colorH2;
        }

        public ConfiguracionApp getConfiguracionApp() {
            return configuracionApp;
        }

        public void setConfiguracionApp(ConfiguracionApp configuracionApp) {
            this.configuracionApp = configuracionApp;
        }

    }
}

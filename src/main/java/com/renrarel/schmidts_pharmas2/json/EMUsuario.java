/*
 * Gson model of a user record: identity and job fields, line and zone data, a discount, two
 * permission flags, two color strings and a nested ConfiguracionApp. Every object field is boxed
 * and stays null when its key is missing, while VerLinea is a primitive int. The class only maps
 * JSON keys to fields and returns them unchanged.
 */
package com.renrarel.schmidts_pharmas2.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EMUsuario {
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Nombres")
    @Expose
    private String nombres;
    @SerializedName("Apellidos")
    @Expose
    private String apellidos;
    /**
     * Key CI maps to cI; the annotation, not the field name, defines the JSON key.
     */
    @SerializedName("CI")
    @Expose
    private String cI;
    @SerializedName("Cargo")
    @Expose
    private String cargo;
    /**
     * Primitive int, so a missing VerLinea reads as 0, where the boxed fields would read as null.
     */
    @SerializedName("VerLinea")
    @Expose
    private int VerLinea;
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
    /**
     * Boxed id alongside the linea text; null when LineaId is absent.
     */
    @SerializedName("LineaId")
    @Expose
    private Integer lineaId;
    /**
     * Null when the key is absent; unboxing for arithmetic would then throw NullPointerException.
     */
    @SerializedName("Descuento")
    @Expose
    private Integer descuento;

    /**
     * Boolean flags are null when absent, so using them directly in an if unboxes them and throws
     * NullPointerException.
     */
    @SerializedName("PermitirVentas")
    @Expose
    private Boolean permitirVentas;
    @SerializedName("PermitirVisitas")
    @Expose
    private Boolean permitirVisitas;

    /**
     * Colors are stored as the raw strings received; no parsing or validation happens here.
     */
    @SerializedName("ColorH1")
    @Expose
    private String colorH1;
    @SerializedName("ColorH2")
    @Expose
    private String colorH2;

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

    public int getVerLinea() {
        return VerLinea;
    }

    public void setVerLinea(int verLinea) {
        VerLinea = verLinea;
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

    public Boolean getPermitirVisitas() {
        return permitirVisitas;
    }

    public void setPermitirVentas(Boolean permitirVentas) {
        this.permitirVentas = permitirVentas;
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
    /**
     * Nested settings block whose four entries are typed as Object, so their JSON shape is not
     * fixed by this class.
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

}

/*
 * Declares the Retrofit endpoints of the REST backend. Each method sends its argument as the POST
 * body and returns a Call, which sends nothing until it is executed or enqueued. Most calls take a
 * ParametroApi whose DatoG type fits the endpoint, and a few take dedicated POJOs. Every reply
 * comes back wrapped in Respuesta, so the caller checks Codigo before reading Data. The paths have
 * no leading slash, so Retrofit resolves them beneath the base URL's path: user/login becomes
 * .../Service/api/user/login.
 */
package com.renrarel.schmidts_pharmas2.retrofit;

import com.google.gson.JsonArray;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaDetalle;
import com.renrarel.schmidts_pharmas2.json.EMRegistroVisitaReporteJSON;
import com.renrarel.schmidts_pharmas2.json.EMUsuario;
import com.renrarel.schmidts_pharmas2.json.EmStockProductoFuncionarioJSON;
import com.renrarel.schmidts_pharmas2.json.EmUsuarioSincronizacionJSON;
import com.renrarel.schmidts_pharmas2.json.ListarSeguimientoManualJSON;
import com.renrarel.schmidts_pharmas2.json.MedicoJSON;
import com.renrarel.schmidts_pharmas2.json.MotivosJSON;
import com.renrarel.schmidts_pharmas2.json.PuntosVisitaJSON;
import com.renrarel.schmidts_pharmas2.json.VisitaJSON;
import com.renrarel.schmidts_pharmas2.json.VisitaUploadJSON;
import com.renrarel.schmidts_pharmas2.pojo.CheckOut;
import com.renrarel.schmidts_pharmas2.pojo.CobroFacturaPOJO;
import com.renrarel.schmidts_pharmas2.pojo.ListaMensajePojo;
import com.renrarel.schmidts_pharmas2.pojo.SeguimientoManualPOJO;
import com.renrarel.schmidts_pharmas2.pojo.SeguimientoPOJO;
import com.renrarel.schmidts_pharmas2.pojo.VisitaPadreUpLoadPOJO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API REST para métodos de servicios
 */

public interface ShmidtsService {

    /**
     * Login sends its values inside DatoG as an Object array. The array's layout is agreed between
     * caller and server; this signature does not fix it.
     */
    @POST("user/login")
    Call<Respuesta<EMUsuario>> getLogin(@Body ParametroApi<Object[]> param);

    @POST("visit/synchronize")
    Call<Respuesta<List<VisitaJSON>>> sincronizarVisita(@Body ParametroApi<Object[]> param);

    @POST("pointvisit/synchronize")
    Call<Respuesta<List<PuntosVisitaJSON>>> sincronizarPuntoVisita(@Body ParametroApi<Object[]> param);

    @POST("visit/checkin")
    Call<Respuesta<VisitaJSON>> checkinvisita(@Body ParametroApi<Object[]> param);

    /**
     * Posts to the same path as checkOut below, but with a ParametroApi body instead of a CheckOut
     * object. The server receives whichever JSON shape the caller picked.
     */
    @POST("visit/checkout")
    Call<Respuesta<VisitaJSON>> chekoutvisita(@Body ParametroApi<Object[]> param);

    @POST("visit/schedule")
    Call<Respuesta<VisitaJSON>> programarVisita(@Body ParametroApi<Object[]> param);

    @POST("visit/unrealizedvisit")
    Call<Respuesta<VisitaJSON>> cancelarVisita(@Body ParametroApi<Object[]> param);

    @POST("pointvisit/updatecoordinates")
    Call<Respuesta<PuntosVisitaJSON>> actualizarCoordenadas(@Body ParametroApi<Object[]> param);

    @POST("medic/synchronize")
    Call<Respuesta<List<MedicoJSON>>> sincronizarMedico(@Body ParametroApi<Object[]> param);

    /**
     * Products arrive as a raw Gson JsonArray rather than typed objects, so parsing each element
     * is left to the caller.
     */
    @POST("product/synchronize")
    Call<Respuesta<JsonArray>> sincronizar(@Body ParametroApi<Object[]> param);

    /**
     * Unlike most calls here, the payload type is String rather than Object[].
     */
    @POST("user/synchronize")
    Call<Respuesta<EmUsuarioSincronizacionJSON>> sincronizarEstadisticas(@Body ParametroApi<String> param);

    @POST("product/mystock")
    Call<Respuesta<List<EmStockProductoFuncionarioJSON>>> putstock(@Body ParametroApi<Object[]> param);

    //registrar visita upload en batch
    @POST("visit/synchronizeoffline")
    Call<Respuesta<List<VisitaUploadJSON>>> uploadVisitas(@Body VisitaPadreUpLoadPOJO osVisitaD);

    /**
     * Billing uses its own CobroFacturaPOJO body, and the reply's Data is only a String.
     */
    @POST("visit/registrarcobro")
    Call<Respuesta<String>> registrarCobro(@Body CobroFacturaPOJO param);

    //obtener motivos

    @POST("motivos/synchronize")
    Call<Respuesta<List<MotivosJSON>>> motivos(@Body ParametroApi<String> param);

    @POST("user/registerdevice")
    Call<Respuesta<String>> registrarTelefono(@Body ParametroApi<Object[]> param);

    @POST("visit/registervisitdetail")
    Call<Respuesta<EMRegistroVisitaDetalle>> obtenerDetalleVisita(@Body ParametroApi<Long> param);

    //obtener el reporte de visitas
    @POST("visit/listfilter")
    Call<Respuesta<List<EMRegistroVisitaReporteJSON>>> ver_reporte(@Body ParametroApi<Integer> param);

    //guardar la ubicación actual

    @POST("seguimiento/guardarubicacion")
    Call<Respuesta<String>> ubicacion(@Body SeguimientoPOJO osSegP);

    //seguimiento manual

    @POST("seguimiento/listar")
    Call<Respuesta<List<ListarSeguimientoManualJSON>>> listarSeguimientoM(@Body SeguimientoManualPOJO osSegC);


    //obtener comunicación para el delegado

    @POST("communication/get")
    Call<Respuesta<List<ListaMensajePojo>>> sincronizacionMensaje(@Body ParametroApi<Long> param);

    /**
     * Like communication/get above, these two calls send one Long in DatoG. They get back a single
     * ListaMensajePojo instead of a list.
     */
    @POST("communication/check")
    Call<Respuesta<ListaMensajePojo>> marcarLeido(@Body ParametroApi<Long> param);

    @POST("communication/getmensaje")
    Call<Respuesta<ListaMensajePojo>> obtenerMensaje(@Body ParametroApi<Long> param);

    /**
     * Second binding of visit/checkout, this one taking the dedicated CheckOut body.
     */
    @POST("visit/checkout")
    Call<Respuesta<VisitaJSON>> checkOut(@Body CheckOut param);
}

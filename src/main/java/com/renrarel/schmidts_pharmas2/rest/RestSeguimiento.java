/*
 * Sends one reading to seguimiento/guardarubicacion. The constructor captures FuncionarioId, Lat,
 * Lng, Precision, Altitud and Tipo, and runService writes each under its own key and posts the
 * object. Unlike the other requests here, it sends no DatoG or DatoStr. Subclasses supply
 * onSuccess and onError.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONObject;

public abstract class RestSeguimiento extends CoreApiRest {
    int FuncionarioId;
    double Lat;
    double Lng;
    float Precision;
    double Altitud;
    int Tipo;
    Context context;

    public RestSeguimiento(int FuncionarioId, double Lat, double Lng, float Precision, double Altitud, int Tipo, Context context) {
        this.FuncionarioId = FuncionarioId;
        this.Lat = Lat;
        this.Lng = Lng;
        this.Precision = Precision;
        this.Altitud = Altitud;
        this.Tipo = Tipo;
        this.context = context;
    }

    @Override
    protected String runService() {
        JSONObject json = new JSONObject();
        try {
          json.put("FuncionarioId", FuncionarioId);
          // JSONObject.put throws for a NaN or infinite double. The catch then stops the filling
          // early, so keys after the bad value are missing from the posted body.
          json.put("Lat", Lat);
          json.put("Lng", Lng);
          json.put("Precision", Precision);
          json.put("Altitud", Altitud);
          json.put("Tipo", Tipo);
        } catch (Exception e) {

        }
        return Api.post(BaseUrl.getBaseUrl() + "seguimiento/guardarubicacion", json);
    }

    @Override
    protected int getTipoJSON() {
        return 1;
    }

    @Override
    protected void onEmpty(String response) {

    }

    @Override
    protected abstract void onSuccess(String response);

    @Override
    protected abstract void onError();
}

/*
 * Posts to user/synchronize a JSON object built from two strings, a user id and a line id passed
 * to the constructor, and returns the reply from Api.post. Subclasses must implement onSuccess and
 * onError; onEmpty does nothing.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONObject;

public abstract class RestSincEstadisticas extends CoreApiRest {
    int UserId;
    String DatoStr;
    String DatoG;
    int Lineaid;
    Context context;

    public RestSincEstadisticas(String DatoG, String DatoStr, int UserId, Context context, int idLinea) {
        this.DatoG = DatoG;
        this.UserId = UserId;
        this.DatoStr = DatoStr;
        this.context = context;
        this.Lineaid = idLinea;
    }

    @Override
    protected String runService() {
        JSONObject json = new JSONObject();
        try {
            json.put("DatoG", DatoG);
            json.put("UserId", UserId);
            json.put("DatoStr", DatoStr);
            // The field is named Lineaid and the constructor argument idLinea, but the body key is
            // LineaId, which is the only name the server receives.
            json.put("LineaId", Lineaid);
        } catch (Exception e) {

        }
        return Api.post(BaseUrl.getBaseUrl() + "user/synchronize", json);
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

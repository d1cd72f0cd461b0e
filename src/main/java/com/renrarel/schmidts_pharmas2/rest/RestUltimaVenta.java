/*
 * Posts to visit/ultimaventa. runService builds a JSON object from DatoG, UserId, DatoStr and
 * LineaId as given to the constructor, and returns the string Api.post produces. Callers must
 * subclass it and implement onSuccess and onError.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONObject;

public abstract class RestUltimaVenta extends CoreApiRest {
    int UserId;
    String DatoStr;
    String DatoG;
    int LineaId;
    Context context;

    public RestUltimaVenta(String DatoG, String DatoStr, int UserId, Context context, int LineaId) {
        this.DatoG = DatoG;
        this.UserId = UserId;
        this.DatoStr = DatoStr;
        this.context = context;
        // Both ids are plain ints, so neither can be absent from the body; only the string fields
        // drop out when null.
        this.LineaId = LineaId;
    }

    @Override
    protected String runService() {
        JSONObject json = new JSONObject();
        try {
            json.put("DatoG", DatoG);
            json.put("UserId", UserId);
            json.put("DatoStr", DatoStr);
            json.put("LineaId", LineaId);
        } catch (Exception e) {

        }
        return Api.post(BaseUrl.getBaseUrl() + "visit/ultimaventa", json);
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

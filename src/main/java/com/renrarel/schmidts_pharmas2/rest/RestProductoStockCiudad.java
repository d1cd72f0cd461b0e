/*
 * Posts to product/stockCiudad a JSON object built from the two strings and the user id given to
 * the constructor. runService returns the string Api.post gives back for that body, and the
 * subclass handles the reply through onSuccess and onError.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONObject;

public abstract class RestProductoStockCiudad extends CoreApiRest {
    String DatoStr;
    int UserId;
    String DatoG;
    Context context;

    public RestProductoStockCiudad(String DatoG, String DatoStr, int UserId, Context context) {
        this.DatoG = DatoG;
        this.UserId = UserId;
        this.DatoStr = DatoStr;
        this.context = context;
    }

    @Override
    protected String runService() {
        JSONObject json = new JSONObject();
        try {
            json.put("DatoG", DatoG);
            json.put("UserId", UserId);
            json.put("DatoStr", DatoStr);
        } catch (Exception e) {

        }
        // The URL is rebuilt from BaseUrl.getBaseUrl() on every call, so a changed base URL
        // applies to the next request.
        return Api.post(BaseUrl.getBaseUrl() + "product/stockCiudad", json);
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

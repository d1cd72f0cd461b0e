/*
 * Posts to motivos/synchronize. The constructor stores two strings and a user id, and runService
 * places them under the keys DatoG, UserId and DatoStr of one JSON object and returns what
 * Api.post gives back. Subclasses must implement onSuccess and onError.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONObject;

public abstract class RestMotivos extends CoreApiRest {
    int UserId;
    String DatoStr;
    String DatoG;
    Context context;

    public RestMotivos(String DatoG, String DatoStr, int UserId, Context context) {
        this.DatoG = DatoG;
        this.UserId = UserId;
        this.DatoStr = DatoStr;
        this.context = context;
    }

    @Override
    protected String runService() {
        JSONObject json = new JSONObject();
        try {
            // On Android's JSONObject, putting a null value removes the key, so a null DatoG or
            // DatoStr is left out of the body.
            json.put("DatoG", DatoG);
            json.put("UserId", UserId);
            json.put("DatoStr", DatoStr);
        } catch (Exception e) {

        }
        return Api.post(BaseUrl.getBaseUrl() + "motivos/synchronize", json);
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

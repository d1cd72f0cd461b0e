/*
 * Posts to user/registerdevice. The constructor keeps a JSON array, a string and a user id, and
 * runService combines them into one JSON object, posts it and returns the reply. onEmpty ignores
 * its argument, while onSuccess and onError are left for the subclass.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RestRegistroTelefono extends CoreApiRest {
    JSONArray DatoG;
    int UserId;
    String DatoStr;
    Context context;

    public RestRegistroTelefono(JSONArray DatoG, String DatoStr, int UserId, Context context) {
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
        return Api.post(BaseUrl.getBaseUrl() + "user/registerdevice", json);
    }

    @Override
    protected int getTipoJSON() {
        return 1;
    }

    /**
     * Does nothing with the response; a subclass that needs this case must override it.
     */
    @Override
    protected void onEmpty(String response) {

    }

    @Override
    protected abstract void onSuccess(String response);

    @Override
    protected abstract void onError();
}

/*
 * Posts to visit/listcomplet a JSON object holding DatoG, UserId and DatoStr as given to the
 * constructor. runService returns the reply string from Api.post. Callers must subclass it to
 * provide onSuccess and onError.
 */
package com.renrarel.schmidts_pharmas2.rest;

import android.content.Context;

import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.json.JSONObject;

public abstract class RestReportes extends CoreApiRest {
    int UserId;
    String DatoStr;
    String DatoG;
    Context context;

    public RestReportes(String DatoG, String DatoStr, int UserId, Context context) {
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
            // UserId is an int, so it is always present in the body, unlike the two string fields,
            // which drop out when null.
            json.put("UserId", UserId);
            json.put("DatoStr", DatoStr);
        } catch (Exception e) {

        }
        return Api.post(BaseUrl.getBaseUrl() + "visit/listcomplet", json);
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

package com.renrarel.schmidts_pharmas2.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the REST API at BaseUrl.
 */
public class Cliente {
    private static Retrofit retrofit;

    public static ShmidtsService getClient() {
        // Rebuilt when BaseUrl has been pointed at another server.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BaseUrl.getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ShmidtsService.class);
    }
}

/*
 * Holds the API root and the image URL built from it as static state. setBaseUrl rebuilds both
 * values, so any new root needs its trailing slash.
 */
package com.renrarel.schmidts_pharmas2.retrofit;

public class BaseUrl {
    public static String baseUrl = "https://203.0.113.10/Service/api/";
    public static String URL_ARCHIVOS = "https://203.0.113.10/Service/api/image/get?id=";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        BaseUrl.baseUrl = baseUrl;
        URL_ARCHIVOS = baseUrl + "image/get?id=";
    }
}

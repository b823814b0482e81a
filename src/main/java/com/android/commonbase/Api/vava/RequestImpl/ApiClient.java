/*
 * Each create call builds a new OkHttp client and Retrofit instance, so services share no
 * connections; commonParams supplies the @QueryMap that every service method takes.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the web API: calls go to ConstantService.BASE_URL as it is when
 * the service is created, and answer RxJava 1 Observables of Gson beans.
 */
public class ApiClient {
    /**
     * Applies to connecting and reading; writing keeps OkHttp's default.
     */
    private static final int TIMEOUT_SECONDS = 15;

    public static <T> T create(Class<T> api) {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added here;
        // relative paths such as mi/base/... are then appended under that path.
        String baseUrl = ConstantService.BASE_URL.endsWith("/") ? ConstantService.BASE_URL : ConstantService.BASE_URL + "/";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(api);
    }

    /**
     * The query parameters that every request carries (the services' @QueryMap): the platform and
     * the phone's language.
     */
    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        // Gives only the language code, such as "en", with no country; each call returns a new
        // mutable map.
        params.put("lang", Locale.getDefault().getLanguage());
        return params;
    }
}

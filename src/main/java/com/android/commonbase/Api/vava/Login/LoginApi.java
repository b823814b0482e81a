/*
 * Declares the login request, which ApiClient.create builds into a service; the returned
 * Observable sends nothing until it is subscribed to.
 */
package com.android.commonbase.Api.vava.Login;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApi {
    /**
     * With no leading slash, Retrofit appends this path to the base URL's own path.
     */
    @POST("mi/base/user/login/fromapp?")
    Observable<LoginRespone> getLogin(@QueryMap Map<String, String> params, @Body LoginBodyData body);
}

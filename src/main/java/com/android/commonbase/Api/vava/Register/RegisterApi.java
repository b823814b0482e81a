package com.android.commonbase.Api.vava.Register;

import g.d_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RegisterApi {
    /**
     * With no leading slash, Retrofit appends this path to the base URL's own path.
     */
    @POST("mi/base/user/register/fromapp?")
    d_2<RegisterRespone> getRegister(@QueryMap Map<String, String> stringStringMap, @Body RegisterBodyData body);
}

package com.android.commonbase.Api.vava.Help;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HelpApi {
    /**
     * With no leading slash, Retrofit appends this path to the base URL's own path.
     */
    @POST("mi/experience/feedback/fromapp?")
    Observable<HelpRespone> getHelp(@QueryMap Map<String, String> stringStringMap, @Body HelpBodyData body);
}

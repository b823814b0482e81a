/*
 * Declares the Retrofit call that asks the server for the newest app release and delivers it as an
 * RxJava Observable of AppUpdateRespone.
 */
package com.calnobex.dashcam.Data.Api.AppUpdate;

import rx.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AppUpdateApi {
    /**
     * The newest release of the app with this package name, for the platform in the common
     * parameters.
     */
    @POST("mi/base/app/version/latest?")
    Observable<AppUpdateRespone> getAppUpdate(@QueryMap Map<String, String> params, @Query("appPackage") String appPackage);
}

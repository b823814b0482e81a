/*
 * Retrofit service that posts a registration, with the parameters in the query and the data in the
 * body.
 */
package com.android.commonbase.Api.vava.Register;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RegisterApi {
    /**
     * There is no leading slash, so this path is resolved under the base URL's path.
     */
    @POST("mi/base/user/register/fromapp?")
    Observable<RegisterRespone> getRegister(@QueryMap Map<String, String> params, @Body RegisterBodyData body);
}

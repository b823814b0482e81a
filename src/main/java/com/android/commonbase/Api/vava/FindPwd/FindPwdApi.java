/*
 * Retrofit service that posts a password reset request and returns the reply as an Rx Observable.
 */
package com.android.commonbase.Api.vava.FindPwd;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FindPwdApi {
    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root.
     */
    @POST("/mi/base/user/pwd/appmodify?")
    Observable<FindPwdRespone> getFindPwd(@QueryMap Map<String, String> params, @Body FindPwdBodyData body);
}

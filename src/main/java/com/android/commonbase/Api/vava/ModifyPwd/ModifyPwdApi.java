/*
 * Retrofit service that changes a password using the old one and returns the reply as an Rx
 * Observable.
 */
package com.android.commonbase.Api.vava.ModifyPwd;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ModifyPwdApi {
    /**
     * The leading slash drops any path part of the base URL.
     */
    @POST("/mi/user/pwd/modifyByOldPwd?")
    Observable<ModifyPwdRespone> getModifyPwd(@QueryMap Map<String, String> params, @Body ModifyPwdBodyData body);
}

/*
 * Declares the account check. ApiClient.create turns it into a working service, and each call
 * posts the common query parameters plus userAccount, with no request body.
 */
package com.android.commonbase.Api.vava.CheckAccount;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

import rx.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CheckAccountApi {
    /**
     * Code "200" when the account is registered.
     */
    @POST("mi/base/user/account/check?")
    Observable<BaseRespone> checkAccount(@QueryMap Map<String, String> params, @Query("userAccount") String userAccount);
}

package com.android.commonbase.Api.vava.VerifyCode;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The verification codes the server e-mails to an account: "A303" to register it, "A301" and
 * "A302" to reset its password.
 */
public interface VerifyCodeApi {
    /**
     * E-mails a new code of the type to the account.
     */
    @POST("mi/base/user/code/send?")
    Observable<BaseRespone> sendVerifyCode(@QueryMap Map<String, String> params, @Body VerifyCodeBodyData body);

    /**
     * Checks a code without using it up.
     */
    @POST("mi/base/user/code/verify?")
    Observable<BaseRespone> verifyCode(@QueryMap Map<String, String> params, @Body VerifyCodeBodyData body);
}

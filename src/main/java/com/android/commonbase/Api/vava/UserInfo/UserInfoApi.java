/*
 * Retrofit declaration for the account-profile update, answered by a bare BaseRespone whose code
 * alone tells success; the params map is appended to the query string.
 */
package com.android.commonbase.Api.vava.UserInfo;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserInfoApi {
    /**
     * Stores the names and phone of the account; its encrypted password (userPwd) proves the
     * caller may change them.
     */
    @POST("mi/user/info/update?")
    Observable<BaseRespone> updateUserInfo(@QueryMap Map<String, String> params, @Body UserInfoBean body);
}

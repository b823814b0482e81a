/*
 * Gson puts the profile into data, which stays null when the answer has no data field.
 */
package com.android.commonbase.Api.vava.Login;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;

/**
 * The answer to LoginApi: the account's profile (its password is not sent back).
 */
public class LoginRespone extends BaseRespone {
    public UserInfoBean data;
}

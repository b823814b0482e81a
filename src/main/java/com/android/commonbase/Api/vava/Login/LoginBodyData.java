/*
 * Gson writes these two fields as the JSON body of LoginApi.getLogin.
 */
package com.android.commonbase.Api.vava.Login;

/**
 * Request body for logging in.
 */
public class LoginBodyData {
    public String userAccount; //account (email)
    public String userPwd; //password, already encrypted
}

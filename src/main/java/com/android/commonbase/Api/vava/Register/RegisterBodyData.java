/*
 * Gson sends these fields as the sign-up JSON body, and any field left null is omitted.
 */
package com.android.commonbase.Api.vava.Register;

/**
 * Request body for creating an account.
 */
public class RegisterBodyData {
    public String userAccount; //account (email)
    public String userPwd; //password, already encrypted
    public String verifyCode; //verification code sent to the account
}

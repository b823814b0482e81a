/*
 * Gson serializes these three public fields as the password-reset body; nothing here validates or
 * encrypts them.
 */
package com.android.commonbase.Api.vava.FindPwd;

/**
 * Request body for resetting a forgotten password with an emailed verification code.
 */
public class FindPwdBodyData {
    public String userAccount; //account (email) whose password is reset
    public String verifyCode; //verification code sent to that account
    public String userPwd; //new password, already encrypted
}

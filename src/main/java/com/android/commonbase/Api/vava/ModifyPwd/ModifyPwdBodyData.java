/*
 * Gson serializes these three public fields as the password-change body; the class only holds them
 * and checks nothing.
 */
package com.android.commonbase.Api.vava.ModifyPwd;

/**
 * Request body for changing the password of a logged-in account.
 */
public class ModifyPwdBodyData {
    public String userAccount; //account (email)
    public String oldPwd; //current password, encrypted as stored
    public String newPwd; //new password, encrypted
}

/*
 * Three-string request body shared by sendVerifyCode and verifyCode of VerifyCodeApi.
 */
package com.android.commonbase.Api.vava.VerifyCode;

/**
 * Request body for sending or checking a verification code.
 */
public class VerifyCodeBodyData {
    public String userAccount; //account (email)
    public String codeType; //"A301", "A302" or "A303"
    public String verifyCode; //the code to check; none when sending

    /**
     * Pass null as verifyCode when asking the server to send a new code.
     */
    public VerifyCodeBodyData(String userAccount, String codeType, String verifyCode) {
        this.userAccount = userAccount;
        this.codeType = codeType;
        this.verifyCode = verifyCode;
    }
}

/*
 * Base of every response type here: a subclass adds its data field, and ApiRequest reads code and
 * msg to pick onSuccess or onFail.
 */
package com.android.commonbase.Api.vava.RequestImpl;

/**
 * The common part of every server answer. The code arrives as a string, e.g. "200", and is the
 * key that ResponeCode maps to a message.
 */
public class BaseRespone {
    public String code; //result code, "200" on success
    public String msg; //message text from the server

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Unlike the other answers, data here is a bare string rather than a nested bean.
 */
package com.android.commonbase.Api.vava.Help;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to HelpApi.uploadImage.
 */
public class HelpImageRespone extends BaseRespone {
    public String data; //URL of the uploaded picture
}

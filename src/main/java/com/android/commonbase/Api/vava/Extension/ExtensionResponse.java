/*
 * Gson fills the common fields from BaseRespone here, and puts the sign into the nested data bean.
 */
package com.android.commonbase.Api.vava.Extension;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to ExtensionApi.
 */
public class ExtensionResponse extends BaseRespone {
    public DataBean data;

    public static class DataBean {
        public String sign; //the product's Amazon ASIN, used for the review link
    }
}

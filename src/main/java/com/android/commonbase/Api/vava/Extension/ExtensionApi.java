package com.android.commonbase.Api.vava.Extension;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The warranty extension of a dashcam. Both answers carry the sign (the product's Amazon ASIN)
 * in data.sign.
 */
public interface ExtensionApi {
    /**
     * Looks up the dashcam by its device number before the form is filled in.
     */
    @POST("mi/base/warranty/extension/query?")
    Observable<ExtensionResponse> queryExtension(@QueryMap Map<String, String> params, @Query("deviceNum") String deviceNum);

    /**
     * Registers the purchase and extends the warranty.
     */
    @POST("mi/base/warranty/extension/submit?")
    Observable<ExtensionResponse> submitExtension(@QueryMap Map<String, String> params, @Body ExtensionBodyData body);
}

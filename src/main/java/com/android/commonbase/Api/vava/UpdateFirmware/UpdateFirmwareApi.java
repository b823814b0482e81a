/*
 * Retrofit declarations for the firmware check and the firmware download; each returns an
 * Observable that the caller subscribes to.
 */
package com.android.commonbase.Api.vava.UpdateFirmware;

import rx.Observable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UpdateFirmwareApi {
    /**
     * The newest firmware for the dashcam described in the body; data.hasVersion() is false when
     * the dashcam already runs it.
     */
    @POST("mi/base/firmware/version/latest?")
    Observable<UpdateFirmwareRespone> getFirmwareUpdate(@QueryMap Map<String, String> params, @Body UpdateFirmwareBodyData body);

    /**
     * The firmware file at the address given in data.url, read whole before it is delivered (a
     * streamed body would be closed when a blocking caller takes the first item).
     */
    @GET
    Observable<ResponseBody> downloadFirmware(@Url String url);
}

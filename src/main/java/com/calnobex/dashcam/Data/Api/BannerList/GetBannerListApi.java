/*
 * Declares two Retrofit calls as RxJava Observables: the banner list, whose entries give picture
 * addresses, and a raw download of one picture from such an address.
 */
package com.calnobex.dashcam.Data.Api.BannerList;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

public interface GetBannerListApi {
    /**
     * The Home tab's banners for the app's platform and language.
     */
    @GET("mi/base/banner/list?")
    Observable<GetBannerListRespone> getBannerList(@QueryMap Map<String, String> params);

    /**
     * A banner's picture, at the address the list gives.
     */
    @GET
    Observable<ResponseBody> downloadPicture(@Url String url);
}

package com.android.commonbase.Api.vava.Help;

import rx.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface HelpApi {
    /**
     * With no leading slash, Retrofit appends this path to the base URL's own path.
     */
    @POST("mi/experience/feedback/fromapp?")
    Observable<HelpRespone> getHelp(@QueryMap Map<String, String> params, @Body HelpBodyData body);

    /**
     * Uploads one picture for a feedback as the multipart part "file"; the answer's data is the
     * URL under which the server keeps it.
     */
    @Multipart
    @POST("mi/experience/feedback/image/upload?")
    Observable<HelpImageRespone> uploadImage(@QueryMap Map<String, String> params, @Part MultipartBody.Part file);
}

/*
 * Retrofit service that uploads a batch of diagnosis records. The reply is read only as the shared
 * base response.
 */
package com.android.commonbase.Api.vava.ReportRecord;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ReportRecordApi {

    /**
     * This is a relative path, so it sits under the base URL's path.
     */
    @POST("mi/base/diagnosis/report-diagnosis-record?")
    Observable<BaseRespone> reportDiagnosisRecord(@QueryMap Map<String, String> params, @Body ReportRecordBody body);
}

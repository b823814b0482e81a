/*
 * Request body that wraps a list of diagnosis records so they are sent in one call.
 */
package com.android.commonbase.Api.vava.ReportRecord;

import java.util.List;

public class ReportRecordBody {
    public List<ReportRecord> diagnosisRecordList;
}

/*
 * Adds the release, in data, to BaseRespone's common answer fields.
 */
package com.calnobex.dashcam.Data.Api.AppUpdate;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.calnobex.dashcam.Bean.APP.UpdateInfoBean;

/**
 * The answer to AppUpdateApi: the newest release in data.
 */
public class AppUpdateRespone extends BaseRespone {
    public UpdateInfoBean data;
}

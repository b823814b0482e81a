/*
 * Decides whether the connected device's firmware version is listed as compatible in a locally
 * stored relation table, and answers with one of three status codes. isNewestFirmWareInfo reads
 * firmware and hardware info from DeviceApi, queries the table through AppDataManager and compares
 * versions with compareVersions. When the table holds no rows at all, it fills the table from a
 * bundled JSON constant through loadDefaultRelations. One shared instance is kept in a static
 * field.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnobex.dashcam.Bean.APP.UpdateRelationBean;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Data.Api.UpdateRelation.UpdateRelationRespone;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.util.List;

public class UpdateRelationManager {
    /**
     * Status codes returned by isNewestFirmWareInfo. VALID is also the starting value, so it is
     * what comes back when firmware info is missing.
     */
    public static final int UPDATE_RELATION_VALID = 1001;
    public static final int UPDATE_RELATION_HIGH_VERSION = 1002;
    public static final int UPDATE_RELATION_LOW_VERSION = 1003;

    private Context context;
    private Activity activity;
    private static UpdateRelationManager instance;

    public UpdateRelationManager(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Creates the shared instance lazily on the first call. Later calls return that instance and
     * ignore their arguments, so it keeps the first activity and context it was given.
     */
    public static UpdateRelationManager getInstance(Activity activity, Context context) {
        if (instance == null) {
            instance = new UpdateRelationManager(activity, context);
        }
        return instance;
    }

    /**
     * Returns the rows matching the given device number, firmware number and current firmware
     * version; the query itself lives in AppDataManager.
     */
    private List<UpdateRelationBean> getUpdateRelationInfo(String devicenum, String firmwarenum, String firmversionout) {
        return AppDataManager.getInstance(context).getUpdateRelationInfo(devicenum, firmwarenum, firmversionout);
    }

    /**
     * Rebuilds the table from ApiConstants.UPDATE_RELATION_JSON. The old table is deleted only
     * when the parsed list has at least one entry; then one row is inserted per nested item, each
     * tagged with its outer entry's device number. A parse or insert error is reported, and rows
     * inserted before it stay.
     */
    private void loadDefaultRelations() {
        try {
            Gson gson = new Gson();
            UpdateRelationRespone response = gson.fromJson(ApiConstants.UPDATE_RELATION_JSON, new TypeToken<UpdateRelationRespone>() {
            }.getType());

            if (response != null && response.getData() != null && response.getData().getRelList() != null && response.getData().getRelList().size() > 0) {
                AppDataManager.getInstance(context).deleteUpdateRelation();
                for (int i = 0; i < response.getData().getRelList().size(); i++) {
                    String deviceNum = response.getData().getRelList().get(i).getDeviceNum();

                    // An outer entry with a null inner list adds no rows but does not stop the
                    // loop.
                    if (response.getData().getRelList().get(i).getList() != null) {

                        for (int j = 0; j < response.getData().getRelList().get(i).getList().size(); j++) {
                            String firmVersion = response.getData().getRelList().get(i).getList().get(j).getFirmVersionOut();
                            String hardVersion = response.getData().getRelList().get(i).getList().get(j).getHardVersionOut();
                            String firmNum = response.getData().getRelList().get(i).getList().get(j).getFirmNum();
                            AppDataManager.getInstance(context).insertRelationInfo(deviceNum, firmNum, firmVersion, hardVersion);
                        }
                    }

                }
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Returns VALID when firmware info is missing, when a stored row's version equals the current
     * one exactly, or when the table was just filled from defaults. Otherwise it returns HIGH or
     * LOW from the bounds checks below. An exception is reported, and the status reached so far is
     * returned.
     */
    public int isNewestFirmWareInfo() {
        int status = UPDATE_RELATION_VALID;
        try {
            CoDeviceHFWInfoBean firmwareInfo = DeviceApi.getFirmwareInfo();
            CoDeviceHFWInfoBean hardwareInfo = DeviceApi.getHardwareInfo();
            String firmnum = "";
            // A non-empty FirmDeviceNum overrides FirmNum because it is checked second;
            // HardDeviceNum overrides DeviceNum below in the same way. Both numbers default to the
            // empty string.
            if (firmwareInfo != null && !TextUtils.isEmpty(firmwareInfo.getFirmNum())) {
                firmnum = firmwareInfo.getFirmNum();
            }

            if (firmwareInfo != null && !TextUtils.isEmpty(firmwareInfo.getFirmDeviceNum())) {
                firmnum = firmwareInfo.getFirmDeviceNum();
            }
            String devicenum = "";
            if (hardwareInfo != null && !TextUtils.isEmpty(hardwareInfo.getDeviceNum())) {
                devicenum = hardwareInfo.getDeviceNum();
            }
            if (hardwareInfo != null && !TextUtils.isEmpty(hardwareInfo.getHardDeviceNum())) {
                devicenum = hardwareInfo.getHardDeviceNum();
            }
            if (firmwareInfo != null) {

                List<UpdateRelationBean> list = getUpdateRelationInfo(devicenum, firmnum, firmwareInfo.getFirmVersionOut());
                String nowversion = firmwareInfo.getFirmVersionOut();


                if (list != null && list.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        String storedVersion = list.get(i).getFirmVersionOut();
                        // This is an exact string match, so "2.0" and "2.0.0" do not count as
                        // equal here, although compareVersions treats them as equal.
                        if (storedVersion.equals(nowversion)) {
                            count++;
                        }
                    }

                    if(count==0){
                        // The first entry is treated as the upper bound and the last as the lower
                        // bound.
                        if (compareVersions(nowversion, list.get(0).getFirmVersionOut()) > 0) {
                            status = UPDATE_RELATION_HIGH_VERSION;
                        }

                        if (compareVersions(nowversion, list.get(list.size() - 1).getFirmVersionOut()) < 0) {
                            status = UPDATE_RELATION_LOW_VERSION;
                        }

                        // Trace with first entry 3.0 and last entry 2.0: 3.1 gives HIGH, 1.9 gives
                        // LOW, and 2.5 lies strictly between the bounds and also gives LOW. A
                        // version numerically equal to a bound but not string-equal, such as
                        // 3.0.0, matches none of the three checks and stays VALID.
                        if (compareVersions(nowversion, list.get(0).getFirmVersionOut()) < 0
                                && compareVersions(nowversion, list.get(list.size() - 1).getFirmVersionOut()) > 0) {
                            status = UPDATE_RELATION_LOW_VERSION;
                        }
                    }else{
                        status = UPDATE_RELATION_VALID;
                    }

                } else {    // no relation found: load the defaults when the table is empty
                    // Loading defaults leaves status VALID for this call; the new rows are
                    // consulted only on the next call. If the table already has rows but none
                    // match, the firmware counts as too low.
                    if (!AppDataManager.getInstance(context).isHaveData()) {
                        loadDefaultRelations();
                    } else {
                        status = UPDATE_RELATION_LOW_VERSION;
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogger.report(exception);
        }
        return status;
    }

    /**
     * Compares dotted versions number by number, so "2.10.0" is newer than "2.9.0"; a missing
     * part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * Drops every non-digit before parsing, so "v2" reads as 2 and "beta" reads as 0. For example,
     * compareVersions("V1.2a", "1.2") returns 0.
     */
    private static int parse(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

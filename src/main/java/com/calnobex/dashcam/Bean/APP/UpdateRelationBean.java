/*
 * A plain row object that AppDataManager.getUpdateRelationInfo fills column by column from the
 * update_relation table; most fields are read directly.
 */
package com.calnobex.dashcam.Bean.APP;

/**
 * One stored row of the update-relation table: a firmware version that a device model works with.
 */
public class UpdateRelationBean {
    public String deviceNum; //hardware device number
    public String firmNum; //firmware number
    public String firmVersionOut; //public firmware version
    public String hardVersionOut; //public hardware version

    public String getFirmVersionOut() {
        return firmVersionOut;
    }
}

/*
 * Holds the relation answer as Gson fills it: BaseRespone's fields plus data, a list of devices
 * that each carry their firmware list. AppDataManager.insertUpdateRelation flattens it into rows
 * of device number, firmware number and the two public versions, keeping the newest-first order.
 */
package com.calnobex.dashcam.Data.Api.UpdateRelation;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

import java.util.List;

/**
 * The firmware versions each device model works with, grouped by device number. Within a device
 * the list runs from the newest version to the oldest.
 */
public class UpdateRelationRespone extends BaseRespone {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<RelListBean> relList;

        public List<RelListBean> getRelList() {
            return relList;
        }

        public static class RelListBean {
            public String deviceNum; //hardware device number, e.g. "P010102"
            /**
             * May be null; insertUpdateRelation skips a device that has no list.
             */
            public List<ListBean> list; //firmware versions for this device

            public String getDeviceNum() {
                return deviceNum;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /**
                 * Together with the device number, this is what getUpdateRelationInfo matches on.
                 */
                public String firmNum; //firmware number, e.g. "F010102"
                public String firmVersionOut; //public firmware version, e.g. "1.2.0"
                public String hardVersionOut; //public hardware version, e.g. "1.0"

                public String getFirmNum() {
                    return firmNum;
                }

                public String getFirmVersionOut() {
                    return firmVersionOut;
                }

                public String getHardVersionOut() {
                    return hardVersionOut;
                }
            }
        }
    }
}

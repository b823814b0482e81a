/*
 * Carries the fields of a warranty extension submission, which Gson serializes into the body of
 * ExtensionApi.submitExtension.
 */
package com.android.commonbase.Api.vava.Extension;

/**
 * Request body of a warranty extension: the buyer, the order and the rating they gave.
 */
public class ExtensionBodyData {
    /**
     * The fields are public, so callers may set them directly or through the setters below; both
     * write the same field, and nothing is checked.
     */
    public String userName; //buyer's name
    public String userEmail; //buyer's e-mail address
    public String phone; //buyer's phone number
    public String orderNo; //Amazon order number, e.g. "112-1234567-1234567"
    /**
     * Gson leaves null string fields out of the JSON by default, but star is a primitive and is
     * always sent, as 0 if never set.
     */
    public int star; //rating from 1 to 5
    public String deviceName; //the dashcam's model code (firmDeviceNum), e.g. "P010201"

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}

/*
 * Holds the user's account, encrypted password, names and phone as public fields. It has setters
 * for the names and phone, and a helper that strips the country code from the phone.
 */
package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;

/**
 * The logged-in user. It is passed in an Intent to the editor, so it is Serializable.
 */
public class UserInfoBean implements Serializable {
    public String userAccount; //account (email)
    public String userPwd; //password, encrypted
    public String userFirstName; //first name
    public String userLastName; //last name
    public String userMPhone; //mobile phone as "<country code> <number>", e.g. "+44 12345"

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserMPhone() {
        return userMPhone;
    }

    public void setUserMPhone(String userMPhone) {
        this.userMPhone = userMPhone;
    }

    /**
     * The phone number without its country code: for "+44 12345" this is "12345". A phone not of
     * the form "<code> <number>" is returned whole, and null gives "".
     */
    public String getUserMPhoneNoCountryCode() {
        if (userMPhone == null) {
            return "";
        }
        // Splits on a single space. "+44 12345" gives two parts, while "+44 123 45" gives three
        // and a number without a space gives one, so both of those are returned whole.
        String[] parts = userMPhone.split(" ");
        if (parts.length == 2) {
            return parts[1];
        }
        return userMPhone;
    }
}

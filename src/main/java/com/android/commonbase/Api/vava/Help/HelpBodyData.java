package com.android.commonbase.Api.vava.Help;

/**
 * Request body for a plain-text feedback message sent from the app.
 */
public class HelpBodyData {
    public String title; //feedback title
    public String content; //feedback description
    public String contact; //contact email
    public String type; //feedback type label, e.g. "C101"
}

/*
 * Plain pair of a drawable id and slide text in public, mutable fields, set by the constructor.
 */
package com.calnobex.dashcam.Bean.APP;

/**
 * One slide of a guide: a picture and its text, which may hold simple HTML.
 */
public class GuideModel {
    public int guideImg; //drawable resource id
    public String guideContent; //text, HTML allowed

    public GuideModel(int guideImg, String guideContent) {
        this.guideImg = guideImg;
        this.guideContent = guideContent;
    }
}

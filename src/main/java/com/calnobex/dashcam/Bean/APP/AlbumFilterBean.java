/*
 * Holds ten independent boolean flags in four groups of album choices, with plain getters and
 * setters and a copy constructor. The bean does not keep exactly one flag set per group, so a
 * caller that selects an option must clear the others in that group itself.
 */
package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;

/**
 * The album's sort and filter choice: one flag set in each group of sort (journey or time),
 * resource (all, video or photo), status (all or downloaded) and screen (all, front or rear
 * camera).
 */
public class AlbumFilterBean implements Serializable {
    private boolean sortTrackType;
    private boolean sortTimeType;
    /**
     * Resource group: all files, videos only or photos only.
     */
    private boolean resourceAllType;
    private boolean resourceVideoType;
    private boolean resourcePhotoType;
    /**
     * Status group: all files, or only those already downloaded.
     */
    private boolean statusAllType;
    private boolean statusLocalType;
    /**
     * Screen group: all cameras, or only the front or the rear one.
     */
    private boolean screenAllType;
    private boolean screenFrontType;
    private boolean screenRearType;

    /**
     * Every flag starts false: no option is chosen in any group until a caller sets one.
     */
    public AlbumFilterBean() {
    }

    /**
     * Copies every flag, so a screen can edit a copy and then keep it or drop it without touching
     * the original; a new field must be copied here too or copies will lose it.
     */
    public AlbumFilterBean(AlbumFilterBean other) {
        sortTrackType = other.sortTrackType;
        sortTimeType = other.sortTimeType;
        resourceAllType = other.resourceAllType;
        resourceVideoType = other.resourceVideoType;
        resourcePhotoType = other.resourcePhotoType;
        statusAllType = other.statusAllType;
        statusLocalType = other.statusLocalType;
        screenAllType = other.screenAllType;
        screenFrontType = other.screenFrontType;
        screenRearType = other.screenRearType;
    }

    public boolean isSortTrackType() {
        return sortTrackType;
    }

    public void setSortTrackType(boolean sortTrackType) {
        this.sortTrackType = sortTrackType;
    }

    public boolean isSortTimeType() {
        return sortTimeType;
    }

    public void setSortTimeType(boolean sortTimeType) {
        this.sortTimeType = sortTimeType;
    }

    public boolean isResourceAllType() {
        return resourceAllType;
    }

    public void setResourceAllType(boolean resourceAllType) {
        this.resourceAllType = resourceAllType;
    }

    public boolean isResourceVideoType() {
        return resourceVideoType;
    }

    public void setResourceVideoType(boolean resourceVideoType) {
        this.resourceVideoType = resourceVideoType;
    }

    public boolean isResourcePhotoType() {
        return resourcePhotoType;
    }

    public void setResourcePhotoType(boolean resourcePhotoType) {
        this.resourcePhotoType = resourcePhotoType;
    }

    public boolean isStatusAllType() {
        return statusAllType;
    }

    public void setStatusAllType(boolean statusAllType) {
        this.statusAllType = statusAllType;
    }

    public boolean isStatusLocalType() {
        return statusLocalType;
    }

    public void setStatusLocalType(boolean statusLocalType) {
        this.statusLocalType = statusLocalType;
    }

    public boolean isScreenAllType() {
        return screenAllType;
    }

    public void setScreenAllType(boolean screenAllType) {
        this.screenAllType = screenAllType;
    }

    public boolean isScreenFrontType() {
        return screenFrontType;
    }

    public void setScreenFrontType(boolean screenFrontType) {
        this.screenFrontType = screenFrontType;
    }

    public boolean isScreenRearType() {
        return screenRearType;
    }

    public void setScreenRearType(boolean screenRearType) {
        this.screenRearType = screenRearType;
    }
}

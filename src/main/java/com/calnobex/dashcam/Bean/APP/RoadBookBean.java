/*
 * Holds one road book as a Serializable record with public fields and read-only getters: the
 * title, the track file's name and its local copy, where and when the trip started and ended, its
 * length, and its photos as BookResourceBean entries.
 */
package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A road book (driving journal) as RoadBookDataManager keeps it: a titled trip, with a copy of
 * its track file, and its photos in order. RoadBookDataManager fills the fields.
 */
public class RoadBookBean implements Serializable {
    /**
     * Identifies the road book; a TrackBean for the same trip carries it in its own rbid.
     */
    public long rbid;
    public String title;
    public String trackFileName;
    public String trackUrlLocal;
    public String startAddress;
    public String startTime;
    /**
     * Coordinates are plain doubles and stay 0.0 until set.
     */
    public double startLatitude;
    public double startLongitude;
    public String endAddress;
    public String endTime;
    public double endLatitude;
    public double endLongitude;
    public float length;
    /**
     * Final and created empty, so it is never null; entries are added to this one list, and the
     * getter hands out the same list, so changes made through it change the book.
     */
    public final List<BookResourceBean> bookResourceBeanList = new ArrayList<>();

    public long getRbid() {
        return rbid;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackFileName() {
        return trackFileName;
    }

    /** The road book's copy of the track file. */
    public String getTrackUrlLocal() {
        return trackUrlLocal;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    /** The trip's distance in kilometres. */
    public float getLength() {
        return length;
    }

    public List<BookResourceBean> getBookResourceBeanList() {
        return bookResourceBeanList;
    }
}

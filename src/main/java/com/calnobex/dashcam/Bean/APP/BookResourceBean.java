/*
 * Value object for one road book photo; the constructor sets all four values and there are no
 * setters. Every field is a primitive or a String, so it serializes without extra work.
 */
package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;

/**
 * One photo of a road book, as RoadBookDataManager keeps it: its copy in the road book's folder
 * and what the user wrote about it.
 */
public class BookResourceBean implements Serializable {
    private long brid;
    private String cacheUrl;
    private String describe;
    private String createTime;

    public BookResourceBean(long brid, String cacheUrl, String describe, String createTime) {
        this.brid = brid;
        this.cacheUrl = cacheUrl;
        this.describe = describe;
        this.createTime = createTime;
    }

    public long getBrid() {
        return brid;
    }

    /** The photo's copy in the road book's folder. */
    public String getCacheUrl() {
        return cacheUrl;
    }

    public String getDescribe() {
        return describe;
    }

    /** When the photo was taken, "yyyy-MM-dd HH:mm:ss". */
    public String getCreateTime() {
        return createTime;
    }
}

/*
 * Mutable record for one album file, filled field by field through setters, with constants for the
 * classify, type and screenType values. Its paths come in pairs, one on the dashcam and one on the
 * phone. The download state is not stored; it is checked against the local original each time
 * isHasDownload is called. Selection and list position sit beside the file data, so they are
 * serialized with it.
 */
package com.calnobex.dashcam.Bean.APP;

import com.android.commonbase.Utils.Utils.FileUtils;

import java.io.Serializable;

/**
 * One photo or video of the album, on the dashcam or on the phone. The file name is its key. A
 * file on the dashcam's card has the card's paths (originalUrl, thumbUrl) and is downloaded to
 * originalUrlLocal; a file made on the phone (a trimmed video) is local and has only local paths.
 */
public class ResourceBean implements Serializable {
    /**
     * classify: the album tab it belongs to.
     */
    public static final int CLASSIFY_SNAPSHOT = 0;
    public static final int CLASSIFY_RECORD = 1;
    public static final int CLASSIFY_EMR = 2;
    /**
     * type: what the file holds.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * screenType: the camera that took it.
     */
    public static final int SCREEN_FRONT = 0;
    public static final int SCREEN_REAR = 1;

    /**
     * The album's key for the file; equals is not overridden, so two beans with the same name are
     * still different objects.
     */
    private String fileName;
    /**
     * A new bean has classify 0, which is CLASSIFY_SNAPSHOT, until it is set.
     */
    private int classify;
    /**
     * Defaults to 0, which is neither TYPE_PHOTO nor TYPE_VIDEO, so isVideo is false until the
     * type is set.
     */
    private int type;
    /**
     * Defaults to 0, which is SCREEN_FRONT.
     */
    private int screenType;
    private String originalUrl;
    private String thumbUrl;
    private String originalUrlLocal;
    private String thumbUrlLocal;
    /**
     * A long, so sizes above the int range of about 2 GB still fit.
     */
    private long originalSize;
    private String originalFileCreateTime;
    private boolean local;
    private int previewPosition;
    /**
     * Selection state kept on the bean itself, so the same bean shown in two lists shares it.
     */
    private boolean check;
    private long reid;
    private String description;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVideo() {
        // Only TYPE_VIDEO counts; type 0 and TYPE_PHOTO both give false.
        return type == TYPE_VIDEO;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * The file's path on the dashcam, resolved against its address; "" for a local file.
     */
    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getOriginalUrlLocal() {
        return originalUrlLocal;
    }

    public void setOriginalUrlLocal(String originalUrlLocal) {
        this.originalUrlLocal = originalUrlLocal;
    }

    public String getThumbUrlLocal() {
        return thumbUrlLocal;
    }

    public void setThumbUrlLocal(String thumbUrlLocal) {
        this.thumbUrlLocal = thumbUrlLocal;
    }

    /**
     * In bytes.
     */
    public long getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(long originalSize) {
        this.originalSize = originalSize;
    }

    /**
     * When it was taken, "yyyy-MM-dd HH:mm:ss".
     */
    public String getOriginalFileCreateTime() {
        return originalFileCreateTime;
    }

    public void setOriginalFileCreateTime(String originalFileCreateTime) {
        this.originalFileCreateTime = originalFileCreateTime;
    }

    /**
     * Made on the phone, so not on the dashcam's card.
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * Set by whoever creates the bean; nothing here derives it from the paths.
     */
    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * Whether the original is on the phone.
     */
    public boolean isHasDownload() {
        // Nothing is cached: FileUtils.fileExists is asked about originalUrlLocal on every call.
        return FileUtils.fileExists(originalUrlLocal);
    }

    /**
     * Its position in the list it was queried with.
     */
    public int getPreviewPosition() {
        return previewPosition;
    }

    public void setPreviewPosition(int previewPosition) {
        this.previewPosition = previewPosition;
    }

    /**
     * Selected in a multi-select list.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Its id as a photo of a road book (0 when it is not one).
     */
    public long getReid() {
        return reid;
    }

    public void setReid(long reid) {
        this.reid = reid;
    }

    /**
     * What the user wrote about it in a road book.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Holds one trip's track details behind getters and setters, and adds display helpers. Times are
 * trimmed to minutes through DateUtils.removeSeconds. Each address falls back to its formatted
 * coordinates when empty. A static formatter shows a kilometre distance in kilometres or miles
 * according to the "is_km" preference. isDelete, rbid and roadBookTitle let the same bean mark a
 * deleted trip or stand for a road book's trip.
 */
package com.calnobex.dashcam.Bean.APP;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.helper.DateUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * One trip: a GPS track file that the dashcam recorded with a video, as TrackDataManager read it
 * (times "yyyy-MM-dd HH:mm:ss" in the phone's time zone, distance in kilometres, duration as
 * "12min"), or the trip of a road book (rbid and roadBookTitle set).
 */
public class TrackBean implements Serializable {
    private String fileName;
    /** The file's path on the dashcam. */
    private String originalUrl;
    /** The downloaded track file. */
    private String originalUrlLocal;
    private String startTime;
    private String endTime;
    /**
     * Kept as ready-made text, so no arithmetic is done on it here.
     */
    private String totalTime;
    /**
     * Kilometres; formatDistance converts it for display.
     */
    private float distance;
    /**
     * Coordinates default to 0.0, which formatPosition shows as "0.00000, 0.00000" when no address
     * is known.
     */
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    private String startAddress;
    private String endAddress;
    /** 1 once the user deleted the trip; a later sync does not bring it back. */
    private int isDelete;
    /**
     * Left at 0 unless the trip is tied to a road book.
     */
    private long rbid;
    private String roadBookTitle;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalUrlLocal() {
        return originalUrlLocal;
    }

    public void setOriginalUrlLocal(String originalUrlLocal) {
        this.originalUrlLocal = originalUrlLocal;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** "yyyy-MM-dd HH:mm". */
    public String getStartTimeMin() {
        return DateUtils.removeSeconds(startTime);
    }

    /**
     * Same trimming as getStartTimeMin, applied to the end time.
     */
    public String getEndTimeMin() {
        return DateUtils.removeSeconds(endTime);
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /** The start address as shown: the position when no address is known. */
    public String getStartAddressFilter() {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the coordinates;
        // e.g. 48.1234567, 11.5 gives "48.12346, 11.50000".
        return TextUtils.isEmpty(startAddress) ? formatPosition(startLatitude, startLongitude) : startAddress;
    }

    public String getEndAddressFilter() {
        // Same fallback as the start address, applied to the end.
        return TextUtils.isEmpty(endAddress) ? formatPosition(endLatitude, endLongitude) : endAddress;
    }

    public boolean isEmptyAddress() {
        // True when either end lacks an address, even if the other has one; the Filter getters
        // would then show coordinates for that end.
        return TextUtils.isEmpty(startAddress) || TextUtils.isEmpty(endAddress);
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public long getRbid() {
        return rbid;
    }

    public void setRbid(long rbid) {
        this.rbid = rbid;
    }

    public String getRoadBookTitle() {
        return roadBookTitle;
    }

    public void setRoadBookTitle(String roadBookTitle) {
        this.roadBookTitle = roadBookTitle;
    }

    /**
     * A distance in kilometres as the app shows it: in kilometres or miles, as the "is_km"
     * setting says, with the unit, e.g. "6.2 miles".
     */
    public static String formatDistance(float kilometres) {
        AppApplication app = AppApplication.getInstance();
        // When "is_km" is set the value is shown as it is; otherwise it is converted to miles.
        if (app.getPreferences().getBoolean("is_km")) {
            return NumberUtils.format(kilometres) + app.getKilometreUnit();
        }
        // 0.6213712 miles per kilometre: 10 km becomes 6.213712 miles before NumberUtils.format
        // renders it.
        float miles = (float) (kilometres * 0.6213712);
        // The plural unit is used only above 1 mile; exactly 1, anything less and 0 take the
        // singular unit, so 1.0 is singular and 1.2 plural.
        return NumberUtils.format(miles) + (miles > 1 ? app.getMilesUnit() : app.getMileUnit());
    }

    /** "52.52000, 13.40500". */
    public static String formatPosition(double latitude, double longitude) {
        // Locale.US keeps a period as the decimal mark whatever the phone's language; each
        // coordinate is rounded to five decimals.
        return String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
    }
}

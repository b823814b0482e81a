/*
 * Applies the GCJ-02 offset formulas to a WGS-84 position. A bounding-box test returns positions
 * outside the box unchanged. Inside the box, two polynomial-and-sine series give an offset in
 * metres, which is scaled to degrees using the ellipsoid's radii of curvature at that latitude.
 */
package com.calnobex.dashcam.helper.tools;

/**
 * Positions from the dashcam's GPS (WGS-84) as Google's maps draw them: unchanged, except in
 * mainland China, where the maps use the GCJ-02 datum and positions are shifted to it.
 */
public class CoordinateUtils {
    /**
     * In the formulas, A serves as the ellipsoid's semi-major axis in metres and EE as its squared
     * eccentricity.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * {latitude, longitude} on the map.
     */
    public static double[] convert(double latitude, double longitude) {
        // The test is a plain rectangle, longitude 72.004 to 137.8347 and latitude 0.8293 to
        // 55.8271, with the bounds counted as inside.
        if (longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) {
            return new double[]{latitude, longitude};
        }
        // The offsets are computed around longitude 105, latitude 35. At that point x = y = 0,
        // every sine and square-root term vanishes, and the series give dLat = -100 and dLon =
        // 300.
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = latitude / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Converts the offsets to degrees by dividing by the length of one degree along the
        // meridian (radius A(1-EE)/magic^1.5) and along the parallel (A/sqrt(magic) times cos
        // lat). At latitude 35, longitude 105 this gives about -0.00090 and +0.00329, so that
        // point maps to about 34.99910, 105.00329.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{latitude + dLat, longitude + dLon};
    }
}

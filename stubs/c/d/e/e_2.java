package c.d.e;

import c.d.b_2;

/**
 * Part of the GPS track reader stand-in (see c.a_2): one position of the track, from one
 * $GPRMC line. c() is the latitude and d() the longitude in degrees (south and west negative;
 * both 0 when the dashcam had no fix), b() the course over ground in degrees (0 when not given).
 */
public class e_2 extends b_2 {
    private final double latitude;
    private final double longitude;
    private final double course;
    private final long time;

    public e_2(double latitude, double longitude, double course, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.course = course;
        this.time = time;
    }

    public Double b() {
        return course;
    }

    public double c() {
        return latitude;
    }

    public double d() {
        return longitude;
    }

    /** When the position was taken, in milliseconds since 1970 (the line's UTC date and time). */
    public long getTime() {
        return time;
    }
}

package com.calnobex.stubs.dashcam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * The GPS track files of the dashcam stand-in (see DashcamServer): with each recording the card
 * holds NAME.nmea (type DashcamServer.TYPE_TRACK, taken at the recording's time), the trip around
 * it: NMEA 0183 "$GPRMC" sentences, one every 30 seconds from 15 minutes before the recording's
 * time to 15 minutes after, the first two without a fix. The route is made up from the
 * recording's name, so each trip differs and the same name always gives the same trip.
 */
public class DashcamTracks {
    private static final long STEP_MS = 30000;
    private static final int STEPS = 60;

    /** "20240501_080000.mp4" has the track "20240501_080000.nmea". */
    static String trackName(String recordingName) {
        int dot = recordingName.lastIndexOf('.');
        return (dot > 0 ? recordingName.substring(0, dot) : recordingName) + ".nmea";
    }

    static String track(String recordingName, Date time) {
        Random random = new Random(recordingName.hashCode());
        double latitude = 52.40 + random.nextDouble() * 0.2;
        double longitude = 13.20 + random.nextDouble() * 0.4;
        double course = random.nextDouble() * 360;
        long start = time.getTime() - STEPS / 2 * STEP_MS;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= STEPS; i++) {
            if (i < 2) {
                text.append(rmc(start + i * STEP_MS, 0, 0, 0)).append("\r\n");
                continue;
            }
            text.append(rmc(start + i * STEP_MS, latitude, longitude, course)).append("\r\n");
            course = (course + random.nextDouble() * 30 - 15 + 360) % 360;
            double metres = 250 + random.nextDouble() * 150;
            latitude += metres * Math.cos(Math.toRadians(course)) / 111320.0;
            longitude += metres * Math.sin(Math.toRadians(course)) / (111320.0 * Math.cos(Math.toRadians(latitude)));
        }
        return text.toString();
    }

    /**
     * One "$GPRMC" sentence with its checksum, at a UTC time in milliseconds; a position of 0, 0
     * is written as one without a fix (status V, no position).
     */
    public static String rmc(long utcMillis, double latitude, double longitude, double course) {
        SimpleDateFormat time = new SimpleDateFormat("HHmmss'.00',", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("ddMMyy", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        String position = latitude == 0 && longitude == 0 ? "V,,,,,"
                : String.format(Locale.US, "A,%02d%07.4f,%s,%03d%07.4f,%s,", (int) Math.abs(latitude), Math.abs(latitude) % 1 * 60,
                latitude < 0 ? "S" : "N", (int) Math.abs(longitude), Math.abs(longitude) % 1 * 60, longitude < 0 ? "W" : "E");
        String body = "GPRMC," + time.format(new Date(utcMillis)) + position
                + String.format(Locale.US, "21.6,%.1f,", course) + date.format(new Date(utcMillis)) + ",,,A";
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format(Locale.US, "$%s*%02X", body, sum);
    }
}

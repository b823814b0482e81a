package c;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import c.d.b_2;
import c.d.c_2;
import c.d.e.e_2;

/**
 * Stands in for the GPS track reader the app was built with (obfuscated as c.*, not to be had),
 * written from its callers: it reads the track file that the dashcam records with each video.
 * That file is NMEA 0183 text, one "$GPRMC" (or "$GNRMC") sentence per line, e.g.
 * "$GPRMC,101500.00,A,5231.2000,N,01324.3000,E,21.6,87.5,160124,,,A*6B": UTC time hhmmss, status
 * (A fix, V no fix), latitude ddmm.mmmm with N/S, longitude dddmm.mmmm with E/W, speed in knots,
 * course in degrees, UTC date ddmmyy, then the checksum (two hex digits, the XOR of the
 * characters between '$' and '*').
 *
 * Under the names the callers use: c(eventClass, listener) registers a listener for one event
 * class (c.d.e.e_2 a position, c.d.a_2 the end of the file), f() reads the file on the calling
 * thread, reporting each position in order, then the end, and closes it. A line that is not a
 * well-formed RMC sentence with a matching checksum is skipped; a line without a fix gives a
 * position at 0, 0; a read error ends the file early.
 */
public class a_2 {
    private final Reader reader;
    private final List<Class<? extends b_2>> types = new ArrayList<>();
    private final List<c_2> listeners = new ArrayList<>();

    public a_2(Reader reader) {
        this.reader = reader;
    }

    public void c(Class<? extends b_2> eventClass, c_2 listener) {
        types.add(eventClass);
        listeners.add(listener);
    }

    public void f() {
        try (BufferedReader lines = new BufferedReader(reader)) {
            String line;
            while ((line = lines.readLine()) != null) {
                e_2 point = parse(line.trim());
                if (point != null) {
                    report(point);
                }
            }
        } catch (IOException e) {
            // The positions read so far stand; the end is still reported.
        }
        report(new c.d.a_2());
    }

    private void report(b_2 event) {
        for (int i = 0; i < listeners.size(); i++) {
            if (types.get(i).isInstance(event)) {
                listeners.get(i).eventFound(event);
            }
        }
    }

    /**
     * The position of one RMC line, or null when the line is not one.
     */
    static e_2 parse(String line) {
        int star = line.lastIndexOf('*');
        if (!line.startsWith("$") || star < 0 || star + 3 != line.length()) {
            return null;
        }
        int sum = 0;
        for (int i = 1; i < star; i++) {
            sum ^= line.charAt(i);
        }
        try {
            if (sum != Integer.parseInt(line.substring(star + 1), 16)) {
                return null;
            }
            String[] f = line.substring(1, star).split(",", -1);
            if (f.length < 10 || !(f[0].equals("GPRMC") || f[0].equals("GNRMC")) || f[1].length() < 6 || f[9].length() != 6) {
                return null;
            }
            Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            time.clear();
            time.set(2000 + Integer.parseInt(f[9].substring(4, 6)), Integer.parseInt(f[9].substring(2, 4)) - 1,
                    Integer.parseInt(f[9].substring(0, 2)), Integer.parseInt(f[1].substring(0, 2)),
                    Integer.parseInt(f[1].substring(2, 4)), Integer.parseInt(f[1].substring(4, 6)));
            double course = f[8].isEmpty() ? 0 : Double.parseDouble(f[8]);
            if (!"A".equals(f[2])) {
                return new e_2(0, 0, course, time.getTimeInMillis());
            }
            double latitude = degrees(f[3], 2) * ("S".equals(f[4]) ? -1 : 1);
            double longitude = degrees(f[5], 3) * ("W".equals(f[6]) ? -1 : 1);
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return null;
            }
            return new e_2(latitude, longitude, course, time.getTimeInMillis());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "5231.2000" with 2 degree digits is 52 degrees 31.2 minutes. */
    private static double degrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60.0;
    }
}

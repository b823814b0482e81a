/*
 * Pins down StorageDirs' path rules and DateUtils' string formats with fixed inputs. Device
 * folders hang under a folder named from the stored device_mac preference, with colons removed and
 * letters upper-cased. The preference is read again on every call, so changing it moves later
 * paths. The boolean argument decides whether the folder is created: false leaves it absent, true
 * makes it.
 */
package com.calnobex.dashcam;

import android.os.Environment;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.helper.DateUtils;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorageAndDateTest extends AppTestCase {

    @Test
    public void deviceFoldersFollowTheStoredMac() {
        AppApplication app = AppApplication.getInstance();
        StorageDirs dirs = StorageDirs.getInstance();
        // The app folder is the parent of the external cache folder plus acme/acmeapp, so the
        // expected paths follow Robolectric's storage layout rather than a fixed root.
        String appDir = app.getExternalCacheDir().getParent() + "/acme/acmeapp";
        assertEquals(appDir + "/Cache/demo20180116.mp4", dirs.getDemoVideoPath());

        // For example, aa:bb:cc:00:11:22 becomes the folder AABBCC001122.
        app.getPreferences().putString("device_mac", "aa:bb:cc:00:11:22");
        assertEquals(appDir + "/Devices/AABBCC001122/Tracks", dirs.getTracksDir(false));
        assertFalse(new File(dirs.getTracksDir(false)).exists());
        assertTrue(new File(dirs.getMovieThumbDir(true)).isDirectory());

        // A short value is used as it stands: 11:22 gives the folder 1122, with no check on its
        // length.
        app.getPreferences().putString("device_mac", "11:22");
        assertEquals(appDir + "/Devices/1122/Albums/EMR", dirs.getEmrAlbumDir(false));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/acmeapp", dirs.getSdcardAppDir());
    }

    @Test
    public void clockTimesConvertToTwelveHours() {
        // Hours and minutes need not be padded: 0:5 is hour 0, minute 5, so 12:05AM. A seconds
        // argument of -1 leaves seconds out, while 9 adds :09, so 13:7 gives 1:07:09PM.
        assertEquals("12:05AM", DateUtils.to12HourClock("0:5", -1));
        assertEquals("12:30PM", DateUtils.to12HourClock("12:30", -1));
        assertEquals("1:07:09PM", DateUtils.to12HourClock("13:7", 9));
    }

    @Test
    public void elapsedTimeIsWholeMinutesWithAOneMinuteFloor() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // The result is whole minutes with an m. For example, 10:00 to 11:30 gives 90m. A
        // 20-second gap still gives 1m, and a start that does not fit the pattern gives an empty
        // string.
        assertEquals("90m", DateUtils.formatElapsedTime("2021-03-07 10:00:00", "2021-03-07 11:30:00", pattern));
        assertEquals("120m", DateUtils.formatElapsedTime("2021-03-07 10:00:00", "2021-03-07 12:00:00", pattern));
        assertEquals("1m", DateUtils.formatElapsedTime("2021-03-07 10:00:00", "2021-03-07 10:00:20", pattern));
        assertEquals("", DateUtils.formatElapsedTime("yesterday", "2021-03-07 10:00:00", pattern));
    }

    @Test
    public void displayDatesUseTheLocalizedNames() {
        // This call takes a date with slashes. A null input gives an empty string, and so does a
        // dash-separated date passed with a second argument of 5.
        assertEquals("March 7 - Sunday", DateUtils.formatDisplayDate("2021/03/07 14:05:09", 1));
        assertEquals("", DateUtils.formatDisplayDate(null, 1));
        assertEquals("", DateUtils.formatDisplayDate("2021-03-07 14:05:09", 5));
        assertEquals("2021-03-07 14:05", DateUtils.removeSeconds("2021-03-07 14:05:09"));
    }
}

/*
 * Drives the settings screen end to end through the main screen's Device tab, My Devices and
 * device management, and checks each setting against what the dashcam server receives. The static
 * helpers are shared with DeviceSettingsRulesTest. tap paces clicks, next waits for and builds the
 * started screen, tapRow clicks a list row, answer reads and dismisses the result dialog, and
 * openSettings waits until the settings screen has read the dashcam.
 */
package com.calnobex.dashcam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetOptionActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetRecTimeActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetResolutionActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetScreenProtectActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetSensorActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetWaterMarkActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetWifiNameActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetWifiPwdActivity;
import com.calnobex.dashcam.UI.Device.DevicePlayActivity;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceActivity;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceManagementActivity;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the dashcam's settings from its settings screen, reached from the Device tab.
 */
public class DeviceSettingsTest extends AppTestCase {

    /**
     * Taps as a user does: never within half a second of the last tap.
     */
    static void tap(View view) throws InterruptedException {
        // Sleeping before the click keeps any two taps in a row at least 600 ms apart, which
        // clears the half-second limit.
        Thread.sleep(600);
        view.performClick();
    }

    /**
     * Builds the next screen of that class that the activity starts.
     */
    static <A extends Activity> A next(final Activity from, final Class<A> screen) throws Exception {
        // getNextStartedActivity removes each intent it returns, so intents for other classes are
        // dropped while waiting. The one-element array lets the lambda hand back the match.
        // Building from the found intent passes its extras to the new screen, and setup runs it
        // through create, start and resume.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /**
     * Layout is forced here for the same reason as the rows helper: otherwise the row's view
     * holder is not bound and is null.
     */
    static void tapRow(Activity screen, int list, int row) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        tap(rows.findViewHolderForAdapterPosition(row).itemView);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the success or failure notice and returns its title; OK closes it.
     */
    static String answer() throws Exception {
        // ProgressDialog is a subclass of AlertDialog. Without the exclusion, the spinner shown
        // during the request would be taken as the result. The title is read through the shadow,
        // and the positive button closes the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String title = String.valueOf(shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return title;
    }

    /**
     * The settings screen with the values it read from the dashcam.
     */
    static DeviceSetActivity openSettings(Activity from) throws Exception {
        // The record-time row turns VISIBLE only once the dashcam's values are loaded; with no
        // dashcam it stays GONE.
        DeviceSetActivity settings = next(from, DeviceSetActivity.class);
        waitFor(() -> settings.findViewById(R.id.ll_deviceset_rectime).getVisibility() == View.VISIBLE);
        return settings;
    }

    @Test
    public void recordTimeResolutionAndWifiNameChangeFromMyDevices() throws Exception {
        startDashcam();
        // The SSID is given in quotes, and location permissions are granted before the main screen
        // is built.
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The tab drops a name lookup that follows the last tap of an earlier test too closely.
        Thread.sleep(600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain click is used here because the 600 ms sleep has just happened.
        main.findViewById(R.id.tab_device).performClick();
        // The tab's type name reads "Dashcam" only after the name lookup has finished.
        waitFor(() -> "Dashcam".equals(text(main, R.id.tv_device_typename)));
        tap(main.findViewById(R.id.btn_device_enter));
        // This asserts that the enter button opens the play screen. The next tap is still made on
        // the main screen.
        next(main, DevicePlayActivity.class);
        tap(main.findViewById(R.id.ll_device_titleright));
        MyDeviceActivity devices = next(main, MyDeviceActivity.class);
        ListView list = devices.findViewById(R.id.lv_mydevice);
        // A click on item 0, with a view from the adapter, opens the first listed device.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MyDeviceManagementActivity management = next(devices, MyDeviceManagementActivity.class);
        tap(management.findViewById(R.id.ll_mydevice_management));
        DeviceSetActivity settings = openSettings(management);
        assertEquals("3 min", text(settings, R.id.tv_deviceset_rectime));

        tap(settings.findViewById(R.id.ll_deviceset_rectime));
        // Row 2 is "5 min", sent as option index "5".
        tapRow(next(settings, DeviceSetRecTimeActivity.class), R.id.rv_deviceset_rectime, 2);
        assertEquals("Saved", answer());
        waitFor(() -> "5 min".equals(text(settings, R.id.tv_deviceset_rectime)));
        assertEquals("5", dashcam.getSetting("rec_time"));

        tap(settings.findViewById(R.id.ll_deviceset_resolution));
        // Row 1 sends resolution "1", and the settings screen then shows "1080P".
        tapRow(next(settings, DeviceSetResolutionActivity.class), R.id.rv_deviceset_resolution, 1);
        answer();
        waitFor(() -> "1080P".equals(text(settings, R.id.tv_deviceset_resolution)));
        assertEquals("1", dashcam.getSetting("resolution"));

        tap(settings.findViewById(R.id.ll_deviceset_wifiname));
        DeviceSetWifiNameActivity wifiName = next(settings, DeviceSetWifiNameActivity.class);
        assertEquals("Dashcam_01", text(wifiName, R.id.et_deviceset_wifiname));
        ((EditText) wifiName.findViewById(R.id.et_deviceset_wifiname)).setText("Garage_cam");
        tap(wifiName.findViewById(R.id.btn_save));
        answer();
        waitFor(() -> "Garage_cam".equals(text(settings, R.id.tv_deviceset_wifiname)));
        // The new name is also stored in the app's "wifi_name" preference.
        assertEquals("Garage_cam", AppApplication.getInstance().getPreferences().getString("wifi_name"));

        // The dashcam takes 8 to 63 characters; the page lets a longer one through to it.
        tap(settings.findViewById(R.id.ll_deviceset_wifipwd));
        DeviceSetWifiPwdActivity password = next(settings, DeviceSetWifiPwdActivity.class);
        ((EditText) password.findViewById(R.id.et_deviceset_wifipwd)).setText(new String(new char[64]).replace('\0', 'a'));
        tap(password.findViewById(R.id.btn_save));
        assertEquals("Failed, please try again", answer());
        assertFalse(password.isFinishing());
        assertEquals("12345678", dashcam.getSetting("password"));
    }

    @Test
    public void eachOtherSettingReachesTheDashcam() throws Exception {
        startDashcam();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSetActivity.start(caller, null);
        DeviceSetActivity settings = openSettings(caller);
        // Each entry holds the settings row to open, that page's list and the row position to tap.
        // screens, names and sent are parallel to it by index. For example, entry 1 taps G-sensor
        // row 0 ("High"), and the dashcam must receive gsensor "3".
        int[][] changes = {
                {R.id.ll_deviceset_screensave, R.id.rv_deviceset_screensave, 2},
                {R.id.ll_deviceset_sensor, R.id.rv_deviceset_sensor, 0},
                {R.id.ll_deviceset_watermark, R.id.rv_deviceset_watermark, 2},
                {R.id.ll_deviceset_frequency, R.id.rv_deviceset_frequency, 1},
                {R.id.ll_deviceset_fatigue, R.id.rv_deviceset_waring, 3},
                {R.id.ll_deviceset_shutdown, R.id.rv_deviceset_equitment, 1},
                {R.id.ll_deviceset_language, R.id.rv_deviceset_eqla, 4}};
        Class<?>[] screens = {DeviceSetScreenProtectActivity.class, DeviceSetSensorActivity.class, DeviceSetWaterMarkActivity.class,
                DeviceSetOptionActivity.class, DeviceSetOptionActivity.class, DeviceSetOptionActivity.class, DeviceSetOptionActivity.class};
        String[] names = {"screen_saver", "gsensor", "watermark", "frequency", "fatigue_driving", "auto_shutdown", "language"};
        String[] sent = {"2", "3", "2", "1", "3", "1", "4"};
        for (int i = 0; i < changes.length; i++) {
            tap(settings.findViewById(changes[i][0]));
            // asSubclass turns the Class<?> into a Class of Activity, which next's type parameter
            // needs.
            Activity screen = next(settings, screens[i].asSubclass(Activity.class));
            tapRow(screen, changes[i][1], changes[i][2]);
            assertEquals("Saved", answer());
            // The setting name is the assertion message, so a failure names the setting.
            assertEquals(names[i], sent[i], dashcam.getSetting(names[i]));
        }
        // Language row 4 was sent as "4" above, and the settings screen is then expected to show
        // "French".
        waitFor(() -> "French".equals(text(settings, R.id.tv_deviceset_language)));

        tap(settings.findViewById(R.id.ll_deviceset_name));
        DeviceSetOptionActivity name = next(settings, DeviceSetOptionActivity.class);
        ((EditText) name.findViewById(R.id.et_deviceset_devicename)).setText("Garage_cam");
        tap(name.findViewById(R.id.btn_save));
        answer();
        assertEquals("Garage_cam", dashcam.getSetting("name"));

        tap(settings.findViewById(R.id.ll_deviceset_info));
        DeviceSetOptionActivity info = next(settings, DeviceSetOptionActivity.class);
        // The info page shows the values the dashcam reports: model, firmware version, and a
        // storage line ending "free of 29.7 GB".
        assertEquals("P010201", text(info, R.id.tv_deviceset_devicenum));
        assertEquals("2.1.0", text(info, R.id.tv_deviceset_firmversion));
        assertTrue(text(info, R.id.tv_deviceset_storage).endsWith("free of 29.7 GB"));
    }
}

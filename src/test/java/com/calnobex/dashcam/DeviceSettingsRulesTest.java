/*
 * Checks the rules behind the dashcam settings pages. Row positions must turn into the right
 * option values for the dashcam, the Wi-Fi name and password forms must enable Save only for new
 * valid input, and a failed request must leave the page open with its old choice. It reuses the
 * tap, navigation and dialog helpers from DeviceSettingsTest, and it starts the dashcam server
 * first because the settings screen reads its values from it.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetRecTimeActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetResolutionActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetSensorActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetWifiNameActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetWifiPwdActivity;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetWifiPwdConfActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.calnobex.dashcam.DeviceSettingsTest.answer;
import static com.calnobex.dashcam.DeviceSettingsTest.next;
import static com.calnobex.dashcam.DeviceSettingsTest.openSettings;
import static com.calnobex.dashcam.DeviceSettingsTest.tap;
import static com.calnobex.dashcam.DeviceSettingsTest.tapRow;
import static com.calnobex.dashcam.DeviceSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeviceSettingsRulesTest extends AppTestCase {

    /**
     * A bare set-up Activity launches the settings screen with a null second argument.
     * openSettings then waits until the values read from the dashcam are shown, so the dashcam
     * must already be running.
     */
    private static DeviceSetActivity settings() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSetActivity.start(caller, null);
        return openSettings(caller);
    }

    /**
     * The labels of a setting page's rows, a "*" after the checked one.
     */
    private static List<String> rows(Activity screen, int list) {
        // Measuring and laying out at 480x2000 makes the RecyclerView bind a view holder for every
        // row. Without this, findViewHolderForAdapterPosition returns null. A row counts as
        // checked when its check view is VISIBLE.
        RecyclerView rows = screen.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            boolean checked = row.findViewById(R.id.tv_option_check).getVisibility() == View.VISIBLE;
            labels.add(((TextView) row.findViewById(R.id.tv_option_name)).getText() + (checked ? "*" : ""));
        }
        return labels;
    }

    /**
     * Null leaves the field as it is, to test the page's starting state. Whether saving is allowed
     * is read from the Save button's clickable flag.
     */
    private static boolean canSave(Activity screen, int input, String text) {
        if (text != null) {
            ((EditText) screen.findViewById(input)).setText(text);
        }
        return screen.findViewById(R.id.btn_save).isClickable();
    }

    @Test
    public void rowsMapToTheDashcamsOptionIndexes() throws Exception {
        startDashcam();
        DeviceSetActivity settings = settings();
        // Record time offers indexes 0, 1, 3, 5 and is at 3: index 0 gets no row.
        tap(settings.findViewById(R.id.ll_deviceset_rectime));
        Activity recordTime = next(settings, DeviceSetRecTimeActivity.class);
        assertEquals("[1 min, 3 min*, 5 min]", rows(recordTime, R.id.rv_deviceset_rectime).toString());
        // Row 0 is "1 min", and the dashcam receives "1", its option index, not the row position.
        tapRow(recordTime, R.id.rv_deviceset_rectime, 0);
        answer();
        assertEquals("1", dashcam.getSetting("rec_time"));
        waitFor(() -> "1 min".equals(text(settings, R.id.tv_deviceset_rectime)));
        // A dashcam that takes positions gets the row itself.
        AppApplication.getInstance().setConnectionMode(ConnectType.POSITION_INDEXED);
        tap(settings.findViewById(R.id.ll_deviceset_rectime));
        recordTime = next(settings, DeviceSetRecTimeActivity.class);
        tapRow(recordTime, R.id.rv_deviceset_rectime, 0);
        answer();
        assertEquals("0", dashcam.getSetting("rec_time"));
        AppApplication.getInstance().setConnectionMode(ConnectType.DEFAULT);

        // G-sensor is listed from high to never; it is at 2 (medium).
        tap(settings.findViewById(R.id.ll_deviceset_sensor));
        Activity sensor = next(settings, DeviceSetSensorActivity.class);
        assertEquals("[High, Medium*, Low, Off]", rows(sensor, R.id.rv_deviceset_sensor).toString());
        // Row 3 ("Off") sends "0", so the rows run opposite to the values the dashcam stores.
        tapRow(sensor, R.id.rv_deviceset_sensor, 3);
        answer();
        assertEquals("0", dashcam.getSetting("gsensor"));

        // Outside Wi-Fi mode a resolution shows as size and frame rate; the current one sends nothing.
        tap(settings.findViewById(R.id.ll_deviceset_resolution));
        Activity resolution = next(settings, DeviceSetResolutionActivity.class);
        assertEquals("[2560x1440/30fps*, 1920x1080/60fps, 1280x720/30fps]", rows(resolution, R.id.rv_deviceset_resolution).toString());
        // Clearing the dialog record means any dialog seen afterwards came from this tap. The 300
        // ms pause gives a request time to start, so no dialog and an open page show that choosing
        // the current resolution sends nothing.
        ShadowDialog.reset();
        tapRow(resolution, R.id.rv_deviceset_resolution, 0);
        Thread.sleep(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(resolution.isFinishing());
    }

    @Test
    public void wifiNameAndPasswordMustBeNewAndValid() throws Exception {
        startDashcam();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The result starts as "none", so a later null proves that backing out called the callback
        // with null. It is reset to "none" before the second back press.
        final Object[] result = {"none"};
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object data) {
                result[0] = data;
            }
        };
        DeviceSetWifiNameActivity.start(caller, "Dashcam_01", callback);
        Activity name = next(caller, DeviceSetWifiNameActivity.class);
        // The assertions expect these name rules: the unchanged starting name can't be saved, a
        // space is refused, an underscore is allowed, and the current name "Dashcam_01" is
        // refused.
        assertFalse(canSave(name, R.id.et_deviceset_wifiname, null));
        assertFalse(canSave(name, R.id.et_deviceset_wifiname, "my cam"));
        assertTrue(canSave(name, R.id.et_deviceset_wifiname, "my_cam"));
        assertFalse(canSave(name, R.id.et_deviceset_wifiname, "Dashcam_01"));
        name.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(result[0]);
        // A longer name is cut to 17 characters, which counts as a change.
        DeviceSetWifiNameActivity.start(caller, "Dashcam_0123456789", callback);
        name = next(caller, DeviceSetWifiNameActivity.class);
        assertEquals("Dashcam_012345678", text(name, R.id.et_deviceset_wifiname));
        assertTrue(canSave(name, R.id.et_deviceset_wifiname, null));
        // Without a current name, any valid one may be saved.
        DeviceSetWifiNameActivity.start(caller, null, callback);
        name = next(caller, DeviceSetWifiNameActivity.class);
        assertTrue(canSave(name, R.id.et_deviceset_wifiname, "my_cam"));

        // The assertions expect these password rules: the unchanged starting value can't be saved;
        // "1234567" is too short at 7 characters; "1234567!" is refused for its "!"; "12345678a"
        // is accepted.
        DeviceSetWifiPwdActivity.start(caller, "12345678", callback);
        Activity password = next(caller, DeviceSetWifiPwdActivity.class);
        assertFalse(canSave(password, R.id.et_deviceset_wifipwd, null));
        assertFalse(canSave(password, R.id.et_deviceset_wifipwd, "1234567"));
        assertFalse(canSave(password, R.id.et_deviceset_wifipwd, "1234567!"));
        assertTrue(canSave(password, R.id.et_deviceset_wifipwd, "12345678a"));
        result[0] = "none";
        password.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(result[0]);

        // The form with a confirmation field refuses the password the app last set.
        AppApplication.getInstance().getPreferences().putString("wifi_pwd", "abcdefgh");
        DeviceSetWifiPwdConfActivity.start(caller, callback);
        Activity confirm = next(caller, DeviceSetWifiPwdConfActivity.class);
        ((EditText) confirm.findViewById(R.id.et_deviceset_wifipwdconf)).setText("abcdefgh");
        assertFalse(canSave(confirm, R.id.et_deviceset_wifipwdconf_re, "abcdefgX"));
        ((EditText) confirm.findViewById(R.id.et_deviceset_wifipwdconf)).setText("abc");
        assertFalse(canSave(confirm, R.id.et_deviceset_wifipwdconf_re, "abc"));
        ((EditText) confirm.findViewById(R.id.et_deviceset_wifipwdconf)).setText("abcdefgh");
        assertTrue(canSave(confirm, R.id.et_deviceset_wifipwdconf_re, "abcdefgh"));
        tap(confirm.findViewById(R.id.btn_save));
        assertEquals(confirm.getString(R.string.device_wifi_modified_error), ShadowToast.getTextOfLatestToast());
        assertEquals("12345678", dashcam.getSetting("password"));
    }

    @Test
    public void anUnreachableDashcamFailsAndKeepsThePageOpen() throws Exception {
        startDashcam();
        DeviceSetActivity settings = settings();
        tap(settings.findViewById(R.id.ll_deviceset_sensor));
        Activity sensor = next(settings, DeviceSetSensorActivity.class);
        // Stopping the server after the page has opened makes the request fail. The failure notice
        // appears, the page stays open, and "Medium" is still the checked row.
        dashcam.stop();
        tapRow(sensor, R.id.rv_deviceset_sensor, 0);
        assertEquals("Failed, please try again", answer());
        assertFalse(sensor.isFinishing());
        assertEquals("[High, Medium*, Low, Off]", rows(sensor, R.id.rv_deviceset_sensor).toString());

        // A second settings screen opened while the dashcam is stopped shows the disconnected
        // toast and keeps the record-time row GONE. This is the state openSettings waits to see
        // change.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSetActivity.start(caller, null);
        DeviceSetActivity offline = next(caller, DeviceSetActivity.class);
        waitFor(() -> settings.getString(R.string.device_disconnected).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, offline.findViewById(R.id.ll_deviceset_rectime).getVisibility());
    }
}

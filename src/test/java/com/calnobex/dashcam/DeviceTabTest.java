/*
 * Drives the Device tab of MainActivity and the screens it opens under Robolectric. Each test
 * first sets up the dashcam server, Wi-Fi and web API, then builds activities and waits on
 * conditions. Navigation is followed by popping the started intents with started() and building
 * the next screen from the intent found, so each screen gets the extras its caller gave.
 * openDeviceTab and tap keep actions 600 ms apart because the tab drops taps that come sooner.
 */
package com.calnobex.dashcam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DevicePlayActivity;
import com.calnobex.dashcam.UI.Device.DeviceProductDetailActivity;
import com.calnobex.dashcam.UI.Device.DeviceTestFailedActivity;
import com.calnobex.dashcam.UI.Device.DeviceTestingActivity;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTabTest extends AppTestCase {

    private MainActivity openDeviceTab() throws InterruptedException {
        // The tab drops a name lookup that follows the last tap of an earlier test too closely.
        Thread.sleep(600);
        // The location permissions are granted before the activity is built, so the tab's setup
        // already finds them; on Android the connected Wi-Fi's name is readable only with location
        // access.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_device).performClick();
        return main;
    }

    /**
     * The tab ignores a tap that follows its own last action within half a second, as a user's
     * finger never does.
     */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /**
     * Returns a condition for waitFor that pops one started intent per call and keeps the first
     * one for the given screen in found[0]; intents for other screens are consumed and lost.
     * Because found[0] outlives each call, the condition stays true once met, and the caller reads
     * the intent from the array.
     */
    private static Callable<Boolean> started(final Activity from, final Class<?> screen, final Intent[] found) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
                return found[0] != null;
            }
        };
    }

    @Test
    public void connectedDashcamShowsItsNameAndEntersLiveView() throws Exception {
        startDashcam().setDeviceName("Garage cam");
        // The SSID is wrapped in quotes the way WifiInfo reports it, and the BSSID is lowercase;
        // the preference check below upper-cases the stored value, so either case matches.
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        final MainActivity main = openDeviceTab();
        // The device name arrives asynchronously, so the test waits until the label shows it
        // rather than reading it once.
        waitFor(() -> "Garage cam".equals(((TextView) main.findViewById(R.id.tv_device_typename)).getText().toString()));
        // While the dashcam is connected, the diagnosis entry stays hidden; the silent-dashcam
        // test waits for it to appear.
        assertEquals(View.GONE, main.findViewById(R.id.ll_device_test).getVisibility());

        // The dashcam stops recording, and the app reads it before live view opens.
        Thread stop = new Thread(() -> {
            DeviceApi.stopRecord();
            DeviceManager.getInstance().isConnectedToDevice();
        });
        // The thread is joined before the tap, so the record state is settled before live view
        // reads it; the Start label asserted below holds only because recording was stopped here.
        stop.start();
        stop.join();
        tap(main.findViewById(R.id.btn_device_enter));
        Intent[] play = new Intent[1];
        waitFor(started(main, DevicePlayActivity.class, play));
        // The stored device_mac must equal the joined BSSID, ignoring case.
        assertEquals("AA:BB:CC:DD:EE:01", AppApplication.getInstance().getPreferences().getString("device_mac").toUpperCase());

        final Activity live = Robolectric.buildActivity(DevicePlayActivity.class, play[0]).setup().get();
        // String.valueOf turns a still-null video path into "null", so the condition is false
        // instead of throwing while the stream is set up; the stream is expected on a loopback
        // HTTP address.
        waitFor(() -> String.valueOf(shadowOf((VideoView) live.findViewById(R.id.vv_deviceplay)).getVideoPath()).startsWith("http://127.0.0.1:"));
        assertEquals(live.getString(R.string.device_record_start), ((TextView) live.findViewById(R.id.btn_deviceplay_record)).getText().toString());

        // What the dashcam confirms from live view shows when live view is left and opened again.
        Activity shown = live;
        // There are two rounds, Stop then Start: each tap waits for the label to flip, then Back
        // closes the screen and a fresh one built from the same intent must open showing that
        // label.
        for (int text : new int[] {R.string.device_record_stop, R.string.device_record_start}) {
            final TextView record = shown.findViewById(R.id.btn_deviceplay_record);
            record.performClick();
            waitFor(() -> record.getText().toString().equals(live.getString(text)));
            shown.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            shown = Robolectric.buildActivity(DevicePlayActivity.class, play[0]).setup().get();
            assertEquals(live.getString(text), ((TextView) shown.findViewById(R.id.btn_deviceplay_record)).getText().toString());
        }
    }

    @Test
    public void silentDashcamShowsDisconnectedAndTheDiagnosisFails() throws Exception {
        api = startApi();
        // The dashcam is stopped while the phone still reports its Wi-Fi, so the app sees the
        // right network but gets no answer.
        startDashcam().stop();
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        final MainActivity main = openDeviceTab();
        // The diagnosis entry appearing is the sign that the tab has found no dashcam.
        waitFor(() -> main.findViewById(R.id.ll_device_test).getVisibility() == View.VISIBLE);

        tap(main.findViewById(R.id.ll_device_test));
        Intent[] testing = new Intent[1];
        waitFor(started(main, DeviceTestingActivity.class, testing));
        // The testing screen runs the diagnosis by itself and moves on to the failure screen
        // without a tap.
        Activity test = Robolectric.buildActivity(DeviceTestingActivity.class, testing[0]).setup().get();
        Intent[] failed = new Intent[1];
        waitFor(started(test, DeviceTestFailedActivity.class, failed));
        waitFor(() -> api.getDiagnosisRecords().size() == 1);
        // The report sent to the web API must carry, as diagnosisResult, the same code the failure
        // screen got in extra_test_result; the default 0 applies only if that extra is absent.
        assertTrue(api.getDiagnosisRecords().get(0).contains("\"diagnosisResult\":\"" + failed[0].getIntExtra("extra_test_result", 0) + "\""));
    }

    @Test
    public void diagnosisPassesWhileTheDashcamAnswers() throws Exception {
        startDashcam();
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        // Built without an intent, the testing screen still runs the diagnosis and shows the OK
        // status while the dashcam answers.
        final Activity test = Robolectric.buildActivity(DeviceTestingActivity.class).setup().get();
        waitFor(() -> test.getString(R.string.device_test_ok).equals(((TextView) test.findViewById(R.id.tv_devicetesting_status)).getText().toString()));
    }

    @Test
    public void learnMoreOpensTheProductDetail() throws Exception {
        // No dashcam or Wi-Fi is set up, and the learn-more link opens the detail anyway.
        MainActivity main = openDeviceTab();
        tap(main.findViewById(R.id.tv_device_learnmore));
        Intent[] detail = new Intent[1];
        waitFor(started(main, DeviceProductDetailActivity.class, detail));
        ProductBean product = (ProductBean) detail[0].getSerializableExtra("extra_product");
        Activity screen = Robolectric.buildActivity(DeviceProductDetailActivity.class, detail[0]).setup().get();
        // The detail screen must show the name of the product passed to it in extra_product.
        assertEquals(product.getName(), ((TextView) screen.findViewById(R.id.tv_devicedetail_name)).getText().toString());
    }
}

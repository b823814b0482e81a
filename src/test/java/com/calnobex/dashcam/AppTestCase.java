/*
 * Base class for the app's Robolectric tests. Before each test it marks external storage as
 * mounted. After each test it clears the static singletons, disconnects DeviceManager and stops
 * any servers the test started. startDashcam and startApi run local HTTP servers on a free port
 * and point the app's static base URLs at them, so a test must call them before any code reads
 * those URLs. joinWifi fakes the phone's network, and waitFor polls for asynchronous results.
 */
package com.calnobex.dashcam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.config.constants.DeviceConstants;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.stubs.api.ApiServer;
import com.calnobex.stubs.dashcam.DashcamServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone has its storage mounted. Robolectric gives each test a new Application but keeps
 * static fields, so the storage paths, preference store and database opened on one test's
 * Application and the dashcam connection are dropped after it. Tests that need them start the dashcam stand-in and the web-API
 * replacement on this machine and join the phone to the dashcam's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * These are set only by startDashcam and startApi, and stay null when a test doesn't start a
     * server, which the teardown checks.
     */
    protected DashcamServer dashcam;
    protected ApiServer api;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void forgetStoragePaths() throws Exception {
        // PreferenceUtils and AppDataManager are cleared by reflection through a static field that
        // must be named "instance". If that field is renamed, every test fails in teardown with
        // NoSuchFieldException. With the fields nulled, the next test's getInstance calls build
        // new objects on the new Application.
        StorageDirs.instance = null;
        for (Class<?> singleton : new Class<?>[]{PreferenceUtils.class, AppDataManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // This runs after every test, whether or not a dashcam was started, so no connection
        // carries over into the next test.
        DeviceManager.getInstance().disconnect();
        if (dashcam != null) {
            dashcam.stop();
        }
        if (api != null) {
            api.stop();
        }
    }

    protected DashcamServer startDashcam() throws Exception {
        dashcam = new DashcamServer();
        DeviceConstants.BASE_URL = "http://127.0.0.1:" + dashcam.start(0);
        return dashcam;
    }

    protected ApiServer startApi() throws Exception {
        api = new ApiServer();
        String base = "http://127.0.0.1:" + api.start(0) + "/";
        ConstantService.BASE_URL = base;
        ApiConstants.HELP_BASE_URL = base + "help/";
        return api;
    }

    /**
     * Puts the phone on a Wi-Fi network, as the system's Wi-Fi settings would.
     */
    protected void joinWifi(String ssid, String bssid) {
        Context app = AppApplication.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi. The SSID is stored exactly as given,
        // so callers pass it wrapped in double quotes.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Lets the main looper (its clock moving with real time) and the app's worker threads run
     * until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper 50 ms and then sleeps 50 ms, so 300 rounds give up
        // after about 30 seconds. The final assert checks once more, so a condition that becomes
        // true during the last sleep still passes.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}

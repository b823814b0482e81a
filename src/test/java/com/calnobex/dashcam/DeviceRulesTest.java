/*
 * Checks device rules the app decides from stored or reported data: which picture each model code
 * gets, which stored firmware allows large SD cards, which codes the connection check returns, and
 * how reported firmware compares with the supported versions in the relation table. The helpers
 * first store a device record with its MAC preference, or wait for an asynchronous callback, and
 * then read the rule under test.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.device.connection.DialogHelper;
import com.calnobex.dashcam.device.connection.UpdateRelationManager;
import com.calnobex.dashcam.model.device.DeviceModelTable;
import com.calnobex.stubs.dashcam.DashcamServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceRulesTest extends AppTestCase {

    @Test
    public void everyListedModelCodeShowsItsTypePicture() {
        DeviceModelTable table = DeviceModelTable.getInstance();
        // getCodes maps a type key to a comma-separated list of codes, and every code must resolve
        // to that type's preview image. The code is passed as the assertion message so a failure
        // names it. A null code must give 0.
        for (Map.Entry<Integer, String> type : table.getCodes().entrySet()) {
            for (String code : type.getValue().split(",")) {
                assertEquals(code, (int) table.getPreviewImages().get(type.getKey()), table.getDeviceImage(code));
            }
        }
        assertEquals(0, table.getDeviceImage(null));
    }

    /**
     * Every call uses the same MAC and stores it as "device_mac", so the lookup finds the record
     * saved most recently.
     */
    private static void storeDevice(String model, String versionIn) {
        DeviceInfoBean device = new DeviceInfoBean();
        device.mac = "AA:BB:CC:DD:EE:02";
        device.fwInfoBean = new CoDeviceHFWInfoBean();
        device.fwInfoBean.deviceNum = model;
        device.fwInfoBean.firmVersionIn = versionIn;
        AppDataManager.getInstance(AppApplication.getInstance()).saveDeviceInfo(device);
        AppApplication.getInstance().getPreferences().putString("device_mac", device.mac);
    }

    @Test
    public void largeSdCardsNeedTheModelsFirmware() {
        Context app = AppApplication.getInstance();
        // The assertions expect these limits: P010203 needs firmVersionIn 4416 or higher (4415
        // fails, 4416 passes); P010204 passes at 4352; P010209 passes at any version, even "1";
        // P010201 fails even at 9999.
        storeDevice("P010203", "4415");
        assertFalse(DialogHelper.supportsLargeSdCard(app));
        storeDevice("P010203", "4416");
        assertTrue(DialogHelper.supportsLargeSdCard(app));
        storeDevice("P010204", "4352");
        assertTrue(DialogHelper.supportsLargeSdCard(app));
        storeDevice("P010209", "1");
        assertTrue(DialogHelper.supportsLargeSdCard(app));
        storeDevice("P010201", "9999");
        assertFalse(DialogHelper.supportsLargeSdCard(app));
    }

    private static int checkConnection() throws Exception {
        // MIN_VALUE means no result has arrived yet. An AtomicInteger lets the callback set the
        // value from another thread while waitFor reads it.
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        DeviceConnectionMonitor.getInstance().checkConnectionAsync(new DeviceConnectionMonitor.ConnectionCallback() {
            @Override
            public void onResult(int code) {
                result.set(code);
            }
        });
        waitFor(() -> result.get() != Integer.MIN_VALUE);
        return result.get();
    }

    @Test
    public void connectionCheckCodes() throws Exception {
        // With no active network the check gives 101. Once the dashcam server runs and the phone
        // is on its Wi-Fi, it gives 100.
        shadowOf((ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(101, checkConnection());
        startDashcam();
        joinWifi("\"Dashcam_02\"", "aa:bb:cc:dd:ee:02");
        assertEquals(100, checkConnection());
    }

    @Test
    public void firmwareIsComparedWithTheSupportedVersions() throws Exception {
        DashcamServer dashcam = startDashcam();
        AppDataManager data = AppDataManager.getInstance(AppApplication.getInstance());
        // Two supported versions are stored for P010201: 2.1.0 and 2.0.5. The firmware cases below
        // expect these results: 2.0.5 is listed, so VALID; 2.2.0 is above both, so HIGH; 2.0.1 is
        // below both, so LOW; 2.0.7 lies between them but is not listed, so LOW.
        data.insertRelationInfo("P010201", "P010201", "2.1.0", "2.0");
        data.insertRelationInfo("P010201", "P010201", "2.0.5", "2.0");
        // The Activity is only created, not set up, because the manager just needs it as its two
        // constructor arguments.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UpdateRelationManager relation = new UpdateRelationManager(activity, activity);
        dashcam.setFirmware("P010201", "F010201", "2.0.5", "4400");
        assertEquals(UpdateRelationManager.UPDATE_RELATION_VALID, relation.isNewestFirmWareInfo());
        dashcam.setFirmware("P010201", "F010201", "2.2.0", "4500");
        assertEquals(UpdateRelationManager.UPDATE_RELATION_HIGH_VERSION, relation.isNewestFirmWareInfo());
        dashcam.setFirmware("P010201", "F010201", "2.0.1", "4300");
        assertEquals(UpdateRelationManager.UPDATE_RELATION_LOW_VERSION, relation.isNewestFirmWareInfo());
        dashcam.setFirmware("P010201", "F010201", "2.0.7", "4410");
        assertEquals(UpdateRelationManager.UPDATE_RELATION_LOW_VERSION, relation.isNewestFirmWareInfo());
        // Number by number, 10.0.0 is newer than 2.1.0.
        dashcam.setFirmware("P010201", "F010201", "10.0.0", "4600");
        assertEquals(UpdateRelationManager.UPDATE_RELATION_HIGH_VERSION, relation.isNewestFirmWareInfo());
    }
}

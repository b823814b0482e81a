/*
 * Tests each Me-tab form rule and version check on its own, reusing MeTabTest's static helpers to
 * open screens, type into fields and read labels. The form tests change one field at a time and
 * watch either the submit control's enabled state or the toast a refused submit shows. The version
 * tests set up the installed, stored and offered versions, then check the comparison result or
 * that the page closes with an up-to-date toast.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.AppUpdateActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionInfoActivity;
import com.calnobex.dashcam.UI.MyCenter.FeedbackActivity;
import com.calnobex.dashcam.UI.MyCenter.UpdateFirmwareActivity;
import com.calnobex.dashcam.UI.RoadBook.PhoneAlbumActivity;
import com.calnobex.dashcam.device.connection.UpdateRelationManager;
import com.calnobex.stubs.dashcam.DashcamServer;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.calnobex.dashcam.MeTabTest.open;
import static com.calnobex.dashcam.MeTabTest.openMe;
import static com.calnobex.dashcam.MeTabTest.started;
import static com.calnobex.dashcam.MeTabTest.text;
import static com.calnobex.dashcam.MeTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the Me tab's jobs rest on: the form checks and the version comparisons.
 */
public class MeRulesTest extends AppTestCase {

    @Test
    public void feedbackNeedsAnEmailTextWithoutEmojiAndAtMostFourPictures() throws Exception {
        // Submit is enabled only while every field passes; each step breaks one field and then
        // restores it, so every assertion tests a single rule.
        Activity feedback = open(openMe(), R.id.tv_me_feedback, FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.ll_title_right);
        type(feedback, R.id.titleEt, "Dark video");
        type(feedback, R.id.describleEt, "Too dark at night.");
        // An address with no dot after the @ is refused.
        type(feedback, R.id.mailboxEt, "driver@example");
        assertFalse(submit.isEnabled());
        type(feedback, R.id.mailboxEt, "driver@example.com");
        assertTrue(submit.isEnabled());
        // The surrogate pair is one emoji appended to the title, and it disables submit.
        type(feedback, R.id.titleEt, "Dark video \uD83D\uDE00");
        assertFalse(submit.isEnabled());
        type(feedback, R.id.titleEt, "Dark video");
        // A single symbol with no surrogate pair in the description also disables submit, so the
        // check covers more than surrogate pairs.
        type(feedback, R.id.describleEt, "Too dark \u2600");
        assertFalse(submit.isEnabled());

        shadowOf(AppApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        View add = feedback.findViewById(R.id.fl_image_add);
        add.performClick();
        Intent album = started(feedback, PhoneAlbumActivity.class);
        // The picker answers with paths joined by @@@: five entries, with /a.png twice. The count
        // stops at 4/4 and the add tile hides.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imgs", "/a.png@@@/b.png@@@/a.png@@@/c.png@@@/d.png"));
        assertEquals("4/4", text(feedback, R.id.tv_image_count));
        assertEquals(View.GONE, add.getVisibility());
        add.performClick();
        // With four pictures held, a tap on the hidden tile starts nothing.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        // Deleting one picture frees a slot, which gives 3/4 and brings the add tile back.
        feedback.findViewById(R.id.img_delete_2).performClick();
        assertEquals("3/4", text(feedback, R.id.tv_image_count));
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    /**
     * Types a bad value, submits and waits for that field's toast, then types the good value back,
     * so the next check starts from a valid form.
     */
    private static void refused(Activity form, int field, String bad, String good, int message) throws Exception {
        type(form, field, bad);
        form.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> ShadowToast.showedToast(form.getString(message)));
        type(form, field, good);
    }

    /**
     * The dashcam is away: the form still reaches the web API, and says "no network" only when
     * the web API does not answer.
     */
    @Test
    public void warrantyFormChecksEachFieldAndTheWebApi() throws Exception {
        api = startApi();
        startDashcam().stop();
        // The phone is on another network, so the dashcam is out of reach and the form has to work
        // from saved data.
        joinWifi("\"Home\"", "aa:bb:cc:dd:ee:99");
        // The device info is saved by hand, so the warranty screen has a dashcam to list without a
        // connection; the model number P010201 fills both number fields.
        DeviceInfoBean device = new DeviceInfoBean();
        device.mac = "AA:BB:CC:DD:EE:03";
        device.fwInfoBean = new CoDeviceHFWInfoBean();
        device.fwInfoBean.deviceNum = device.fwInfoBean.firmDeviceNum = "P010201";
        device.deviceSetInfoBean = new DeviceInfoBean.DeviceSetInfoBean();
        device.deviceSetInfoBean.deviceName = "Garage cam";
        AppDataManager.getInstance(AppApplication.getInstance()).saveDeviceInfo(device);

        Activity form = open(open(openMe(), R.id.tv_me_extension, ExtensionActivity.class), R.id.btn_continue, ExtensionInfoActivity.class);
        type(form, R.id.et_name, "Kim Lee");
        type(form, R.id.et_email, "kim@example.com");
        type(form, R.id.et_phone, "+1 555 010 0199");
        type(form, R.id.et_order, "112-1234567-1234567");
        // All text fields are valid, but continue stays off until a star rating is picked.
        assertFalse(form.findViewById(R.id.btn_continue).isEnabled());
        form.findViewById(R.id.iv_star_three).performClick();
        assertTrue(form.findViewById(R.id.btn_continue).isEnabled());

        refused(form, R.id.et_email, "kim@example", "kim@example.com", R.string.extension_email_error);
        refused(form, R.id.et_phone, "555-01", "+1 555 010 0199", R.string.extension_phone_num_error);
        refused(form, R.id.et_order, "112-1234567", "112-1234567-1234567", R.string.extension_order_num_error);
        // None of the refused submits reached the API: no network toast was shown and no extension
        // was recorded.
        assertFalse(ShadowToast.showedToast("No network connection"));
        assertTrue(api.extension.getExtensions().isEmpty());

        // With the API stopped, a submit of the now valid form shows the network toast.
        api.stop();
        form.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> ShadowToast.showedToast("No network connection"));
    }

    @Test
    public void firmwareVersionsCompareNumberByNumber() throws Exception {
        api = startApi();
        DashcamServer dashcam = startDashcam();
        AppDataManager data = AppDataManager.getInstance(AppApplication.getInstance());
        // The stored firmware versions are 2.9.0 and 2.0.0, and the dashcam reports 2.10.0.
        data.insertRelationInfo("P010201", "P010201", "2.9.0", "2.0");
        data.insertRelationInfo("P010201", "P010201", "2.0.0", "2.0");
        // The activity is only created, not set up, and it is passed as both arguments.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        dashcam.setFirmware("P010201", "F010201", "2.10.0", "4500");
        // Compared number by number, 2.10.0 is above 2.9.0 because 10 > 9, so the result is
        // HIGH_VERSION; compared as text, "2.10.0" would sort below "2.9.0".
        assertEquals(UpdateRelationManager.UPDATE_RELATION_HIGH_VERSION, new UpdateRelationManager(activity, activity).isNewestFirmWareInfo());

        // The web API offers nothing newer than the 2.10.0 the dashcam runs.
        Activity page = open(openMe(), R.id.tv_me_firmware_update, UpdateFirmwareActivity.class);
        // The page closes by itself once it finds nothing to install.
        waitFor(page::isFinishing);
        assertTrue(ShadowToast.showedToast(page.getString(R.string.firmware_up_to_date)));
    }

    @Test
    public void appUpdateClosesWhenTheReleaseIsNotNewer() throws Exception {
        api = startApi();
        // The offered release is written with leading zeros in each part; the page must find it
        // not newer, close and show the up-to-date toast.
        api.appUpdate.setRelease("02.07.02.01", "Fixes", false);
        Activity update = open(openMe(), R.id.tv_me_app_update, AppUpdateActivity.class);
        waitFor(update::isFinishing);
        assertTrue(ShadowToast.showedToast(update.getString(R.string.mycenter_app_up_to_date)));
    }
}

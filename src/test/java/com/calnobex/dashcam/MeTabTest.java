/*
 * Follows each job reached from a Me tab row through to its end, from the settings pickers and
 * help pages to feedback, warranty, updates and auto backup. Shared static helpers, also used by
 * MeRulesTest, open a screen by tapping a view, popping the started intent and building the screen
 * from it. The pickers answer by having the chooser's result copied back into the screen that
 * asked. Tests that need the dashcam start it and connect through connectDashcam before opening
 * any screen, and where server records are checked, the web API is kept in api.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.AboutActivity;
import com.calnobex.dashcam.UI.MyCenter.AgreementActivity;
import com.calnobex.dashcam.UI.MyCenter.AppUpdateActivity;
import com.calnobex.dashcam.UI.MyCenter.ChooseLanguageActivity;
import com.calnobex.dashcam.UI.MyCenter.ChooseUnitActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionInfoActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionSuccessActivity;
import com.calnobex.dashcam.UI.MyCenter.FAQActivity;
import com.calnobex.dashcam.UI.MyCenter.FeedbackActivity;
import com.calnobex.dashcam.UI.MyCenter.HelpCenterActivity;
import com.calnobex.dashcam.UI.MyCenter.PrivacyActivity;
import com.calnobex.dashcam.UI.MyCenter.SettingsActivity;
import com.calnobex.dashcam.UI.MyCenter.UpdateFirmwareActivity;
import com.calnobex.dashcam.UI.RoadBook.PhoneAlbumActivity;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.stubs.api.HelpEndpoints;
import com.calnobex.stubs.dashcam.DashcamServer;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's jobs, each reached from its row.
 */
public class MeTabTest extends AppTestCase {
    /**
     * The path is relative, so it resolves against the working directory of the test run; the
     * file's bytes are later compared with what the server received.
     */
    private static final String PICTURE = "src/main/res/drawable-nodpi/help_install_step1.png";

    /**
     * Builds a new MainActivity and switches to the Me tab, with no wait before the tap.
     */
    static MainActivity openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        return main;
    }

    /**
     * The next screen of that class that the activity starts.
     */
    static Intent started(final Activity from, final Class<?> screen) throws Exception {
        // The one-element array lets the condition keep a match across polls. Started intents of
        // other classes are popped and dropped, so nothing else should read that activity's
        // started intents while this runs.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Taps a view and shows the screen the tap opens.
     */
    static <A extends Activity> A open(Activity from, int viewId, Class<A> screen) throws Exception {
        from.findViewById(viewId).performClick();
        // The screen is built from the intent the tap started, so it gets the caller's extras.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers just as typing would, which is how the form checks
     * see the value.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview_wv)).getLastLoadedUrl();
    }

    /**
     * Taps a row of the opened picker (language or unit) and hands its answer back.
     */
    private static Activity choose(Activity settings, int rowId, Class<? extends Activity> picker, int position) throws Exception {
        settings.findViewById(rowId).performClick();
        Intent request = started(settings, picker);
        Activity chooser = Robolectric.buildActivity(picker, request).setup().get();
        // Idling the main looper lets the picker's list lay out, so a holder exists at that
        // position.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) chooser.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The chooser's result code and intent reach the settings screen as the answer to its
        // request; the chooser is returned because a language change starts MainActivity from it.
        shadowOf(settings).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /**
     * Joins the dashcam's Wi-Fi and connects to it as the Device tab's Enter does.
     */
    static void connectDashcam(AppTestCase test) throws Exception {
        test.joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        final int[] result = new int[1];
        // The first argument is null, and the callback stores every result code; only
        // RESULT_CONNECTED ends the wait.
        DeviceManager.getInstance().connect(null, AppApplication.getInstance(), DeviceManager.DEFAULT_CONNECT_TYPE, code -> result[0] = code);
        waitFor(() -> result[0] == DeviceManager.RESULT_CONNECTED);
    }

    /**
     * The distance conversion (km x 0.6213712) is in HomeAdapter and TrackDetailPage, still out of
     * the build; the unit also goes to the connected dashcam.
     */
    @Test
    public void distanceUnitSwitchesToMilesAndBack() throws Exception {
        final DashcamServer dashcam = startDashcam();
        connectDashcam(this);
        final List<Object> posted = new ArrayList<>();
        // Every unit-change post is collected, so the test can check that there was exactly one
        // per choice.
        Subscription watch = RxBus.getInstance().toObservable("rxbus_change_unit", Object.class).subscribe(posted::add);
        Activity settings = open(openMe(), R.id.tv_me_settings, SettingsActivity.class);
        // Row 1 of the unit picker chooses miles.
        choose(settings, R.id.ll_setting_unit, ChooseUnitActivity.class, 1);
        assertFalse(AppApplication.getInstance().getPreferences().getBoolean("is_km"));
        assertEquals(AppApplication.getInstance().getMileUnit(), text(settings, R.id.tv_setting_unit));
        // The unit reaches the dashcam asynchronously, as "mile".
        waitFor(() -> "mile".equals(dashcam.getUnit()));
        choose(settings, R.id.ll_setting_unit, ChooseUnitActivity.class, 0);
        // The subscription is dropped before the posts are checked, so the list is final: false
        // for miles, then true for km, matching is_km each time.
        watch.unsubscribe();
        assertTrue(AppApplication.getInstance().getPreferences().getBoolean("is_km"));
        assertEquals(AppApplication.getInstance().getKilometreUnit(), text(settings, R.id.tv_setting_unit));
        assertEquals(Arrays.asList(false, true), posted);
        waitFor(() -> "km".equals(dashcam.getUnit()));
    }

    @Test
    public void languageSwitchesToJapaneseAndBack() throws Exception {
        Activity settings = open(openMe(), R.id.tv_me_settings, SettingsActivity.class);
        // Row 1 of the language picker chooses Japanese; the picker then starts a new
        // MainActivity, which is built here to read the translated row.
        Activity chooser = choose(settings, R.id.ll_setting_language, ChooseLanguageActivity.class, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(chooser, MainActivity.class)).setup().get();
        assertEquals("ja", AppApplication.getInstance().getPreferences().getString("default_language"));
        assertEquals("設定", text(main, R.id.tv_me_settings));

        // The way back starts from the new MainActivity, and row 0 restores English.
        settings = open(main, R.id.tv_me_settings, SettingsActivity.class);
        chooser = choose(settings, R.id.ll_setting_language, ChooseLanguageActivity.class, 0);
        main = Robolectric.buildActivity(MainActivity.class, started(chooser, MainActivity.class)).setup().get();
        assertEquals("en", AppApplication.getInstance().getPreferences().getString("default_language"));
        assertEquals("Settings", text(main, R.id.tv_me_settings));
    }

    @Test
    public void helpCentreOpensItsPagesInTheAppLanguage() throws Exception {
        startApi();
        Activity help = open(openMe(), R.id.tv_me_help, HelpCenterActivity.class);
        // Both pages carry the app language as a lang query parameter, which is en here.
        assertEquals(ApiConstants.HELP_BASE_URL + "?lang=en", loadedUrl(help));
        assertEquals(ApiConstants.HELP_BASE_URL + "faq?lang=en", loadedUrl(open(help, R.id.faq_rl, FAQActivity.class)));
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        api = startApi();
        Activity feedback = open(openMe(), R.id.tv_me_feedback, FeedbackActivity.class);
        type(feedback, R.id.titleEt, "Night video is dark");
        type(feedback, R.id.describleEt, "Clips recorded after sunset are too dark.");
        type(feedback, R.id.mailboxEt, "driver@example.com");
        shadowOf(AppApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        feedback.findViewById(R.id.fl_image_add).performClick();
        Intent album = started(feedback, PhoneAlbumActivity.class);
        String picture = new File(PICTURE).getAbsolutePath();
        // The picker answer is a single path with no @@@, which gives 1/4.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imgs", picture));
        assertEquals("1/4", text(feedback, R.id.tv_image_count));

        feedback.findViewById(R.id.ll_title_right).performClick();
        waitFor(() -> api.help.getFeedbacks().size() == 1);
        // The server keeps the form as JSON and each picture as bytes; the first picture must
        // equal the file's bytes exactly.
        HelpEndpoints.Feedback sent = api.help.getFeedbacks().get(0);
        assertTrue(sent.json.contains("Clips recorded after sunset are too dark."));
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), sent.images.get(0));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndPrivacyPages() throws Exception {
        Activity about = open(openMe(), R.id.tv_me_about, AboutActivity.class);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The version line only has to end with the installed package's versionName, whatever
        // precedes it.
        assertTrue(text(about, R.id.tv_vava_version_name).endsWith(version));
        Thread.sleep(600);
        // Both pages load from files bundled with the app, not from the web API.
        assertEquals("file:///android_asset/user_agreement.html", loadedUrl(open(about, R.id.agreement_rl, AgreementActivity.class)));
        Thread.sleep(600);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(open(about, R.id.privacy_rl, PrivacyActivity.class)));
    }

    @Test
    public void warrantyExtensionForTheDashcamEndsOnTheReviewPage() throws Exception {
        api = startApi();
        startDashcam();
        // The dashcam is connected, so its info is available when the warranty screen opens.
        connectDashcam(this);
        Activity devices = open(openMe(), R.id.tv_me_extension, ExtensionActivity.class);
        Activity form = open(devices, R.id.btn_continue, ExtensionInfoActivity.class);
        type(form, R.id.et_name, "Kim Lee");
        type(form, R.id.et_email, "kim@example.com");
        type(form, R.id.et_phone, "+1 555 010 0199");
        type(form, R.id.et_order, "112-1234567-1234567");
        // Continue needs a star rating; five stars here lead on to the review page.
        form.findViewById(R.id.iv_star_five).performClick();
        Activity review = open(form, R.id.btn_continue, ExtensionSuccessActivity.class);

        assertEquals(1, api.extension.getExtensions().size());
        String kept = api.extension.getExtensions().get(0);
        // deviceName in the kept record holds the model number P010201, not the dashcam's given
        // name.
        assertTrue(kept.contains("\"orderNo\":\"112-1234567-1234567\"") && kept.contains("\"deviceName\":\"P010201\""));
        review.findViewById(R.id.btn_go_amazon).performClick();
        // The review button opens a store page whose link carries the identifier the API keeps for
        // that model.
        assertEquals("https://www.amazon.com/review/create-review?asin=" + api.extension.getAsin("P010201"),
                shadowOf(review).getNextStartedActivity().getDataString());
    }

    @Test
    public void appUpdateShowsTheNewestReleaseAndOpensTheStore() throws Exception {
        api = startApi();
        final Activity update = open(openMe(), R.id.tv_me_app_update, AppUpdateActivity.class);
        // The newest version comes from the API and is shown with a V in front.
        waitFor(() -> ("V" + api.appUpdate.getVersion()).equals(text(update, R.id.iv_update_app_newVerTx)));
        update.findViewById(R.id.btn_update_app_start).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        // The button opens the store's details page for this app's package, addressed to the store
        // app's package.
        assertEquals("market://details?id=" + update.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void firmwareUpdateInstallsTheNewestFirmwareOnTheDashcam() throws Exception {
        api = startApi();
        // The dashcam runs 2.0.5, and the API offers 2.1.0 as the newest.
        startDashcam().setFirmware("P010201", "F010201", "2.0.5", "4400");
        connectDashcam(this);
        final Activity page = open(openMe(), R.id.tv_me_firmware_update, UpdateFirmwareActivity.class);
        waitFor(() -> "V2.1.0".equals(text(page, R.id.iv_update_firmware_newVerTx)));
        assertEquals("V2.0.5", text(page, R.id.iv_update_firmware_oldVerTx));

        page.findViewById(R.id.btn_update_firmware_start).performClick();
        // After the install the old-version label moves to V2.1.0, and both the dashcam and the
        // saved device info report 2.1.0 without the V.
        waitFor(() -> "V2.1.0".equals(text(page, R.id.iv_update_firmware_oldVerTx)));
        assertEquals("2.1.0", DeviceApi.getFirmwareInfo().getFirmVersionOut());
        assertEquals("2.1.0", AppDataManager.getInstance(page).getDeviceInfo().getFWInfoBean().getFirmVersionOut());
    }

    @Test
    public void autoBackupDownloadsTheDashcamsSnapshotsWhenTheAlbumSyncs() throws Exception {
        startDashcam();
        connectDashcam(this);
        MainActivity main = openMe();
        // Auto backup is the only setting changed; opening the album tab afterwards starts the
        // sync.
        open(main, R.id.tv_me_settings, SettingsActivity.class).findViewById(R.id.sw_setting_auto).performClick();
        Thread.sleep(600);
        main.findViewById(R.id.tab_album).performClick();
        waitFor(() -> {
            List<ResourceBean> snapshots = DeviceDataManager.getInstance().getMainSnapshotData();
            // The isEmpty check matters because allMatch on an empty list is true; without it the
            // wait would end before any snapshot was listed.
            return !snapshots.isEmpty() && snapshots.stream().allMatch(ResourceBean::isHasDownload);
        });
    }
}

/*
 * Exercises the Home tab's list: the banner in row 0 and the cards in rows 1 to 4, each judged by
 * the intent its tap starts. row() scrolls to a position and waits until it is bound, banner()
 * waits for the banner to hold a given number of pages, and tapBanner() selects a page, taps it
 * and pops what started. Taps are kept at least 600 ms apart throughout.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Banner.Banner;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.UI.Album.AlbumBrowseActivity;
import com.calnobex.dashcam.UI.Device.DeviceProductDetailActivity;
import com.calnobex.dashcam.UI.Home.banner.BannerWebActivity;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.app.callback.FileSyncListener;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTestCase {

    private static View row(MainActivity main, final int position) throws Exception {
        final RecyclerView list = main.findViewById(R.id.Rv_home);
        list.scrollToPosition(position);
        // Scrolling does not bind the row at once, so the test waits until a holder exists for
        // that position before returning its view.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The Home tab, its banner showing the given number of pictures.
     */
    private static Banner banner(MainActivity main, int pictures) throws Exception {
        final Banner banner = row(main, 0).findViewById(R.id.banner_home);
        // Banners load asynchronously; both the web API and storage are expected to yield three
        // pictures.
        waitFor(() -> banner.getPageCount() == pictures);
        return banner;
    }

    /**
     * Taps the banner on this picture; returns what it started.
     */
    private static Intent tapBanner(MainActivity main, Banner banner, int page) throws Exception {
        Thread.sleep(600);
        // The page is selected before the click, so the click acts on that picture.
        banner.setCurrentItem(page);
        banner.performClick();
        // Returns null when the tap started nothing, which the server-down test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void serverBannersOpenTheProductTheHelpCentreAndTheirPage() throws Exception {
        startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = banner(main, 3);
        // One file per banner picture is kept in the banner directory, and the server-down test
        // later shows the banner from there.
        assertEquals(3, new File(StorageDirs.getInstance().getBannerDir()).list().length);

        // Each page's target is judged by its intent alone; only the web page is built, to see the
        // URL it loads.
        assertEquals(DeviceProductDetailActivity.class.getName(), tapBanner(main, banner, 0).getComponent().getClassName());
        assertEquals(1001, tapBanner(main, banner, 1).getIntExtra("export_video", 0));
        Intent page = tapBanner(main, banner, 2);
        Activity web = Robolectric.buildActivity(BannerWebActivity.class, page).setup().get();
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview_wv)).getLastLoadedUrl().endsWith("/banner/roadtrips.html"));
    }

    @Test
    public void withTheServerDownTheStoredBannersShowAndOnlyAppLinksOpen() throws Exception {
        startApi();
        // A first MainActivity loads the banners while the API answers, leaving the pictures in
        // storage; the API is stopped only after that.
        banner(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        api.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = banner(main, 3);
        // With the API down, page 1 still opens the same target, and page 0 opens with extra_local
        // set.
        assertEquals(1001, tapBanner(main, banner, 1).getIntExtra("export_video", 0));
        assertTrue(tapBanner(main, banner, 0).getBooleanExtra("extra_local", false));
        // Page 2 is a web page: with the API down nothing starts, and a dialog shows instead.
        assertEquals(null, tapBanner(main, banner, 2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cardsOpenTheLatestSnapshotTheLatestTripTheGuideAndTheHelpCentre() throws Exception {
        startDashcam();
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        // The connection check and the file-list sync run on a thread that is joined before the
        // list is read, with the listener's callbacks left empty; the read right after join relies
        // on the sync having finished by then.
        Thread sync = new Thread(() -> {
            DeviceManager.getInstance().isConnectedToDevice();
            DeviceRemoteData.getInstance().syncFileList(new FileSyncListener() {
                public void onSyncStart() {
                }

                public void onSyncSuccess() {
                }

                public void onSyncFailed() {
                }
            }, true);
        });
        sync.start();
        sync.join();
        final List<ResourceBean> snapshots = DeviceDataManager.getInstance().getSnapshotDataList(null, 0, 0, ResourceBean.TYPE_PHOTO, null);
        DownloadManager.getInstance().download(snapshots);
        // Only the first snapshot has to finish downloading before the Home tab is built and its
        // capture card is checked.
        waitFor(() -> snapshots.get(0).isHasDownload());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View capture = row(main, 1).findViewById(R.id.iv_home_capture);
        // The card is clicked only once its row is bound and it shows.
        waitFor(() -> capture.isShown());
        Thread.sleep(600);
        capture.performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumBrowseActivity.class.getName(), browse.getComponent().getClassName());

        final View trip = row(main, 2).findViewById(R.id.fl_home_track);
        waitFor(() -> trip.isShown());
        Thread.sleep(600);
        trip.performClick();
        // The trip card opens its screen with mode 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("mode", 0));

        Thread.sleep(600);
        // Rows 3 and 4 use the same view id, so each is found through its own row; they start
        // screens with export_video 1002 and 1000.
        row(main, 3).findViewById(R.id.iv_home_introduction).performClick();
        assertEquals(1002, shadowOf(main).getNextStartedActivity().getIntExtra("export_video", 0));
        Thread.sleep(600);
        row(main, 4).findViewById(R.id.iv_home_introduction).performClick();
        assertEquals(1000, shadowOf(main).getNextStartedActivity().getIntExtra("export_video", 0));
    }
}

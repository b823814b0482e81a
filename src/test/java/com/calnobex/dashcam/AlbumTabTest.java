/*
 * Runs the Album tab of the main screen against the dashcam server while connected over the
 * simulated Wi-Fi: syncing, filtering, deleting, downloading and trimming media. openAlbum brings
 * every test to the same start with the tab open and three entries listed in the fragment tagged
 * AA; the other tags, BB and CC, are reached through the record and emr tabs. Most steps run
 * asynchronously, so the helpers poll: listed counts grid items, tapItem waits for an item view,
 * next waits for a started screen and popup waits for a showing popup window. Screens the tab
 * starts are built by Robolectric from the intent found, and the test drives them from there.
 */
package com.calnobex.dashcam;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Album.AlbumBrowseActivity;
import com.calnobex.dashcam.UI.Album.AlbumEditActivity;
import com.calnobex.dashcam.UI.Album.AlbumListFragment;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.stubs.dashcam.DashcamServer;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumTabTest extends AppTestCase {

    /**
     * The phone on a connected dashcam, the Album tab open and its first sync done.
     */
    private MainActivity openAlbum() throws Exception {
        startDashcam();
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        // The location permissions are granted before the main screen is built, so its first sync
        // starts without a permission request.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen is passed as both arguments, so the connection is tied to the screen
        // being tested.
        DeviceManager.getInstance().connect(main, main, DeviceManager.DEFAULT_CONNECT_TYPE, null);
        waitFor(() -> AppApplication.getInstance().getPreferences().getBoolean("is_real_connect_success"));
        tap(main.findViewById(R.id.tab_album));
        // Polling listed covers both the time before the fragment exists and the time until the
        // first sync fills its grid.
        waitFor(() -> listed(main, "AA") == 3);
        return main;
    }

    /**
     * Sleeps 600 ms before each click, 100 ms past the half second inside which a repeat tap is
     * dropped.
     */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    private static AlbumListFragment tab(MainActivity main, String tag) {
        return (AlbumListFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * How many entries the tab's grid shows; -1 before it has views.
     */
    private static int listed(MainActivity main, String tag) {
        // The fragment and its view are created asynchronously, so both can be null while polling;
        // -1 then never matches an expected count.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        if (tab == null || tab.getView() == null) {
            return -1;
        }
        return ((RecyclerView) tab.getView().findViewById(R.id.rv_albumlist)).getAdapter().getItemCount();
    }

    private static void tapItem(final RecyclerView grid, final int position) throws Exception {
        // The grid lays out its items later, so the holder is polled for until it exists at that
        // position.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Intent next(final MainActivity main, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents started for other screens are taken off the queue and dropped until one
            // names the wanted class.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static PopupWindow popup() throws Exception {
        final ShadowApplication app = shadowOf(AppApplication.getInstance());
        // Waits until the latest popup window is also showing, not only created.
        waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        return app.getLatestPopupWindow();
    }

    @Test
    public void syncListsTheDashcamsMediaInTheThreeTabs() throws Exception {
        final MainActivity main = openAlbum();
        for (ResourceBean bean : tab(main, "AA").getResourceList()) {
            // Every listed entry has a non-empty thumbnail file already on the phone after the
            // first sync.
            assertTrue(new File(bean.getThumbUrlLocal()).length() > 0);
        }
        dashcam.addFile("20240503_101010.jpg", DashcamServer.TYPE_SNAPSHOT);
        // Without the location permission the sync still runs, and the user is asked for it.
        shadowOf(AppApplication.getInstance()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(main.findViewById(R.id.iv_album_sync));
        waitFor(() -> listed(main, "AA") == 4);
        // The sync still ran without the permission and listed four entries, and the first
        // permission it asked for is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The new snapshot is the newest file, so it is listed first.
        assertEquals("20240503_101010.jpg", tab(main, "AA").getResourceList().get(0).getFileName());

        tap(main.findViewById(R.id.ll_album_record));
        // The record tab fills the fragment tagged BB with the two videos; the emr tab below fills
        // CC with one.
        waitFor(() -> listed(main, "BB") == 2);
        tap(main.findViewById(R.id.ll_album_emr));
        waitFor(() -> listed(main, "CC") == 1);
    }

    /**
     * A filter the popup edited counts only once confirmed: cancelling leaves the album's own.
     */
    @Test
    public void filterNarrowsTheListToPhotos() throws Exception {
        final MainActivity main = openAlbum();
        tap(main.findViewById(R.id.ll_album_titleleft));
        View filter = popup().getContentView();
        filter.findViewById(R.id.btn_albumfilter_photo).performClick();
        // Cancelling after selecting photo is meant to throw that choice away; the second popup
        // opened below checks this.
        filter.findViewById(R.id.tv_cancel).performClick();

        tap(main.findViewById(R.id.ll_album_titleleft));
        filter = popup().getContentView();
        assertFalse(filter.findViewById(R.id.btn_albumfilter_photo).isSelected());
        assertTrue(filter.findViewById(R.id.btn_albumfilter_all).isSelected());
        // Still three entries shows that the cancelled photo choice was not applied to the list.
        assertEquals(3, listed(main, "AA"));
        filter.findViewById(R.id.btn_albumfilter_photo).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // After confirming, the list reloads with only the two photos.
        waitFor(() -> listed(main, "AA") == 2);
        for (ResourceBean bean : tab(main, "AA").getResourceList()) {
            assertEquals(ResourceBean.TYPE_PHOTO, bean.getType());
        }

        tapItem((RecyclerView) tab(main, "AA").getView().findViewById(R.id.rv_albumlist), 1);
        AlbumBrowseActivity photo = Robolectric.buildActivity(AlbumBrowseActivity.class, next(main, AlbumBrowseActivity.class)).setup().get();
        // Position 1 of two photos shows as 2/2: the index plus one over the count in the filtered
        // list, not the whole album.
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.iv_albumbrowse_photo).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.vv_albumbrowse_video).getVisibility());
    }

    @Test
    public void deleteRemovesTheFileFromTheListAndTheDashcam() throws Exception {
        final MainActivity main = openAlbum();
        // The name is read before deleting, so it can later be checked against both the server
        // files and the list.
        String first = tab(main, "AA").getResourceList().get(0).getFileName();
        tap(main.findViewById(R.id.ll_album_titleright));
        AlbumEditActivity edit = Robolectric.buildActivity(AlbumEditActivity.class, next(main, AlbumEditActivity.class)).setup().get();
        tapItem((RecyclerView) edit.findViewById(R.id.rv_albumedit), 0);
        tap(edit.findViewById(R.id.tv_albumedit_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> listed(main, "AA") == 2);
        assertFalse(dashcam.getFileNames().contains(first));
        assertFalse(tab(main, "AA").getResourceList().toString().contains(first));
        // After a confirmed delete the edit screen closes on its own.
        assertTrue(edit.isFinishing());
    }

    /**
     * The tip on where downloads go shows after a download, until the user closes it for good.
     */
    @Test
    public void downloadStoresTheVideoOnThePhone() throws Exception {
        final MainActivity main = openAlbum();
        tap(main.findViewById(R.id.ll_album_record));
        waitFor(() -> listed(main, "BB") == 2);
        // The first video in the BB list; its local original path is where the download should end
        // up.
        final ResourceBean video = tab(main, "BB").getResourceList().get(0);
        tap(main.findViewById(R.id.ll_album_titleright));
        AlbumEditActivity edit = Robolectric.buildActivity(AlbumEditActivity.class, next(main, AlbumEditActivity.class)).setup().get();
        tapItem((RecyclerView) edit.findViewById(R.id.rv_albumedit), 0);
        tap(edit.findViewById(R.id.tv_albumedit_download));

        waitFor(() -> new File(video.getOriginalUrlLocal()).exists());
        // The saved file must match, byte for byte, the demo video in the app's raw resources,
        // which is what the dashcam server sends.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/demo20180116.mp4")),
                Files.readAllBytes(Paths.get(video.getOriginalUrlLocal())));
        waitFor(() -> main.findViewById(R.id.rl_album_download).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.iv_album_close));
        assertEquals(View.GONE, main.findViewById(R.id.rl_album_download).getVisibility());
        // Closing the tip clears this preference flag, so the tip does not come back after later
        // downloads.
        assertFalse(AppApplication.getInstance().getPreferences().getFlag("device_album_download"));
    }

    /**
     * The save sizes are estimated from the source's bit rate: above the standard rate, standard
     * and compact use fixed rates; below it, half and 30% of the source's.
     */
    @Test
    public void trimmedVideoIsSavedAndListedInTheAlbum() throws Exception {
        final MainActivity main = openAlbum();
        tap(main.findViewById(R.id.ll_album_record));
        waitFor(() -> listed(main, "BB") == 2);
        final ResourceBean video = tab(main, "BB").getResourceList().get(0);
        tapItem((RecyclerView) tab(main, "BB").getView().findViewById(R.id.rv_albumlist), 0);
        final AlbumBrowseActivity browse = Robolectric.buildActivity(AlbumBrowseActivity.class, next(main, AlbumBrowseActivity.class)).setup().get();
        tap(browse.findViewById(R.id.tv_albumbrowse_download));
        // The edit button only shows once the video is on the phone, which makes it the sign that
        // the download is done.
        waitFor(() -> browse.findViewById(R.id.tv_albumbrowse_edit).getVisibility() == View.VISIBLE);

        String path = video.getOriginalUrlLocal();
        // The metadata is registered for the local path before edit is tapped, so the editor reads
        // these values when it opens.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "1080");
        // The source rate is 2048 × 1024 bits per second; over 10 s that is 2048 × 1024 × 10 / 8 =
        // 2,621,440 bytes, shown as 2.5MB.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_BITRATE, String.valueOf(2048 * 1024));
        tap(browse.findViewById(R.id.tv_albumbrowse_edit));
        VideoView player = browse.findViewById(R.id.ijk_videoedit);
        // The shadow VideoView plays nothing, so its duration is set and its prepared listener
        // called by hand to let the editor continue.
        shadowOf(player).setDuration(10000);
        shadowOf(player).getOnPreparedListener().onPrepared(null);

        tap(browse.findViewById(R.id.iv_imageedit_cut));
        View sizes = popup().getContentView();
        assertEquals(Arrays.asList("About:2.5MB", "About:1.28MB", "About:812.5KB"), texts(sizes));
        sizes.findViewById(R.id.cancel_ll).performClick();
        // At 800 × 1024 bits per second the original is 800 × 1024 × 10 / 8 = 1,024,000 bytes =
        // 1000KB, so half is 500KB and 30% is 300KB.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_BITRATE, String.valueOf(800 * 1024));
        tap(browse.findViewById(R.id.iv_imageedit_cut));
        sizes = popup().getContentView();
        assertEquals(Arrays.asList("About:1000KB", "About:500KB", "About:300KB"), texts(sizes));

        // Picking the middle size starts the save of the trimmed video.
        sizes.findViewById(R.id.ll_medium).performClick();
        // Back on the success notice hands the saved video over at once.
        final TextView status = browse.findViewById(R.id.tv_videoedit_saveing);
        waitFor(() -> browse.getString(R.string.album_save_success).equals(status.getText().toString()));
        browse.onBackPressed();
        assertEquals(View.GONE, browse.findViewById(R.id.fl_albumbrowse_editor).getVisibility());
        // The saved video is added next to the source, so the browser now counts three videos and
        // stays at the second.
        assertEquals("2/3", ((TextView) browse.findViewById(R.id.tv_title)).getText().toString());
        browse.onBackPressed();
        // The second back leaves the browser, and the BB tab then lists the saved video as a third
        // entry.
        waitFor(() -> listed(main, "BB") == 3);
        List<ResourceBean> listedVideos = tab(main, "BB").getResourceList();
        // The saved file's place next to the source is not fixed, so the first two entries are
        // checked and the one that is local is taken.
        ResourceBean trimmed = listedVideos.get(0).isLocal() ? listedVideos.get(0) : listedVideos.get(1);
        assertTrue(trimmed.isLocal());
        assertTrue(new File(trimmed.getOriginalUrlLocal()).length() > 0);
        // The new name follows the digit pattern of four, four and six digits with underscores
        // between them and ends in .mp4.
        assertTrue(trimmed.getFileName().matches("\\d{4}_\\d{4}_\\d{6}\\.mp4"));
    }

    private static List<String> texts(View sizes) {
        // Reads the three size labels in the order original, medium and low, the order the
        // assertions list them in.
        return Arrays.asList(((TextView) sizes.findViewById(R.id.tv_original_size)).getText().toString(),
                ((TextView) sizes.findViewById(R.id.tv_medium_size)).getText().toString(),
                ((TextView) sizes.findViewById(R.id.tv_low_size)).getText().toString());
    }
}

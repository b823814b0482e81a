/*
 * Drives the trip and road-book screens end to end against the dashcam started by the test base
 * class. Robolectric only records started activities and does not launch them. So next polls the
 * current activity for the wanted screen's intent, the test builds that screen from it, and
 * results go back by hand through receiveResult. openMe joins the dashcam's Wi-Fi, grants
 * location, opens MainActivity, waits for the connection and shows the Me tab. refreshTravelLog
 * then opens the travel log and pulls the dashcam's trips, which both road-book tests build on.
 */
package com.calnobex.dashcam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.Bean.APP.RoadBookBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Data.Data.RoadBookDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackActivity;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackDetailActivity;
import com.calnobex.dashcam.UI.RoadBook.CreateRoadBookActivity;
import com.calnobex.dashcam.UI.RoadBook.RoadBookDetailActivity;
import com.calnobex.dashcam.UI.RoadBook.RoadBookListActivity;
import com.calnobex.dashcam.UI.RoadBook.RoadBookPreviewActivity;
import com.calnobex.dashcam.UI.RoadBook.SelectTravleLogActivity;
import com.calnobex.dashcam.UI.RoadBook.TrackPhotoPickActivity;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.dialogs.ShareTrackDialog;
import com.calnobex.stubs.dashcam.DashcamServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TracksTest extends AppTestCase {

    private static void tap(View view) throws InterruptedException {
        // Every click in these tests goes through here, so consecutive taps are always at least
        // 600 ms apart.
        Thread.sleep(600);
        view.performClick();
    }

    /**
     * The next screen the activity starts, of this class (the share sheet for null).
     */
    static Intent next(final Activity from, final Class<?> screen) throws Exception {
        // The lambda given to waitFor cannot assign a local variable, so the match is kept in a
        // one-element array.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns. Intents for other screens
            // seen while polling are therefore dropped, not kept for a later call.
            Intent intent = shadowOf(from).getNextStartedActivity();
            // With screen null, only a chooser intent matches, which is how the share sheet is
            // started. An intent without a component never matches a named screen.
            if (intent != null && (screen == null ? Intent.ACTION_CHOOSER.equals(intent.getAction())
                    : intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()))) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void tapRow(final RecyclerView list, final int position) throws Exception {
        // RecyclerView makes holders only for rows that are laid out, so this waits until the row
        // at that position exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * The app open on a reachable dashcam, Me tab shown.
     */
    private MainActivity openMe() throws Exception {
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        // Location permissions are granted before MainActivity is built, so its setup already sees
        // them.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab is clicked only after DeviceManager reports the dashcam connected.
        waitFor(() -> DeviceManager.getInstance().isConnected());
        main.findViewById(R.id.tab_me).performClick();
        return main;
    }

    /**
     * The travel log after its refresh read the dashcam's trips.
     */
    private RecyclerView refreshTravelLog(MainActivity main, int trips) throws Exception {
        tap(main.findViewById(R.id.tv_me_travel_log));
        // The travel log is built from the intent the Me tab started, so it gets that intent's
        // extras.
        Activity log = Robolectric.buildActivity(TravelTrackActivity.class, next(main, TravelTrackActivity.class)).setup().get();
        tap(log.findViewById(R.id.refreshLayout));
        final RecyclerView rows = log.findViewById(R.id.recyclerView);
        // The wait ends only at the exact count: 2 trips from the dashcam as started, and 3 once
        // openMeAfterATripWithTwoPhotos has added one recording.
        waitFor(() -> rows.getAdapter().getItemCount() == trips);
        return rows;
    }

    @Test
    public void syncedTripsOpenOnTheMapAndShareAsAPicture() throws Exception {
        startDashcam();
        final RecyclerView rows = refreshTravelLog(openMe(), 2);
        tapRow(rows, 0);
        // The list's context is the travel log activity, which is the one that started the detail
        // screen.
        Activity log = (Activity) rows.getContext();
        final Activity trip = Robolectric.buildActivity(TravelTrackDetailActivity.class, next(log, TravelTrackDetailActivity.class)).setup().get();
        // getMapAsync hands the map to a callback, so the map is kept in an array that the waitFor
        // condition reads.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((androidx.fragment.app.FragmentActivity) trip).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // 61 positions a trip, the first two without a fix.
        waitFor(() -> map[0] != null && map[0].getPolylines().size() == 1 && map[0].getPolylines().get(0).getPoints().size() == 59);
        // The distance text must start with digits, a dot and one digit; for example, "12.3 km"
        // matches.
        assertTrue(((TextView) trip.findViewById(R.id.distanceTv)).getText().toString().matches("\\d+\\.\\d.*"));

        tap(trip.findViewById(R.id.ll_title_right));
        // The share button opens ShareTrackDialog. The test waits until it is the latest dialog
        // and showing before clicking its button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareTrackDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.shartpath_btn).performClick();
        // Passing null makes next look for the chooser. The actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent share = next(trip, null);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // Exactly one non-empty file whose name starts with mapsnapshot must be in the temp folder
        // after sharing.
        File[] pictures = new File(StorageDirs.getInstance().getTempDir()).listFiles((dir, name) -> name.startsWith("mapsnapshot"));
        assertTrue(pictures.length == 1 && pictures[0].length() > 0);
    }

    /**
     * The Me tab, after the travel log read the dashcam's trips, the newest with two photos.
     */
    private MainActivity openMeAfterATripWithTwoPhotos() throws Exception {
        startDashcam();
        // Two snapshots and one recording are added, their times in their names. With the
        // dashcam's own two trips, this makes the three trips that refreshTravelLog waits for.
        dashcam.addFile("20990101_100000.jpg", DashcamServer.TYPE_SNAPSHOT);
        dashcam.addFile("20990101_100100.jpg", DashcamServer.TYPE_SNAPSHOT);
        dashcam.addFile("20990101_101000.mp4", DashcamServer.TYPE_RECORD);
        MainActivity main = openMe();
        refreshTravelLog(main, 3);
        return main;
    }

    @Test
    public void roadBookMadeFromATripWithTwoPhotosIsPreviewedSavedOpenedAndDeleted() throws Exception {
        MainActivity main = openMeAfterATripWithTwoPhotos();
        tap(main.findViewById(R.id.tv_me_road_books));
        // The list is kept as a controller so it can be paused and resumed later, after the save,
        // to show the new road book.
        ActivityController<RoadBookListActivity> books = Robolectric.buildActivity(RoadBookListActivity.class, next(main, RoadBookListActivity.class)).setup();
        tap(books.get().findViewById(R.id.btn_to_add));
        Activity trips = Robolectric.buildActivity(SelectTravleLogActivity.class, next(books.get(), SelectTravleLogActivity.class)).setup().get();
        // Row 0 must be the trip holding the two added photos, since the picker below waits for
        // exactly two.
        tapRow(trips.findViewById(R.id.recyclerView), 0);
        Activity create = Robolectric.buildActivity(CreateRoadBookActivity.class, next(trips, CreateRoadBookActivity.class)).setup().get();

        tap(create.findViewById(R.id.btn_roadbook_add));
        // The add button opens a popup window, not an activity, so its travel-picture entry is
        // clicked directly in the popup's content view.
        shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.travle_picture_ll).performClick();
        // This intent is kept because receiveResult below must be given the same intent the create
        // screen started.
        Intent pickIntent = next(create, TrackPhotoPickActivity.class);
        Activity pick = Robolectric.buildActivity(TrackPhotoPickActivity.class, pickIntent).setup().get();
        RecyclerView photos = pick.findViewById(R.id.recyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        tapRow(photos, 0);
        tapRow(photos, 1);
        tap(pick.findViewById(R.id.ll_title_right));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picker's result is passed to the create screen by hand. Each picked photo becomes
        // one row, so there are two.
        shadowOf(create).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        ViewGroup rows = create.findViewById(R.id.ll_roadbook_rows);
        assertEquals(2, rows.getChildCount());
        ((EditText) create.findViewById(R.id.et_roadbook_title)).setText("Lake trip");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_roadbook_description)).setText("Morning");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_roadbook_description)).setText("Lunch");

        tap(create.findViewById(R.id.btn_roadbook_preview));
        Activity preview = Robolectric.buildActivity(RoadBookPreviewActivity.class, next(create, RoadBookPreviewActivity.class)).setup().get();
        assertEquals("Lake trip", ((TextView) preview.findViewById(R.id.titleTv)).getText().toString());
        tap(preview.findViewById(R.id.titleTv));
        // Tapping the preview's title closes the preview.
        assertTrue(preview.isFinishing());

        tap(create.findViewById(R.id.btn_roadbook_save));
        // Saving stores the road book and then finishes the create screen, so the checks below
        // wait for that finish.
        waitFor(create::isFinishing);
        RoadBookBean saved = RoadBookDataManager.getInstance().getRoadBooks().get(0);
        assertEquals("Morning", saved.getBookResourceBeanList().get(0).getDescribe());
        assertTrue(saved.getTrackUrlLocal().contains("Roadbooks/Resource") && new File(saved.getTrackUrlLocal()).exists());
        File folder = new File(saved.getBookResourceBeanList().get(1).getCacheUrl()).getParentFile();
        // The folder holding the second photo's copy has three entries once the road book is
        // saved.
        assertEquals(3, folder.list().length);

        // Pausing and resuming the list makes it show the saved road book at row 0.
        books.pause().resume();
        tapRow(books.get().findViewById(R.id.roadbooklist_rv), 0);
        Activity book = Robolectric.buildActivity(RoadBookDetailActivity.class, next(books.get(), RoadBookDetailActivity.class)).setup().get();
        assertEquals("Lake trip", ((TextView) book.findViewById(R.id.titleTv)).getText().toString());
        // Editing saves the same road book again, without copying its files again; the copy of
        // a photo it removes goes with the road book.
        tap(book.findViewById(R.id.editLayout));
        // Kept so the edit screen's result can be handed back to the detail screen below.
        Intent editIntent = next(book, CreateRoadBookActivity.class);
        Activity edit = Robolectric.buildActivity(CreateRoadBookActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_roadbook_title)).setText("Lake trip, day 1");
        ((ViewGroup) edit.findViewById(R.id.ll_roadbook_rows)).getChildAt(1).findViewById(R.id.iv_roadbook_remove).performClick();
        tap(edit.findViewById(R.id.btn_roadbook_save));
        waitFor(edit::isFinishing);
        // The edit screen's result code and intent go to the detail screen, which then shows the
        // new title.
        shadowOf(book).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Lake trip, day 1", ((TextView) book.findViewById(R.id.titleTv)).getText().toString());
        // Still only one road book: saving the edit replaced it rather than adding a second.
        assertEquals(1, RoadBookDataManager.getInstance().getRoadBooks().size());
        // The folder above the road book's folder holds just that one entry.
        assertEquals(1, folder.getParentFile().list().length);
        tap(book.findViewById(R.id.deleteLayout));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete dialog removes the road book and its folder on disk, then finishes
        // the detail screen.
        waitFor(book::isFinishing);
        assertTrue(RoadBookDataManager.getInstance().getRoadBooks().isEmpty());
        assertFalse(folder.exists());
    }

    @Test
    public void travelPicturesCountTheRoadBooksOtherPhotosTowardsTen() throws Exception {
        openMeAfterATripWithTwoPhotos();
        // Nine photos are already in the road book, passed in imgs joined by @@@. One photo from
        // the trip makes ten, so the second tap is refused.
        String[] others = new String[9];
        for (int i = 0; i < others.length; i++) {
            others[i] = "/sdcard/DCIM/p" + i + ".jpg";
        }
        Intent intent = new Intent(AppApplication.getInstance(), TrackPhotoPickActivity.class)
                .putExtra("imgs", String.join("@@@", others))
                .putExtra("track", DeviceDataManager.getInstance().getAllTrackData().get(0))
                .putExtra("pageType", 1002);
        Activity pick = Robolectric.buildActivity(TrackPhotoPickActivity.class, intent).setup().get();
        RecyclerView photos = pick.findViewById(R.id.recyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        tapRow(photos, 0);
        tapRow(photos, 1);
        // The second tap would make eleven, so it brings the road-book limit toast.
        assertEquals(pick.getString(R.string.roadbook_select_photos_max), ShadowToast.getTextOfLatestToast());
        tap(pick.findViewById(R.id.ll_title_right));
        // Only the one trip photo that fit comes back; the nine passed in through imgs are not
        // part of the result.
        assertEquals(1, shadowOf(pick).getResultIntent().getStringExtra("imgs").split("@@@").length);
    }
}

/*
 * Full-screen pager over a copy of the list passed to start, with position marking the entry
 * shown. showResource is the one place that redraws: it sets position, toggles the buttons and
 * picks the source. onClick reads the entry at position and sends each control to its action.
 * Downloads, deletes and edits set changed, and finish reports it once through the static
 * callback. Every DOWNLOADED post from DownloadManager redraws the current entry on the UI thread.
 */
package com.calnobex.dashcam.UI.Album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.UI.Album.edit.VideoEditFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.Utils.Ijkplayer.PlayerManager;
import com.calnobex.dashcam.Utils.Ijkplayer.media.IjkVideoView;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.config.constants.DeviceConstants;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.device.connection.DialogHelper;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.calnobex.dashcam.model.album.AlbumDataSource;
import com.calnobex.dashcam.presenter.album.VideoEditPresenter;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Shows album entries full screen, one at a time, with previous and next: a photo (the phone's
 * copy, else the dashcam's, else its thumbnail) or a video (played from the phone, else from the
 * dashcam). The entry on screen can be downloaded, deleted (from the phone and the dashcam's
 * card) and, for a video on the phone, trimmed in the video editor, which saves the range as a
 * new album video. When the screen closes after any of these, the callback given to start gets
 * true.
 */
public class AlbumBrowseActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * start's source for the home screen's latest snapshot.
     */
    public static final int SOURCE_HOME = 102;
    /**
     * Static because an Intent cannot carry it. A second start before finish replaces it, and
     * finish clears it.
     */
    private static ResultCallback callback;

    private final List<ResourceBean> resources = new ArrayList<>();
    /**
     * Index into resources of the entry on screen. Only showResource sets it.
     */
    private int position;
    /**
     * Set by a download, a delete or a saved edit. finish reads it.
     */
    private boolean changed;
    private TitleBar titleBar;
    private ImageView photoView;
    private IjkVideoView videoView;
    private PlayerManager player;
    private TextView infoText;
    private View downloadButton;
    private View editButton;
    private View editorLayout;
    private VideoEditFragment<VideoEditPresenter> editor;
    private Subscription downloadSubscription;

    /**
     * Opens list at position. source tells where from (AlbumListFragment.SOURCE_ALBUM or
     * SOURCE_HOME) and tab the album tab of the list; callback is kept until the screen closes.
     */
    public static void start(Context context, int source, List<ResourceBean> list, int position, int tab, ResultCallback callback) {
        // Stored before the screen opens, so it is set when initPresenter runs.
        AlbumBrowseActivity.callback = callback;
        Intent intent = new Intent(context, AlbumBrowseActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("tab", tab);
        // Copied into an ArrayList so the extra is Serializable; initPresenter casts it back.
        intent.putExtra("resource_list", new ArrayList<>(list));
        intent.putExtra("position", position);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_album_browse);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        List<ResourceBean> list = (List<ResourceBean>) getIntent().getSerializableExtra("resource_list");
        if (list != null) {
            resources.addAll(list);
        }
        photoView = findViewById(R.id.iv_albumbrowse_photo);
        videoView = findViewById(R.id.vv_albumbrowse_video);
        infoText = findViewById(R.id.tv_albumbrowse_info);
        downloadButton = findViewById(R.id.tv_albumbrowse_download);
        editButton = findViewById(R.id.tv_albumbrowse_edit);
        editorLayout = findViewById(R.id.fl_albumbrowse_editor);
        // One listener for all controls; onClick tells them apart by view id.
        for (int id : new int[]{R.id.tv_albumbrowse_prev, R.id.tv_albumbrowse_next, R.id.tv_albumbrowse_download,
                R.id.tv_albumbrowse_edit, R.id.tv_albumbrowse_delete, R.id.vv_albumbrowse_video}) {
            findViewById(id).setOnClickListener(this);
        }
        player = new PlayerManager(this, videoView);
        titleBar = findViewById(R.id.tb_albumbrowse);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setLeftListener(this);
        // Fires for every finished file, not just the one shown. Posts come from the download
        // worker, so the redraw hops to the UI thread.
        downloadSubscription = RxBus.getInstance().toObservable(DownloadManager.DOWNLOADED, ResourceBean.class).subscribe(new Action1<ResourceBean>() {
            @Override
            public void call(ResourceBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!resources.isEmpty()) {
                            showResource(position);
                        }
                    }
                });
            }
        });
        if (resources.isEmpty()) {
            finish();
        } else {
            // Clamps the index, so 7 with 5 entries shows index 4 and -1 shows 0. An empty list
            // closed the screen just above.
            showResource(Math.max(0, Math.min(getIntent().getIntExtra("position", 0), resources.size() - 1)));
        }
    }

    private void showResource(final int index) {
        position = index;
        final ResourceBean bean = resources.get(index);
        titleBar.setTitle((index + 1) + "/" + resources.size());
        infoText.setText(bean.getFileName() + "  " + bean.getOriginalFileCreateTime());
        // Download is offered only for dashcam entries not yet on the phone. Edit is offered only
        // for videos on the phone.
        downloadButton.setVisibility(bean.isLocal() || bean.isHasDownload() ? View.GONE : View.VISIBLE);
        editButton.setVisibility(bean.isVideo() && bean.isHasDownload() ? View.VISIBLE : View.GONE);
        // Pauses any earlier video and shows the photo view again as a cover.
        player.pause();
        photoView.setVisibility(View.VISIBLE);
        // Removes one leading slash, so "/DCIM/a.mp4" and "DCIM/a.mp4" both become BASE_URL +
        // "/DCIM/a.mp4".
        String dashcamUrl = DeviceConstants.BASE_URL + "/" + bean.getOriginalUrl().replaceFirst("^/", "");
        // True only for an entry that exists only on the dashcam while the dashcam is connected.
        boolean online = !bean.isHasDownload() && !bean.isLocal() && DeviceManager.getInstance().isConnected();
        // A phone entry that is not downloaded has no file to show. A dashcam entry with no
        // connection cannot be previewed. Both cases show a dialog and fall through to the
        // thumbnail.
        if (bean.isLocal() && !bean.isHasDownload()) {
            DialogHelper.showFileNotExist(this, this);
        } else if (!bean.isHasDownload() && !online) {
            DialogHelper.showOfflinePreviewDisabled(this, this);
        }
        if (bean.isVideo()) {
            ImageLoader2.loadImage(this, bean.getThumbUrlLocal(), photoView);
            videoView.setVisibility(View.VISIBLE);
            // The phone copy wins. Streaming needs online and checkCanPlayVideo; if either fails,
            // no path is set and only the thumbnail shows.
            if (bean.isHasDownload()) {
                player.setVideoPath(bean.getOriginalUrlLocal());
            } else if (online && DialogHelper.checkCanPlayVideo(this, this)) {
                player.setVideoPath(dashcamUrl);
            }
        } else {
            videoView.setVisibility(View.GONE);
            if (bean.isHasDownload()) {
                ImageLoader2.loadImage(this, bean.getOriginalUrlLocal(), photoView);
            } else if (online && DialogHelper.checkCanPreview(this, this, bean)) {
                ImageLoader2.loadImage(this, dashcamUrl, photoView);
            } else {
                ImageLoader2.loadImage(this, bean.getThumbUrlLocal(), photoView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Safe to index: a delete that empties the list finishes the screen.
        ResourceBean bean = resources.get(position);
        int id = v.getId();
        if (id == R.id.ll_title_left) {
            finish();
        } else if (id == R.id.tv_albumbrowse_prev && position > 0) {
            showResource(position - 1);
        } else if (id == R.id.tv_albumbrowse_next && position < resources.size() - 1) {
            showResource(position + 1);
        } else if (id == R.id.tv_albumbrowse_download && canDownload(this)) {
            changed = true;
            DownloadManager.getInstance().download(Collections.singletonList(bean));
            Toast.makeText(this, R.string.album_downloading, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_albumbrowse_delete) {
            confirmDelete(bean);
        } else if (id == R.id.tv_albumbrowse_edit) {
            player.pause();
            // The saved clip goes right after the source entry and is shown. The cast expects the
            // editor to pass a ResourceBean.
            newEditor().setResource(bean, new ResultCallback() {
                @Override
                public void onResult(Object saved) {
                    changed = true;
                    resources.add(position + 1, (ResourceBean) saved);
                    showResource(position + 1);
                }
            }, bean.getClassify());
        } else if (id == R.id.vv_albumbrowse_video) {
            // Tapping the video toggles play. Starting also hides the photo cover.
            if (player.isPlaying()) {
                player.pause();
            } else {
                photoView.setVisibility(View.GONE);
                player.start();
            }
        }
    }

    /**
     * A new editor for each edit, so that each starts from the whole clip. It is an overlay of this
     * screen: its views are in editorLayout, and closing it hides the overlay instead of finishing
     * the screen. It takes the title bar's left button when it is made, so the button is given back.
     */
    private VideoEditFragment<VideoEditPresenter> newEditor() {
        if (editor != null) {
            // The old editor is destroyed before its replacement takes over editorLayout.
            editor.onDestroy();
        }
        editor = new VideoEditFragment<VideoEditPresenter>(this, this, false) {
            {
                // Set in an instance initializer, which runs after VideoEditFragment's constructor
                // has finished.
                rootView = editorLayout;
            }

            @Override
            public void close() {
                // Pauses the editor and hides the overlay; the browse screen stays open.
                onPause();
                rootView.setVisibility(View.GONE);
            }
        };
        new VideoEditPresenter<>(editor);
        presenter = editor;
        titleBar.setLeftListener(this);
        return editor;
    }

    private void confirmDelete(final ResourceBean bean) {
        // Nothing is deleted unless the user confirms.
        new AlertDialog.Builder(this)
                .setMessage(R.string.album_delete_confirm)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.album_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(bean);
                    }
                }).show();
    }

    private void delete(final ResourceBean bean) {
        // Set at once, before the worker finishes the deletion.
        changed = true;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleteResources(Collections.singletonList(bean));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes this exact bean. The index is clamped, so deleting index 2 of 3
                        // shows index 1; deleting the last entry closes the screen.
                        resources.remove(bean);
                        if (resources.isEmpty()) {
                            finish();
                        } else {
                            showResource(Math.min(position, resources.size() - 1));
                        }
                    }
                });
            }
        });
    }

    /**
     * False, after telling the user, while the dashcam takes a snapshot or an emergency recording,
     * when it hands over no files.
     */
    static boolean canDownload(Activity activity) {
        // Both flags are read on each call, so the answer follows the current preference values.
        if (AppApplication.getInstance().getPreferences().getBoolean("is_snapshot")) {
            DialogHelper.showSnapshotDownloadDisabled(activity, activity);
            return false;
        }
        if (AppApplication.getInstance().getPreferences().getBoolean("is_emr_snapshot")) {
            DialogHelper.showEmrDownloadDisabled(activity, activity);
            return false;
        }
        return true;
    }

    /**
     * Deletes entries from the dashcam's card, when it is connected, and from the phone. Blocks.
     */
    static void deleteResources(List<ResourceBean> list) {
        // The dashcam's card is cleaned only when connected; otherwise only AlbumDataSource's
        // records are removed. Entries that exist only on the phone are never sent to the dashcam.
        if (DeviceManager.getInstance().isConnected()) {
            for (ResourceBean bean : list) {
                if (!bean.isLocal()) {
                    DeviceApi.deleteFile(bean.getFileName());
                }
            }
        }
        new AlbumDataSource().deleteResources(list);
    }

    @Override
    public void onBackPressed() {
        // While the editor overlay shows, back goes to the editor instead of closing the screen.
        if (editorLayout.getVisibility() == View.VISIBLE) {
            editor.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Reports true at most once: the callback is cleared afterwards, so a later finish reports
        // nothing.
        if (changed && callback != null) {
            callback.onResult(true);
        }
        callback = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops DOWNLOADED posts from redrawing the screen after it is destroyed.
        downloadSubscription.unsubscribe();
        player.stop();
        super.onDestroy();
    }
}

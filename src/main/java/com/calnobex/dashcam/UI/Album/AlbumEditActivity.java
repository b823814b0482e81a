/*
 * Multi-select grid over a copy of the list passed to start. Each ResourceBean's check flag is the
 * selection state. Every change goes through refreshSelection, which updates the count in the
 * title, enables the action buttons and rebinds the adapter. Download and delete both end in
 * finishWith, which hands the chosen entries to the static callback once and closes the screen.
 */
package com.calnobex.dashcam.UI.Album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects entries of an album tab to download or delete (from the phone and the dashcam's card).
 * Downloading queues them (DownloadManager) and closes; deleting asks first, then closes once they
 * are gone. Either way the callback given to start gets the list of entries acted on; closing
 * without acting gives it nothing.
 */
public class AlbumEditActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Static because an Intent cannot carry it. Set by start and cleared by finishWith, or in
     * onDestroy when the screen is finishing.
     */
    private static ResultCallback callback;

    private final List<ResourceBean> resources = new ArrayList<>();
    private TitleBar titleBar;
    private AlbumResourceAdapter adapter;

    /**
     * Opens the entries of album tab tab (list, count of them) with the one at firstPosition in
     * view; filter and track are those the tab shows them with.
     */
    public static void start(Context context, AlbumFilterBean filter, TrackBean track, int tab, int firstPosition, int count,
                             List<ResourceBean> list, ResultCallback callback) {
        // Only firstPosition and list go into the Intent.
        AlbumEditActivity.callback = callback;
        Intent intent = new Intent(context, AlbumEditActivity.class);
        intent.putExtra("position", firstPosition);
        intent.putExtra("resource_list", new ArrayList<>(list));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_album_edit);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        List<ResourceBean> list = (List<ResourceBean>) getIntent().getSerializableExtra("resource_list");
        if (list != null) {
            resources.addAll(list);
        }
        // Clears any check flags the beans carry, so the screen always opens with nothing
        // selected.
        for (ResourceBean bean : resources) {
            bean.setCheck(false);
        }
        titleBar = findViewById(R.id.tb_albumedit);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setLeftListener(this);
        RecyclerView listView = findViewById(R.id.rv_albumedit);
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AlbumResourceAdapter(this, true);
        adapter.setData(resources);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped entry, then redraws everything through refreshSelection.
                resources.get(position).setCheck(!resources.get(position).isCheck());
                refreshSelection();
            }
        });
        listView.setAdapter(adapter);
        listView.scrollToPosition(getIntent().getIntExtra("position", 0));
        findViewById(R.id.tv_albumedit_all).setOnClickListener(this);
        findViewById(R.id.tv_albumedit_download).setOnClickListener(this);
        findViewById(R.id.tv_albumedit_delete).setOnClickListener(this);
        // The first call disables download and delete, since nothing is selected yet.
        refreshSelection();
    }

    /**
     * Builds a fresh list in grid order on each call. onClick calls it several times, and each
     * call rescans every entry.
     */
    private List<ResourceBean> getSelected() {
        List<ResourceBean> selected = new ArrayList<>();
        for (ResourceBean bean : resources) {
            if (bean.isCheck()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    private void refreshSelection() {
        int count = getSelected().size();
        titleBar.setTitle(getString(R.string.album_selected, count, resources.size()));
        findViewById(R.id.tv_albumedit_download).setEnabled(count > 0);
        findViewById(R.id.tv_albumedit_delete).setEnabled(count > 0);
        // Rebinds the same list so the grid redraws the check marks.
        adapter.setData(resources);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_title_left) {
            finish();
        } else if (id == R.id.tv_albumedit_all) {
            // Selects all unless all are already selected: 3 of 5 checked selects all 5, and 5 of
            // 5 clears them.
            boolean all = getSelected().size() < resources.size();
            for (ResourceBean bean : resources) {
                bean.setCheck(all);
            }
            refreshSelection();
        } else if (id == R.id.tv_albumedit_download && !getSelected().isEmpty() && AlbumBrowseActivity.canDownload(this)) {
            List<ResourceBean> selected = getSelected();
            // DownloadManager skips entries already on the phone or queued, but the callback still
            // gets the whole selection.
            DownloadManager.getInstance().download(selected);
            // Closes at once; the queued files keep downloading in DownloadManager's worker.
            finishWith(selected);
        } else if (id == R.id.tv_albumedit_delete && !getSelected().isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.album_delete_confirm)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.album_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The selection is read again when the user confirms.
                            delete(getSelected());
                        }
                    }).show();
        }
    }

    @SuppressWarnings("deprecation")
    private void delete(final List<ResourceBean> selected) {
        // The dialog is indeterminate and cannot be cancelled, which keeps the user from acting
        // until the deletion ends.
        final ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.album_deleting), true, false);
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker because deleteResources blocks, possibly on requests to the
                // dashcam.
                AlbumBrowseActivity.deleteResources(selected);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        finishWith(selected);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the callback only when the screen is truly closing, so closing without acting
        // reports nothing. If the activity is destroyed but not finishing, the callback stays for
        // the next instance.
        if (isFinishing()) {
            callback = null;
        }
        super.onDestroy();
    }

    private void finishWith(List<ResourceBean> changed) {
        if (callback != null) {
            // Hands over a copy, so the receiver does not share this screen's list.
            callback.onResult(new ArrayList<>(changed));
        }
        callback = null;
        finish();
    }
}

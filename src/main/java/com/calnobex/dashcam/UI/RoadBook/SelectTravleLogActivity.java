/*
 * Lets the user pick the trip a new road book starts from. initView sets up the title bar and the
 * list, then loads every trip on a worker thread and hands them to the adapter back on the UI
 * thread. The empty notice shows when there are no trips. A tap opens the road book editor with
 * that trip and no photos yet, and closes this screen.
 */
package com.calnobex.dashcam.UI.RoadBook;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.UI.MyCenter.adapter.TrackAdapter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the trip a new road book is made from; the road book's editor follows.
 */
public class SelectTravleLogActivity extends BaseNormalActivity implements OnItemClickListener {
    private TrackAdapter adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_travel_log);
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titlebar_select_travel_log);
        titleBar.setTitle(getString(R.string.roadbook_select_trip));
        titleBar.setLeftIcon(getDrawable(R.drawable.seliv_back));
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrackAdapter(this);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        // The trip query runs off the main thread; the adapter and views are only touched inside
        // runOnUiThread.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<TrackBean> tracks = TrackDataManager.getInstance().getAllTracks();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(tracks);
                        // The result of getAllTracks is used directly, so it must not be null.
                        findViewById(R.id.empty_tv).setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The editor starts with an empty photo list; finish removes this picker, so going back
        // from the editor skips it.
        CreateRoadBookActivity.start(this, adapter.getItem(position), new ArrayList<ResourceBean>());
        finish();
    }
}

/*
 * Lists stored road books, keeping only those whose local track file still exists, and swaps in an
 * empty-state layout when none remain. onResume reloads the list from RoadBookDataManager each
 * time the screen comes back, and the adapter's pause, resume and destroy follow the fragment's
 * lifecycle. Tapping an item turns the RoadBookBean and its BookResourceBean list into a TrackBean
 * and a ResourceBean list and opens the detail screen. The title-bar add icon and the empty-state
 * button both open the travel-log selection screen. When DeviceManager reports no connection, both
 * are removed and a different empty-state text is shown.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.BookResourceBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.RoadBookBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.RoadBookDataManager;
import com.calnobex.dashcam.UI.RoadBook.RoadBookDetailActivity;
import com.calnobex.dashcam.UI.RoadBook.SelectTravleLogActivity;
import com.calnobex.dashcam.UI.RoadBook.adapter.RoadBookListAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述：行车日志列表
 */
public class RoadBookListFragment<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener {

    private RecyclerView roadbookRecycler;
    private RoadBookListAdapter roadbookAdapter;
    private LinearLayout emptyLayout;
    private Button addButton;
    private TextView emptyText;
    /**
     * Shown in place of emptyText when no device is connected.
     */
    private TextView  emptyAnbaText;
    private ImageView emptyImage;

    public RoadBookListFragment(Activity activity, Context context) {
        super(activity, context, true);
    }

    public void refreshList() {
        // Needs the adapter that initView creates; calling it earlier throws.
        roadbookAdapter.reloadData();
    }

    /**
     * Keeps only the books whose track file exists on disk. For example, three books with one
     * track file deleted leave two rows. A null datas throws inside the try, is printed, and
     * leaves the adapter and visibility unchanged.
     */
    public void setData(List<RoadBookBean> datas) {
        try {
            List<RoadBookBean> resultList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (FileUtils.exists(datas.get(i).getTrackUrlLocal())) {
                    resultList.add(datas.get(i));
                }
            }
            roadbookAdapter.setData(resultList);
            roadbookAdapter.notifyDataChanged();
            // With zero remaining books the recycler is hidden and the empty layout is shown;
            // otherwise the reverse.
            if (resultList.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                roadbookRecycler.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                roadbookRecycler.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is loaded here; the list is filled in onResume.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        roadbookRecycler = findViewById(R.id.roadbooklist_rv);
        emptyLayout = findViewById(R.id.empty_ll);
        emptyText = findViewById(R.id.empty_tv);
        emptyAnbaText = findViewById(R.id.empty_anba_tv);
        emptyImage = findViewById(R.id.empty_iv);
        emptyImage.setImageResource(R.drawable.img_travellog);
        emptyText.setText(getContext().getResources().getString(R.string.roadbook_no_driving_journal));
        addButton = findView(R.id.btn_to_add);
        roadbookAdapter = new RoadBookListAdapter(getContext(), roadbookRecycler, getActivity());
        roadbookRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        roadbookRecycler.setAdapter(roadbookAdapter);

        this.setText(R.id.empty_tv, getContext().getString(R.string.roadbook_no_driving_journal));

        // no net
        if(!DeviceManager.getInstance().isConnected()){
            // The connection state is read only when the view is created; onResume does not check
            // it again, so this empty-state choice stays until the view is rebuilt.
            emptyAnbaText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }else{
            emptyAnbaText.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        roadbookAdapter.onPause();
    }

    /**
     * Lists the road books anew on every return, e.g. after one was made or deleted.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData(RoadBookDataManager.getInstance().getRoadBooks());
        // The data is set first, then the adapter resumes.
        roadbookAdapter.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        roadbookAdapter.onDestroy();
    }
    @Override
    public void initListener() {
        roadbookAdapter.setOnItemClickListener(this);


        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));

        TitleBar.setRightIcon(getContext().getResources().getDrawable(R.drawable.seliv_title_add));
        TitleBar.setTitle(getContext().getResources().getString(R.string.roadbook_driving_journal));
        // Opens the same screen as the empty-state button, but without sending the analytics event
        // that the button sends.
        TitleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SelectTravleLogActivity.class);
            }
        });

        // The add button goes to this fragment's onClick and is handled by the btn_to_add case.
        addButton.setOnClickListener(this);

        // Only the icon is cleared when there is no connection; the right-side listener set above
        // stays attached.
        if(!DeviceManager.getInstance().isConnected()) {
            TitleBar.setRightIcon(null);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // A null item does nothing; any exception in the mapping below is logged and no screen
            // opens.
            RoadBookBean item = this.roadbookAdapter.getItem(position);
            if (item != null) {
                List<ResourceBean> resourceBeanList = new ArrayList<>();


                // Each BookResourceBean is mapped field by field: brid becomes reid, cacheUrl
                // becomes originalUrlLocal, describe becomes description, and createTime becomes
                // originalFileCreateTime.
                for (int i = 0; i < item.getBookResourceBeanList().size(); i++) {
                    BookResourceBean r = item.getBookResourceBeanList().get(i);


                    ResourceBean resourceBean = new ResourceBean();
                    resourceBean.setReid(r.getBrid());
                    resourceBean.setOriginalUrlLocal(r.getCacheUrl());
                    resourceBean.setDescription(r.getDescribe());
                    resourceBean.setOriginalFileCreateTime(r.getCreateTime());
                    resourceBeanList.add(resourceBean);
                }

                // The TrackBean is rebuilt from the list item, and the item's length is stored as
                // the distance.
                TrackBean trackBean = new TrackBean();
                trackBean.setRbid(item.getRbid());
                trackBean.setRoadBookTitle(item.getTitle());
                trackBean.setFileName(item.getTrackFileName());
                trackBean.setOriginalUrlLocal(item.getTrackUrlLocal());
                trackBean.setStartAddress(item.getStartAddress());
                trackBean.setStartTime(item.getStartTime());
                trackBean.setStartLatitude(item.getStartLatitude());
                trackBean.setStartLongitude(item.getStartLongitude());
                trackBean.setEndAddress(item.getEndAddress());
                trackBean.setEndTime(item.getEndTime());
                trackBean.setDistance(item.getLength());
                trackBean.setEndLatitude(item.getEndLatitude());
                trackBean.setEndLongitude(item.getEndLongitude());
                // Must come after setStartTime and setEndTime, because it reads both back from
                // trackBean. Both strings are parsed with the pattern "yyyy-MM-dd HH:mm:ss".
                trackBean.setTotalTime(DateUtils.formatElapsedTime(trackBean.getStartTime(), trackBean.getEndTime(), "yyyy-MM-dd HH:mm:ss"));

                RoadBookDetailActivity.start(getContext(), trackBean, resourceBeanList);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_add:
                startActivity(SelectTravleLogActivity.class);
                // The analytics event is sent after the selection screen is started.
                EventTracker.trackRoadbookAddClick();
                break;
        }
    }
}

/*
 * Lists countries in a RecyclerView, marks the country passed in as selected, and returns the
 * tapped one to the host activity. It sends it as the "country" extra with RESULT_OK and then
 * finishes the page. loadCountries on the CountryPresenter fills the adapter through its callback.
 * A tap stores its position and posts a return task to run 100 ms later, and onDestroy removes any
 * post still pending.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.Country;
import com.calnobex.dashcam.UI.MyCenter.adapter.CountryAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.presenter.CountryPresenter;

import java.util.List;

public class CountryPickerPage<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener {
    private RecyclerView recyclerView;
    private CountryAdapter countryAdapter;
    private String selectedCountry;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the page.
     */
    private Handler handler = new Handler();
    private int selectedIndex = 0;

    public CountryPickerPage(Activity holderActivity, String selected) {
        super(holderActivity, holderActivity, false);
        selectedCountry = selected;
    }

    @Override
    public void loadData() {
        ((CountryPresenter) presenter).loadCountries(new Callback<List<Country>>() {
            @Override
            public void onResult(List<Country> list) {
                countryAdapter.setData(list);
            }
        });
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {
        TitleBar.setTitle(getContext().getString(R.string.common_country));
        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        recyclerView = findContentView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        countryAdapter = new CountryAdapter(getContext());
        countryAdapter.setSelectedCountry(selectedCountry);
        recyclerView.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops every pending post of returnTask, so no result is set and
        // finishPage is not called after destruction.
        if (returnTask != null)
            handler.removeCallbacks(returnTask);
    }

    /**
     * selectedIndex is read when the task runs, not when it is posted. So if a second tap lands
     * within 100 ms, both posts return the later position.
     */
    Runnable returnTask = new Runnable() {
        @Override
        public void run() {
            Country country = (Country) countryAdapter.getItem(selectedIndex);
            Intent data = new Intent();
            data.putExtra("country", country);
            getHostActivity().setResult(Activity.RESULT_OK, data);
            finishPage();
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        selectedIndex = position;
        handler.postDelayed(returnTask, 100);
    }

    @Override
    public void onClick(View v) {

    }
}

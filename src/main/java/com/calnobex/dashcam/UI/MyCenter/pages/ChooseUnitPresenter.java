/*
 * Uses the same single-choice list setup as the language picker, with a ChooseUnitHolder in the
 * presenter field doing the work. initData asks the holder to load the units, its answer arrives
 * in showOptions, and a tapped position goes to chooseUnit. initViews must run first, because it
 * creates the adapter that showOptions fills. returnUnit is public so that code outside this page
 * can end the screen with the chosen value.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.UI.MyCenter.adapter.ChooseOptionAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.holder.mycenter.ChooseUnitHolder;
import com.samomo.dashcam.R;

import java.util.List;

/**
 * The distance unit picker: kilometres or miles, the current one checked. The chosen unit's
 * text goes back to the opener as RESULT_OK with extra "data".
 */
public class ChooseUnitPresenter<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener {
    private ChooseOptionAdapter adapter;

    public ChooseUnitPresenter(Activity activity, Context context) {
        super(activity, context, false);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getString(R.string.setting_unit));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        RecyclerView list = findView(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChooseOptionAdapter(getContext(), this);
        list.setAdapter(adapter);
    }

    /**
     * The cast requires the page's presenter to be a ChooseUnitHolder; any other type throws
     * ClassCastException. The same holds for onItemClick.
     */
    @Override
    public void initData() {
        ((ChooseUnitHolder) presenter).loadUnits();
    }

    /**
     * selected is the index in names of the row to show as checked.
     */
    public void showOptions(List<String> names, int selected) {
        adapter.setData(names, selected);
    }

    @Override
    public void onItemClick(View view, int position) {
        ((ChooseUnitHolder) presenter).chooseUnit(position);
    }

    public void returnUnit(String unit) {
        // The result is set before finish so that it is delivered to the opener when this screen
        // closes.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("data", unit));
        finish();
    }
}

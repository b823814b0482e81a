/*
 * Shows a single-choice list through ChooseOptionAdapter and leaves the logic to the
 * ChooseLanguageHolder kept in the base class's presenter field. initViews must run before
 * showOptions, because it creates the adapter. initData asks the holder to load the options, the
 * options come back through showOptions, and a tapped position is forwarded to chooseLanguage.
 * showOptions and restartApp are public so that code outside this page can drive it.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.adapter.ChooseOptionAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.holder.mycenter.ChooseLanguageHolder;
import com.samomo.dashcam.R;

import java.util.List;

/**
 * The language picker: the app's languages with the current one checked. Its holder loads them
 * when the page is attached and applies the one tapped.
 */
public class ChooseLanguagePresenter<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener {
    /**
     * Null until initViews has run.
     */
    private ChooseOptionAdapter adapter;

    public ChooseLanguagePresenter(Activity activity, Context context) {
        super(activity, context, false);
    }

    /**
     * Uses the layout's recyclerView with a vertical list, and this page as the click listener.
     */
    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getString(R.string.setting_language));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        RecyclerView list = findView(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChooseOptionAdapter(getContext(), this);
        list.setAdapter(adapter);
    }

    /**
     * The cast requires the page's presenter to be a ChooseLanguageHolder; any other type throws
     * ClassCastException. The same holds for onItemClick.
     */
    @Override
    public void initData() {
        ((ChooseLanguageHolder) presenter).loadLanguages();
    }

    /**
     * selected is the index in names of the row to show as checked.
     */
    public void showOptions(List<String> names, int selected) {
        adapter.setData(names, selected);
    }

    @Override
    public void onItemClick(View view, int position) {
        ((ChooseLanguageHolder) presenter).chooseLanguage(position);
    }

    /**
     * Opens the main screen afresh, closing every screen now open, so that all of it shows the
     * new language.
     */
    public void restartApp() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before the main screen
        // starts, so no screen built in the old language stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        finish();
    }
}

/*
 * Activity base that runs a template sequence in onCreate and relays each lifecycle step it
 * overrides to the page in presenter. Start, resume, pause and stop reach the page after the
 * activity's own step; destroy reaches it before.
 */
package com.calnobex.dashcam.Utils.Base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's activities. onCreate runs initLayout(), initView() and initPresenter() in
 * that order, so the content view set in either of the first two exists when the page is built.
 * The page kept in presenter gets the activity's lifecycle calls and activity results.
 */
public class BaseNormalActivity extends FragmentActivity {
    /**
     * Filled by the subclass's initPresenter. Every relay checks it for null, so an activity
     * without a page still works.
     */
    protected BaseFragment2 presenter;
    protected BasePresenter binder;
    protected BasePresenter holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        // initPresenter comes last, so a page built here with initNow true runs its view hooks
        // against the layout already set.
        initPresenter();
    }

    public void initLayout() {
    }

    public void initView() {
    }

    public void initPresenter() {
    }

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Finishes with a slide-out. It calls Activity.finish() directly, so a subclass may route its
     * own finish() here.
     */
    public void finishAnimated() {
        // super.finish() skips any finish() override in a subclass, so a subclass that routes
        // finish() here does not recurse.
        super.finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The page is released before super.onDestroy, so its dialogs and posted work are dropped
        // while the activity is still alive.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            // Results of the page's launchForResult calls arrive here with request code 0.
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Links an androidx fragment to a BaseFragment2 page. The subclass builds the page in
 * initPresenter, and the fragment then relays resume and destroy to whatever is in deviceView. The
 * page's destroy runs before the fragment's own, so its release happens while the fragment is
 * still attached.
 */
package com.calnobex.dashcam.Utils.Base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's androidx fragments. initPresenter() runs once, on the first onStart, when the
 * fragment's view is in the host's window, so the page it builds can look its views up there. The
 * page in deviceView gets the fragment's onResume and onDestroy.
 */
public class BaseFragment extends Fragment {
    protected BasePresenter binder;
    protected BaseFragment2 deviceView;
    private boolean presenterReady;

    public void initPresenter() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenterReady survives stop and restart, so returning from the background does not
        // build the page again.
        if (!presenterReady) {
            presenterReady = true;
            initPresenter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceView != null) {
            deviceView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (deviceView != null) {
            deviceView.onDestroy();
        }
        super.onDestroy();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The context that pages built by this fragment work in: the host activity.
     */
    public Context getHostView() {
        // Null while the fragment is not attached, as getActivity is.
        return getActivity();
    }
}

/*
 * Page base that many screens extend, with most helper names as aliases that funnel into a few
 * core methods: findView, openActivity, finish, showToast, hideLoading and ClickFilter. The
 * constructor resolves the context and application, picks a title bar and may run the hook
 * sequence. The state the page shares across calls is mainHandler's pending posts, the
 * subscriptions added through addSubscription and the single loading dialog, and release() tears
 * all three down. A page that posts, subscribes or shows loading therefore depends on its host
 * forwarding onDestroy. Background work goes through ThreadUtils and returns on the main looper
 * via the same handler.
 */
package com.calnobex.dashcam.Utils.Base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.base.BaseApplication;
import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.task.AsyncCallback;
import com.android.commonbase.core.task.BackgroundTask;
import com.android.commonbase.core.ui.dialog.TipDialog;
import com.android.commonbase.core.widget.TitleBar;
import com.android.commonbase.core.widget.dialog.DialogBuilder;
import com.android.commonbase.core.widget.dialog.TitleDialog;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A page: a plain object that drives part of its host activity's views. It is not an Android
 * fragment; the host forwards its lifecycle calls.
 *
 * The hooks run in this order: the view hooks (initView, initViews, bindViews, initTitleBar,
 * initListener, initListeners, bindListeners, setupListeners, bindClickListeners), then the data
 * hooks (initData, loadData). Built with initNow true, the page runs them all inside this
 * constructor, so before the subclass's field initialisers and constructor body. Built with
 * false, nothing runs until the owner calls init(), attachView(), start(), show() or reload();
 * refreshData() and refreshContent() run only the view hooks before their own step. The view
 * hooks and the data hooks each run once, except that reload() runs the data hooks again.
 */
public class BaseFragment2<T extends BasePresenter> implements BaseView, View.OnClickListener, MvpView {
    /**
     * Filled by setPresenter.
     */
    protected T presenter;
    /**
     * The title bar in the page's views, or a detached one when there is none, so never null.
     */
    protected TitleBar titleBar;
    /**
     * The same object as titleBar.
     */
    protected TitleBar TitleBar;
    /**
     * The page's own view when it inflates one; view lookups then search it instead of the host.
     */
    protected View rootView;
    /**
     * preferences and application are the same object, and both are null when the application
     * context is not a BaseApplication.
     */
    protected BaseApplication preferences;
    protected BaseApplication application;
    /**
     * The dashcam as the page sees it: isConnected(), getSdCardState().
     */
    protected DeviceManager deviceState = DeviceManager.getInstance();

    private final Activity activity;
    private final Context context;
    /**
     * Bound to the main looper whatever thread builds the page, so posts from worker threads
     * always land on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ProgressDialog loadingDialog;
    private boolean viewsReady;
    private boolean dataReady;
    /**
     * Zero means no accepted call yet. elapsedRealtime counts from boot, so changing the wall
     * clock does not stretch or shorten the window.
     */
    private long lastEnterTime;

    public BaseFragment2(Activity activity, Context context, boolean initNow) {
        this.activity = activity;
        // A null context falls back to the activity, so getContext(), the toasts and checkNetwork
        // then use the activity.
        this.context = context != null ? context : activity;
        Context appContext = this.context.getApplicationContext();
        application = appContext instanceof BaseApplication ? (BaseApplication) appContext : null;
        preferences = application;
        // Runs before any hook and before a subclass can set rootView, so the bar is looked for in
        // the host's decor view. peekDecorView is null until the host has a content view, and a
        // page that inflates its own view can call setupTitleBar() again to pick up its bar.
        setupTitleBar();
        if (initNow) {
            runViewHooks();
            runDataHooks();
        }
    }

    private void runViewHooks() {
        // viewsReady is set before the hooks run, so a hook that itself calls show(),
        // refreshData() or reload() does not start the view sequence a second time.
        if (viewsReady) {
            return;
        }
        viewsReady = true;
        initView();
        initViews();
        bindViews();
        initTitleBar();
        initListener();
        initListeners();
        bindListeners();
        setupListeners();
        bindClickListeners();
    }

    private void runDataHooks() {
        // Unlike the view guard, dataReady is never checked here, which lets reload() rerun the
        // data hooks; init() does the check instead.
        dataReady = true;
        initData();
        loadData();
    }

    // ---- triggers ----

    public void init() {
        runViewHooks();
        if (!dataReady) {
            runDataHooks();
        }
    }

    public void attachView() {
        init();
    }

    public void start() {
        init();
    }

    /**
     * Runs the view hooks, then init() (which a page may override as its own data step), and
     * makes the page's own view visible.
     */
    public void show() {
        runViewHooks();
        init();
        // Only a page with its own view is made visible; views that live in the host are left as
        // they are.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void reload() {
        runViewHooks();
        runDataHooks();
    }

    public void refreshData() {
        runViewHooks();
        bindData();
    }

    public void refreshContent() {
        runViewHooks();
        onCreateContent();
    }

    // ---- hooks, all optional ----

    public void initView() {
    }

    public void initViews() {
    }

    public void bindViews() {
    }

    public void initTitleBar() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void setupListeners() {
    }

    public void bindClickListeners() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void bindData() {
    }

    public void onCreateContent() {
    }

    public void refreshState() {
    }

    @Override
    public void onClick(View v) {
    }

    // ---- lifecycle, forwarded by the host ----

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onVisible() {
    }

    public void onHidden() {
    }

    public void onDestroyView() {
    }

    /**
     * Calls release(); a page overriding it should call super.
     */
    public void onDestroy() {
        release();
    }

    /**
     * Results of activities the page started through its host.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops the page's subscriptions, pending posts and loading dialog. Safe to call twice.
     */
    public void release() {
        // clear() unsubscribes what is held but keeps the set usable, so subscriptions added after
        // a release still work.
        subscriptions.clear();
        // A null token removes every pending post of this handler, including postDelayed tasks and
        // runAsync results not yet delivered.
        mainHandler.removeCallbacksAndMessages(null);
        // The dialog object is kept, so getLoadingDialog() after release returns the same, now
        // dismissed, dialog.
        dismissLoadingDialog();
    }

    // ---- host and context ----

    @Override
    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast is unchecked because of erasure, so a presenter of the wrong type fails only
        // where it is later used as T.
        this.presenter = (T) presenter;
    }

    public View getPageView() {
        return rootView;
    }

    // ---- title bar ----

    /**
     * Takes the TitleBar found in the page's views (or keeps a detached one) and makes its left
     * button call onBack().
     */
    public void setupTitleBar() {
        View root = rootView;
        if (root == null && activity != null) {
            root = activity.getWindow().peekDecorView();
        }
        TitleBar found = findTitleBar(root);
        if (found != null) {
            titleBar = found;
        } else if (titleBar == null) {
            titleBar = new TitleBar(context);
        }
        TitleBar = titleBar;
        // The listener is set on every call, so whichever bar ends up in titleBar sends its left
        // button to onBack().
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * Depth-first in child order: the first child's whole subtree is searched before the second
     * child. For example, a bar nested inside child 0 wins over a bar that is child 1 itself.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- view lookup: the page's own view if it has one, else the host's ----

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // With rootView set, only rootView is searched, so a view that exists only in the host
        // needs findActivityView. The cast is unchecked, so a wrong view type throws
        // ClassCastException at the caller's assignment.
        View view = rootView != null ? rootView.findViewById(id) : activity.findViewById(id);
        return (V) view;
    }

    public <V extends View> V findContentView(int id) {
        return findView(id);
    }

    public <V extends View> V findViewById(int id) {
        return findView(id);
    }

    public <V extends View> V findRootView(int id) {
        return findView(id);
    }

    /**
     * Null when the layout has no such view.
     */
    public <V extends View> V findOptionalView(int id) {
        return findView(id);
    }

    public TextView findTextView(int id) {
        return findView(id);
    }

    /**
     * Always searches the host activity, even when the page has its own view.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findActivityView(int id) {
        return (V) activity.findViewById(id);
    }

    public void setText(int id, String text) {
        // A missing id is skipped quietly, but an id naming a non-TextView still throws at this
        // assignment.
        TextView view = findView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setImageResource(int id, int resId) {
        ImageView view = findView(id);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void setImage(int id, int resId) {
        setImageResource(id, resId);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        setOnClick(id, listener);
    }

    // ---- navigation ----

    public void openActivity(Class<?> target) {
        openActivityWithExtras(target, null);
    }

    public void openActivityWithExtras(Class<?> target, Bundle extras) {
        // The intent is built on and started from the activity itself, so the target opens in the
        // host's task without NEW_TASK.
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public void openPage(Class<?> target) {
        openActivity(target);
    }

    public void launch(Class<?> target) {
        openActivity(target);
    }

    public void startActivity(Class<?> target) {
        openActivity(target);
    }

    /**
     * Started through the host, which hands the result back to onActivityResult.
     */
    public void launchForResult(Class<?> target) {
        // Every launch uses request code 0, so onActivityResult cannot tell targets apart by the
        // code.
        activity.startActivityForResult(new Intent(activity, target), 0);
    }

    /**
     * What the title bar's left button does; it closes the page unless overridden.
     */
    public void onBack() {
        finish();
    }

    /**
     * Closes the page by finishing its host activity.
     */
    public void finish() {
        // Ends the whole host activity, together with any other page it holds.
        activity.finish();
    }

    public void finishPage() {
        finish();
    }

    public void closePage() {
        finish();
    }

    public void goBack() {
        finish();
    }

    public void close() {
        finish();
    }

    // ---- threads ----

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void postDelayed(long delayMillis, Runnable task) {
        // Posted through mainHandler, so release() cancels the task if it has not run yet.
        mainHandler.postDelayed(task, delayMillis);
    }

    private void runOnMainThread(Runnable task) {
        // On the UI thread the task runs inline with no delay; from other threads it is posted,
        // and release() can cancel it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * task.run() goes to a worker thread and onResult gets its result on the UI thread. A run()
     * that throws is logged and onResult is not called.
     */
    public void runAsync(final AsyncCallback task) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = task.run();
                    // The result travels through mainHandler, so a result still queued when
                    // release() runs is dropped.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onResult(result);
                        }
                    });
                } catch (Exception e) {
                    // Only task.run() is inside this try; onResult runs later in its own posted
                    // runnable, so its exceptions are not caught here.
                    ErrorLogger.log(e);
                }
            }
        });
    }

    /**
     * Like runAsync, with onFinish as the UI-thread step. With showLoading the loading dialog is
     * shown meanwhile and hidden before onFinish.
     */
    public void runInBackground(final BackgroundTask task, final boolean showLoading) {
        if (showLoading) {
            // The dialog is shown on the calling thread, before the worker starts.
            showLoading();
        }
        runAsync(new AsyncCallback() {
            @Override
            public Object run() {
                return task.run();
            }

            @Override
            public void onResult(Object result) {
                if (showLoading) {
                    hideLoading();
                }
                task.onFinish(result);
            }
        });
    }

    // ---- checks ----

    public boolean isFastClick() {
        return ClickFilter.isFastClick();
    }

    public boolean isClickTooFast() {
        return ClickFilter.isFastClick();
    }

    /**
     * True within a second of the last accepted call, on a clock of its own, so that a tap that
     * already passed isClickTooFast is not stopped by it.
     */
    public boolean isEnterBlocked() {
        long now = SystemClock.elapsedRealtime();
        // Example: accepted at 10000 ms, a call at 10600 is blocked, and one at 11000 passes
        // because 1000 is not below 1000.
        if (lastEnterTime != 0 && now - lastEnterTime < 1000) {
            return true;
        }
        // Only accepted calls move the window's start, so taps every 600 ms pass every second tap:
        // 10000 passes, 10600 is blocked, 11200 passes.
        lastEnterTime = now;
        return false;
    }

    /**
     * A submit tap counts only when it is not a repeat of the last tap.
     */
    public boolean canSubmit() {
        return !ClickFilter.isFastClick();
    }

    /**
     * False, after telling the user, when there is no network connection.
     */
    @SuppressWarnings("deprecation")
    public boolean checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, and shows the
        // same toast.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            showNoNetwork();
        }
        return connected;
    }

    /**
     * Whether the app has a working connection to the dashcam (the "is_real_connect_success"
     * flag).
     */
    public boolean isDeviceConnected() {
        // Always false without a BaseApplication, whatever the dashcam's state.
        return application != null && application.getPreferences().getBoolean("is_real_connect_success");
    }

    /**
     * True when any of the fields is empty or only blanks.
     */
    public boolean hasEmptyInput(TextView... fields) {
        for (TextView field : fields) {
            // A null field counts as empty. With no fields at all the loop never runs and the
            // result is false.
            if (field == null || field.getText().toString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyEmpty(TextView... fields) {
        return hasEmptyInput(fields);
    }

    /**
     * Splits a "@@@"-joined list of paths; null or empty gives an empty list that may be added to.
     */
    public static List<String> splitPaths(String joined) {
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(joined)) {
            // split drops trailing empty pieces and the check below drops inner ones. For example,
            // "a@@@@@@b@@@" splits to [a, "", b] and yields [a, b].
            for (String path : joined.split("@@@")) {
                if (!path.isEmpty()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    public List<String> splitImages(String joined) {
        return splitPaths(joined);
    }

    // ---- loading ----

    /**
     * The page's one loading dialog, created on first use.
     */
    @SuppressWarnings("deprecation")
    public ProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            // Built on the activity, since a dialog needs an activity window. A tap outside does
            // not close it.
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    public ProgressDialog getLoadingView() {
        return getLoadingDialog();
    }

    /**
     * Replaces the page's loading dialog with one that shows the message.
     */
    public ProgressDialog createLoadingDialog(String message) {
        dismissLoadingDialog();
        // Clearing the field makes getLoadingDialog() build a fresh dialog. That dialog becomes
        // the page's one, so later showLoading() calls show it with this message, and an empty
        // message leaves it with none.
        loadingDialog = null;
        ProgressDialog dialog = getLoadingDialog();
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    @Override
    public void showLoading() {
        // Reuses the single dialog, so a second call while it is showing does not stack another.
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    // ---- toasts ----

    public void showToast(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showErrorToast(String message) {
        showToast(message);
    }

    public void showSuccessToast(String message) {
        showToast(message);
    }

    public void showNoNetwork() {
        showToast("No network connection");
    }

    public void showNotConnected() {
        showToast("The dashcam is not connected");
    }

    public void showNotConnectedDialog() {
        // Unlike showNotConnected, this shows a dialog at once instead of a toast.
        new TitleDialog(activity, "The dashcam is not connected").show();
    }

    // ---- dialogs; each is returned unshown unless its name says otherwise ----

    public TitleDialog showSuccessDialog(String message) {
        // Each of these factories replaces an empty or null text with its own default.
        return new TitleDialog(activity, TextUtils.isEmpty(message) ? "Saved" : message);
    }

    public TitleDialog showFailDialog(String message) {
        return new TitleDialog(activity, TextUtils.isEmpty(message) ? "Failed, please try again" : message);
    }

    /**
     * Shows the success notice at once; callback gets null once it has gone away.
     */
    public void showSuccessDialog(final Callback callback) {
        TitleDialog dialog = showSuccessDialog("");
        // callback.onResult(null) runs on every dismissal, whether by the user or by code.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
        dialog.show();
    }

    public DialogBuilder showTipDialog(String title, String content, String buttonText) {
        return new DialogBuilder(activity, title, content, null, buttonText);
    }

    public DialogBuilder createDialog(String title, String content, String cancelText, String confirmText) {
        return new DialogBuilder(activity, title, content, cancelText, confirmText);
    }

    /**
     * Written out in full because this file also imports the other DialogBuilder, from
     * core.widget.dialog.
     */
    public com.android.commonbase.core.ui.dialog.DialogBuilder createConfirmDialog(String title, String content, String cancelText, String confirmText) {
        return new com.android.commonbase.core.ui.dialog.DialogBuilder(activity, title, content, cancelText, confirmText);
    }

    public com.android.commonbase.core.ui.dialog.DialogBuilder createTipDialog(String title, String content, String buttonText) {
        return new TipDialog(activity).create(title, content, buttonText);
    }

    public TitleDialog createTipDialog(String title) {
        return new TitleDialog(activity, TextUtils.isEmpty(title) ? "Please wait" : title);
    }

    public TitleDialog createTitleDialog(String title) {
        return new TitleDialog(activity, TextUtils.isEmpty(title) ? "Done" : title);
    }
}

/*
 * Runs the dashcam home screen: it shows the chosen product's name and image, draws the camera
 * Wi-Fi link as a connected, spinning or disconnected icon, and sends taps on to the setup,
 * playback, test, help and device-list screens. initData listens on RxBus for attach and rename
 * events and registers a connectivity receiver. The attach path goes to onWifiAttachChanged and
 * the receiver to retryConnectAnimation, and both share connectState to decide the icon. Once
 * attached, loadDeviceName fetches the live name and firmware number off the UI thread and sets
 * hasDeviceName, which stops updateProductInfo from overwriting them. initData and initListener
 * dereference views assigned in initView, so initView must run first.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.NotchUtils;
import com.android.commonbase.Utils.Utils.PingCallback;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.android.commonbase.tools.prefs.PreferenceStore;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Bean.Device.AnBa.AnBaDeviceSetInfo;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceNameInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DevicePlayActivity;
import com.calnobex.dashcam.UI.Device.DeviceProductDetailActivity;
import com.calnobex.dashcam.UI.Device.DeviceSetWifiActivity;
import com.calnobex.dashcam.UI.Device.DeviceTestingActivity;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.MyCenter.HelpCenterActivity;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Views.TipTextView;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.model.device.DeviceModelTable;
import com.calnobex.dashcam.mvp.binder.DeviceFragmentBinder;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.dialogs.ExtensionDialog;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.NetworkChecker;
import com.calnobex.dashcam.helper.PermissionHelper;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Generic over the presenter type, but several methods cast presenter to DeviceFragmentBinder, so
 * any presenter given to this screen must implement it or those calls throw ClassCastException.
 */
public class DeviceImpl<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {


    private TipTextView tipsView;
    private ImageView connectIcon;
    private LinearLayout titleLeftLayout, titleRightLayout,notchLayout;
    private LinearLayout testLayout;
    private RelativeLayout titleLayout;
    private Button enterButton;
    private TextView typeNameText, deviceNameText, learnMoreText, connectStatusText, testText;
    private RelativeLayout titleBarLayout;
    private ImageView productIcon;
    /**
     * Product opened by the learn-more link; while null that tap does nothing. updateProductInfo
     * overwrites it every time it runs.
     */
    private ProductBean currentProduct;
    /**
     * Banner shown until the close icon is tapped; that tap stores device_wifi_4g, which keeps it
     * hidden in later initData calls.
     */
    private RelativeLayout netLayout;
    private ImageView closeIcon;


    /**
     * Values of connectState; the icon, the visibility of the test entry and whether the retry
     * loop keeps ticking all depend on which one is held.
     */
    private static int STATE_DISCONNECTED = 0;
    //正在连接
    private static int STATE_CONNECTING = 1;
    //连上设备
    private static int STATE_CONNECTED = 2;
    /**
     * Assigned from getActivity in initData and not read elsewhere in this class.
     */
    public Activity currentActivity;


    /**
     * Filled by loadDeviceName on a worker thread and read back on the UI thread; the views update
     * only when both this and firmDeviceNum are non-empty.
     */
    private String deviceName = null;
    private String firmDeviceNum = null;


    /**
     * Set once a live name from the camera has been shown; updateProductInfo then leaves the name
     * and image alone. Nothing in this class resets it.
     */
    private boolean hasDeviceName = false;


    /**
     * Starts disconnected; initData reseeds it from the application's connection flag.
     */
    private int connectState = STATE_DISCONNECTED;
    /**
     * Number of one-second ticks the connecting spinner runs before retryConnectAnimation gives up
     * and shows the disconnected icon.
     */
    private int maxRetries = 3;

    public DeviceImpl(Activity fragmentActivity, Context context, boolean isMain) {
        super(fragmentActivity, context, isMain);
        init();
    }

    /**
     * Loading indicators are no-ops for this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {
        // Cached once here; later code still calls getActivity directly.
        currentActivity = getActivity();

        // Seeds the state from the app-wide flag so the first attach or connectivity event
        // compares against the real link and not the field default.
        connectState = AppApplication.getInstance().isDeviceConnected() ? STATE_CONNECTED : STATE_DISCONNECTED;

        List<Subscription> subscriptions = new ArrayList<>();
        // Attach events are posted to the UI thread and passed on with isScan false and an empty
        // ssid, neither of which onWifiAttachChanged reads.
        Subscription wifiAttachSubscription = RxBus.getInstance().toObservable("rxbus_wifiattach_device", Boolean.class)
                .subscribe(new rx.functions.Action1<Boolean>() {

                    @Override
                    public void call(final Boolean attached) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onWifiAttachChanged(attached, false, "");

                            }
                        });
                    }
                });

        // The Boolean payload is ignored; each event reloads the stored device info and redraws
        // it. A failure is reported, not thrown, so the subscription stays alive.
        Subscription deviceNameSubscription = RxBus.getInstance().toObservable("rxbus_device_updatename", Boolean.class)
                .subscribe(new rx.functions.Action1<Boolean>() {

                    @Override
                    public void call(Boolean updated) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    DeviceInfoBean bean
                                            = AppDataManager.getInstance(getContext()).getDeviceInfo();
                                    updateDeviceInfo(bean);

                                } catch (Exception e) {
                                    ErrorLogger.report(e);
                                }
                            }
                        });

                    }
                });
        addSubscription(wifiAttachSubscription);
        addSubscription(deviceNameSubscription);

        // Both arguments are unused inside updateProductInfo, which picks the product from
        // preferences itself.
        updateProductInfo(null, "");

        // The banner stays visible until the close tap has stored device_wifi_4g as true.
        if (!preferences.getPreferences().getBoolean("device_wifi_4g")) {
            netLayout.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(this);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        // onDestroy unregisters whatever instance this field holds, so the field must not be
        // replaced between registration and destruction.
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkReceiver, filter);

        // Splits the saved comma-separated MAC list. The first saved device whose MAC is missing
        // from it opens one dialog and ends initData, so each call shows at most one dialog. For
        // example, with saved "A,B" and devices A then C, the dialog opens for C.
        if (AppApplication.getInstance().getPreferences().getFlag("SHOW_EXTENSION_DIALOG")) {
            List<DeviceInfoBean> listDevice = AppDataManager.getInstance(getContext()).getDevieInfoList();
            String extensionMacs = PreferenceStore.getInstance(getContext()).getString(" EXTENSION_MACS");
            List macs = Arrays.asList(extensionMacs.split(","));
            // 有设备的MAC不在已记录列表中时弹出对话框
            for (DeviceInfoBean deviceInfoBean : listDevice) {
                if (!macs.contains(deviceInfoBean.getMac())) {
                    ExtensionDialog dialog = new ExtensionDialog(getActivity());
                    dialog.show();
                    return;
                }
            }
        }
    }

    /**
     * initData replaces this instance before it registers, so only the receiver built there is
     * ever registered.
     */
    private NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver();

    @Override
    public void initView() {
        titleBarLayout = (RelativeLayout) findRootView(R.id.rl_device_title_bar);
        titleLayout = (RelativeLayout) findRootView(R.id.rl_device_titlebar);
        titleLeftLayout = (LinearLayout) findRootView(R.id.ll_device_titleleft);
        titleRightLayout = (LinearLayout) findRootView(R.id.ll_device_titleright);
        testLayout = (LinearLayout) findRootView(R.id.ll_device_test);
        tipsView = (TipTextView) findRootView(R.id.tv_device_tips);

        typeNameText = findView(R.id.tv_device_typename);
        deviceNameText = findView(R.id.tv_device_name);
        connectIcon = findView(R.id.iv_device_connect);
        enterButton = findView(R.id.btn_device_enter);
        learnMoreText = findView(R.id.tv_device_learnmore);
        testText = findView(R.id.tv_device_test);
        productIcon = findView(R.id.iv_device_product);
        connectStatusText = findView(R.id.tv_device_connectstatussmall);
        netLayout = findView(R.id.rl_device_net);
        closeIcon = findView(R.id.iv_device_close);

        // Wraps the localized text in u tags so the link renders underlined.
        learnMoreText.setText(Html.fromHtml("<u>" + getContext().getResources().getString(R.string.device_learnmore) + "</u>"));

        notchLayout = findView(R.id.ll_device_notch);

        // Shows the spacer only on notched screens. The null checks let layouts without the spacer
        // work, and a failing notch probe is logged so view setup still completes.
        try {
            boolean notch = NotchUtils.hasNotch(getActivity(), getContext());
            if (notch) {
                if (notchLayout != null) {
                    notchLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (notchLayout != null) {
                    notchLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData and releases the receiver this fragment
        // registered.
        getContext().unregisterReceiver(networkReceiver);
    }

    @Override
    public void initListener() {
        // Every listener is this fragment, so all taps are dispatched by view id in onClick.
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        learnMoreText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        testLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceStore.getInstance(getContext()).putBoolean("is_pop_update", true);



        // One-shot flag: device init runs only if permissions are already granted, but the flag is
        // cleared either way, so it acts on a single resume.
        if (preferences.getPreferences().getBoolean("is_click_notification")) {
            if (PermissionHelper.hasPermissions(getContext())) {
                ((DeviceFragmentBinder) presenter).initDevice();
            }
            preferences.getPreferences().putBoolean("is_click_notification", false);
        }

        // 判断是否存在设备数据库，没有Table复制
        checkDeviceDatabase();


    }

    /**
     * Creates the default device database when its file is missing. It runs on every resume, so a
     * deleted database comes back on the next one; failures are reported, not thrown.
     */
    public void checkDeviceDatabase() {
        try {
            String dbPath = getContext().getDatabasePath("000000020000.db").getPath();
            if (!FileUtils.exists(dbPath)) {
                DeviceDataManager.getInstance().createDefaultDeviceDB();
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * The product given here lasts only until the runnable posted by updateProductInfo runs,
     * because that runnable ends by assigning its own pick from preferences to currentProduct.
     */
    public void setCurrentProduct(ProductBean bean) {
        try {
            currentProduct = bean;
            updateProductInfo(bean, deviceNameText.getText().toString());
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * A one-second polling loop. Tick 0 starts the spinner, ticks 1 and 2 only reschedule, and
     * tick 3 shows the disconnected icon and the test entry. Any tick stops early once
     * connectState becomes connected. For example, a call with 0 and no attach event gives
     * spinner, tick 1, tick 2, then disconnected after about three seconds.
     */
    private void retryConnectAnimation(int retryCount) {
        if (connectState == STATE_CONNECTED) {
            return;
        }

        boolean isNet = NetworkUtils.isNetworkConnected(getContext());
        boolean isWifi = DeviceManager.getInstance().isWifiConnected();
        // Losing either the phone's network or the camera Wi-Fi jumps straight to the final state,
        // so no spinner is shown and nothing more is scheduled.
        if (!isNet || !isWifi) {
            retryCount = maxRetries;
        }

        if (retryCount == 0) {//连接中..
            connectState = STATE_CONNECTING;
            connectIcon.clearAnimation();
            RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
            //使用ImageView的startAnimation方法执行动画
            rotateAnimation.setInterpolator(new LinearInterpolator());
            connectIcon.setImageResource(R.drawable.device_icon_connecting_nor);
            connectIcon.startAnimation(rotateAnimation);
        } else if (retryCount >= maxRetries) {
            connectState = STATE_DISCONNECTED;
            connectIcon.clearAnimation();
            connectIcon.setImageResource(R.drawable.device_icon_wifi_disconnect_nor);
            testLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Ticks 1 and 2 fall through both branches and reach this point without changing the icon.
        final int nextRetry = retryCount + 1;
        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                retryConnectAnimation(nextRetry);
            }
        });
    }

    /**
     * No camera Wi-Fi opens Wi-Fi setup with a slide-in. With Wi-Fi but missing permissions, it
     * requests them and stops, so the user taps again afterwards. Otherwise it runs device init
     * while is_initdevice is false and opens playback once it is true.
     */
    public void enterDevice() {

        if (!DeviceManager.getInstance().isWifiConnected()) {

            openActivity(DeviceSetWifiActivity.class);
            getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
        } else {
            if (!PermissionHelper.hasPermissions(getContext())) {
                PermissionHelper.requestPermissions(getActivity(), getContext());
                return;
            }
            if (!preferences.getPreferences().getBoolean("is_initdevice")) {
                ((DeviceFragmentBinder) presenter).initDevice();
            } else {
                openActivity(DevicePlayActivity.class);
            }
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Rapid repeat taps are dropped before any branch runs; the enter button also passes
            // through isEnterBlocked.
            if (isClickTooFast()) {
                return;
            }

            switch (v.getId()) {
                case R.id.btn_device_enter:
                    // An extra gate just for the enter button, checked after the general tap
                    // debounce.
                    if (isEnterBlocked()) {
                        return;
                    }
                    enterDevice();
                    break;
                case R.id.tv_device_learnmore:
                    if (currentProduct != null) {
                        DeviceProductDetailActivity.startDetail(getContext(), currentProduct, null, true);
                    }
                    break;
                case R.id.iv_device_close:
                    // Persisted so the banner also stays hidden in later initData calls, not only
                    // in this session.
                    preferences.getPreferences().putBoolean("device_wifi_4g", true);
                    netLayout.setVisibility(View.GONE);
                    break;
                case R.id.ll_device_test:
                    // Test type 0 is stored on the application before the test screen opens, so it
                    // is in place when that screen starts.
                    AppApplication.getInstance().setTestType(0);
                    openActivityWithExtras(DeviceTestingActivity.class, null);
                    EventTracker.trackDeviceTest();
                    break;
                case R.id.ll_device_titleleft:
                    HelpCenterActivity.start(getContext(),1000);
                    AppApplication.getInstance().setFromHelpCenter(true);
                    EventTracker.trackHelpCenter();
                    break;
                case R.id.ll_device_titleright:
                    openActivity(MyDeviceActivity.class);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Queues the status, info, firmware and settings requests on one worker task in that order.
     * Only failures while submitting the task are caught here; exceptions inside the task are not.
     */
    public void initDeviceData() {
        try {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ((DeviceFragmentBinder) presenter).requestDeviceStatus();
                    ((DeviceFragmentBinder) presenter).requestDeviceInfo();
                    ((DeviceFragmentBinder) presenter).requestFirmwareInfo();
                    presenter.requestSettings();
                }
            });
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Resolves the product from last_choose_product. Code 0 takes the first listed product; any
     * other code is looked up by id and falls back to the first product when not found. For
     * example, code 5 with no match gives productions.get(0). An empty list leaves it null, and
     * null is still stored in currentProduct.
     */
    public void updateProductInfo(final ProductBean bean, String deviceName) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProductBean productBean = null;


                    // 获取最后选中的产品代码
                    int productCode = preferences.getPreferences().getInt("last_choose_product");
                    if (productCode == 0) {
                        List<ProductBean> productions = AppDataManager.getInstance(getContext()).getProductList();
                        if (productions.size() > 0) {
                            productBean = productions.get(0);
                        }
                    } else {
                        productBean = AppDataManager.getInstance(preferences).getProductById(productCode);
                        if (productBean == null) {
                            List<ProductBean> productions = AppDataManager.getInstance(getContext()).getProductList();
                            if (productions.size() > 0) {
                                productBean = productions.get(0);
                            }
                        }
                    }

                    // 更新图标及名称
                    if (productBean != null) {
                        if (productBean.getProductId() != 2 &&
                                productBean.getProductId() != 3) {
                            productBean.getProductId();
                        }
                        // Before a live name exists, stored device info supplies the name and the
                        // model image keyed by firmware number; a null device info leaves the
                        // views as they are.
                        if (!hasDeviceName) {
                            DeviceInfoBean deviceInfo =
                                    AppDataManager.getInstance(getContext()).getDeviceInfo();

                            if (deviceInfo != null) {
                                if (!hasDeviceName) {
                                    typeNameText.setText(deviceInfo.getDeviceSetInfoBean().getDeviceName());
                                    int icon =
                                            DeviceModelTable.getInstance().getDeviceImage(deviceInfo.getFWInfoBean().getFirmDeviceNum());
                                    productIcon.setImageResource(icon);
                                }
                            }
                        }
                    }
                    currentProduct = productBean;
                }
            });
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Unlike updateProductInfo this ignores hasDeviceName, so a rename event replaces even a live
     * name. A null bean shows the default name and image.
     */
    public void updateDeviceInfo(DeviceInfoBean bean) {
        try {
            if (bean != null) {
                typeNameText.setText(bean.getDeviceSetInfoBean().getDeviceName());
                int icon =
                        DeviceModelTable.getInstance().getDeviceImage(bean.getFWInfoBean().getFirmDeviceNum());
                productIcon.setImageResource(icon);
            } else {
                typeNameText.setText(R.string.device_default_name);
                productIcon.setImageResource(R.drawable.img_device_009_2k);
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }


    }

    /**
     * Two things happen independently. A ping whose success re-requests firmware info, with
     * failure ignored, and a UI update that does not wait for the ping.
     */
    public void onWifiAttachChanged(final boolean attached, final boolean isScan, final String ssid) {
        try {


            NetworkChecker.ping(new PingCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    ((DeviceFragmentBinder) presenter).requestFirmwareInfo();
                }
            }, 10000);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (attached) {

                        // One-shot notice: the flag is cleared right after showing, so later
                        // attaches stay silent until something sets it again.
                        if (AppApplication.getInstance().getPreferences().getBoolean("is_show_notify")) {
                            showNotification(getContext().getResources().getString(R.string.app_name),
                                    getContext().getResources().getString(R.string.device_dashcam_wifi_connected) +
                                            getContext().getResources().getString(R.string.device_phone_data_not_available));
                            AppApplication.getInstance().getPreferences().putBoolean("is_show_notify", false);
                        }
                        // Setting connected here makes any running retry tick return early, which
                        // ends the spinner loop.
                        connectState = STATE_CONNECTED;
                        connectIcon.clearAnimation();
                        connectIcon.setImageResource(R.drawable.home_icon_connected);
                        testLayout.setVisibility(View.GONE);
                        loadDeviceName();
                    } else {
                        // A detach while the spinner loop is already running is ignored, so the
                        // loop is not restarted from tick 0.
                        if (connectState == STATE_CONNECTING) {
                            return;
                        }

                        connectState = STATE_DISCONNECTED;
                        retryConnectAnimation(0);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.report(e);
        }


    }

    /**
     * Calls that ClickFilter treats as too fast are dropped before any network work starts. For a
     * connected camera, the name comes from the nickname on ANBA devices and from the name list on
     * others, then the firmware number is read. Any null response returns without touching the UI.
     * With no connection, the check below runs on whatever earlier runs left in the fields.
     */
    public synchronized void loadDeviceName() {
        if (ClickFilter.isFastClick()) {
            return;
        }

        ThreadUtils.getInstance().execute(new Runnable() {


            @Override
            public void run() {
                if (DeviceManager.getInstance().isDeviceConnected()) {
                    if (AppApplication.getInstance().getDeviceType() == ConnectType.ANBA) {
                        AnBaDeviceSetInfo anBaDeviceSetInfo = DeviceApi.getAnBaDeviceSetInfo();
                        if (anBaDeviceSetInfo == null) {
                            return;
                        }
                        if (anBaDeviceSetInfo.getData() == null) {
                            return;
                        }
                        deviceName = anBaDeviceSetInfo.getData().getNickname();
                    } else {
                        DeviceNameInfoBean deviceNameInfoBean = DeviceApi.getDeviceNameInfo();

                        if (deviceNameInfoBean == null) {
                            return;
                        }
                        if (deviceNameInfoBean.getLIST() == null) {
                            return;
                        }
                        deviceName = deviceNameInfoBean.getLIST().getDeviceName();
                    }

                    CoDeviceHFWInfoBean infoBean = DeviceApi.getFirmwareInfo();
                    if (infoBean == null) {
                        return;
                    }

                    firmDeviceNum = infoBean.getFirmDeviceNum();
                }

                // Both values are needed because the image is looked up from the firmware number;
                // hasDeviceName is set only after the views are filled.
                if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(firmDeviceNum)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            typeNameText.setText(deviceName);
                            int icon =
                                    DeviceModelTable.getInstance().getDeviceImage(firmDeviceNum);
                            productIcon.setImageResource(icon);
                            hasDeviceName = true;
                        }
                    });
                }
            }
        });
    }

    private void showNotification(String title, String content) {
        try {
            // The extra marks the launch as coming from this notification, and SINGLE_TOP reuses a
            // MainActivity already on top instead of stacking a new one.
            Intent resultIntent = new Intent(getContext(), MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_click_notification", true);
            resultIntent.putExtras(bundle);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, a new notification updates the extras
            // of any pending intent already issued.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);   // FLAG_UPDATE_CURRENT覆盖原Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getContext().getResources().getString(R.string.default_notification_channel_id);

                NotificationManager notificationManager = (NotificationManager) AppApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists does not change its importance, so
                // calling this every time is harmless.
                NotificationChannel channel = new NotificationChannel(channelId, "Channel1", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Notification.Builder notificationBuilder = new Notification.Builder(getContext(), channelId);
                notificationBuilder.setSmallIcon(R.mipmap.ic_push)
                        .setColor(getContext().getResources().getColor(R.color.color_blue));
                notificationBuilder.setTicker(getContext().getResources().getString(R.string.app_name))
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(resultPendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setFullScreenIntent(null, true);
                // Fixed id 0, so each notice replaces the previous one instead of piling up.
                notificationManager.notify(0, notificationBuilder.build());
            } else {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Pre-O path: no channel is needed, and the same fields are set through the compat
                // builder.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getContext());
                notificationBuilder.setSmallIcon(R.mipmap.ic_push);
                notificationBuilder.setColor(getContext().getResources().getColor(R.color.color_blue));
                notificationBuilder.setTicker(getContext().getResources().getString(R.string.app_name));
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(content);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(alarmSound);
                notificationBuilder.setContentIntent(resultPendingIntent);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setFullScreenIntent(null, true);
                NotificationManager notificationManager = (NotificationManager) AppApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notificationBuilder.build());
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Inner class so it can reset connectState and drive the icon loop of the enclosing fragment.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("NetworkConnectChangedReceiver ", LogTag.NETWORK_RECEIVER);
            if (intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION) {
                boolean isNet = NetworkUtils.isNetworkConnected(getContext());
                boolean isWifi = DeviceManager.getInstance().isWifiConnected();
                // connectState is forced to disconnected first so the retry call cannot return
                // early. It repeats this same network and Wi-Fi check, so it normally goes
                // straight to the disconnected icon without a spinner.
                if (!isNet || !isWifi) {
                    connectState = STATE_DISCONNECTED;

                    retryConnectAnimation(0);
                }
            }
        }
    }
}

/*
 * Shows how much local storage one dashcam's files take, split into snapshot, travel and EMR
 * categories, and offers deleting a category, erasing the device or opening its settings.
 * loadDevice records the MAC, then on a worker thread reads the device's resources, sorts them
 * into three lists and sums the sizes of files present locally. It then posts the formatted totals
 * to the UI thread, and onResume and refreshFileList run it again. The connected flag, set by
 * loadDevice and by two RxBus Wi-Fi events, decides whether settings may open and whether erasing
 * is refused. Deletions go through MyDevicePresenter, using the lists from the last load.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.core.ui.dialog.DialogBuilder;
import com.android.commonbase.core.ui.dialog.DialogHolder;
import com.android.commonbase.core.ui.dialog.TipDialog;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.UI.Device.DeviceSet.DeviceSetActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.callback.FileSyncListener;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.WifiInfoReader;
import com.calnobex.dashcam.presenter.mycenter.MyDevicePresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述：统计我的设备页面内的文件大小，并提供删除操作
 */
public class MyDevicePanel<T extends BasePresenter> extends BaseFragment2<T> {

    //绑定我的设备
    private TextView settingTv, totalTv, snapshotTv, travelTv, emrTv;
    private ImageView snapshotIv, emrIv, travelIv;
    private LinearLayout managementLayout, removeLayout;
    /**
     * allResources holds every resource loadDevice read for the device. The other three lists are
     * its snapshot, travel and EMR subsets; they are cleared and refilled on each load and handed
     * to the presenter for deletion.
     */
    private List<ResourceBean> allResources, snapshotResources, travelResources, emrResources;
    /**
     * Byte sums over the files of each list that exist locally, with totalSize as the sum of the
     * other three.
     */
    private double totalSize, snapshotSize, travelSize, emrSize;
    /**
     * MAC of the shown device. It stays empty until loadDevice runs, and while empty onResume does
     * not reload.
     */
    private String deviceMac;
    //是否连接摄像机
    private boolean connected = false;
    /**
     * Notified with "" when the settings screen reports a result, just before the activity closes.
     */
    private ResultCallback resultCallback;

    public MyDevicePanel(Activity activity, Context context, boolean showTitleBar, ResultCallback resultCallback) {
        super(activity, context, showTitleBar);
        // When the app attaches to Wi-Fi, a worker thread recomputes connected. It is false
        // without a Wi-Fi MAC, and otherwise true only while recording and when that MAC equals
        // the stored "device_mac".
        Subscription appAttachSubscription = RxBus.getDefault().toObservable("rxbus_wifiattach_app", Boolean.class)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isApp) {
                        ThreadUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                WifiInfoReader wifiInfoReader = new WifiInfoReader(getContext());
                                if (TextUtils.isEmpty(wifiInfoReader.getMacAddress())) {
                                    connected = false;
                                } else {
                                    connected = AppApplication.getInstance().isRecording() && wifiInfoReader.getMacAddress().equals(AppApplication.getInstance().getPreferences().getString("device_mac"));
                                }
                            }
                        });
                    }
                });

        Subscription deviceAttachSubscription = RxBus.getDefault().toObservable("rxbus_wifiattach_device", Boolean.class)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isAttach) {
                        // A device attach event sets the flag directly from its value.
                        connected = isAttach;
                    }
                });

        // Both subscriptions are handed to the base class through addSubscription.
        addSubscription(appAttachSubscription);
        addSubscription(deviceAttachSubscription);
        this.resultCallback = resultCallback;
    }

    /**
     * Formats a byte count in binary units with two decimals. For example, 1536 gives "1.50K" and
     * 3221225472 gives "3.00G". Below 1024 bytes are truncated, so 512.7 gives "512B", and zero or
     * negative gives "0B".
     */
    private String formatSize(double size) {
        StringBuffer resultSize = new StringBuffer();
        try {
            DecimalFormat df = new DecimalFormat("##0.00");
            if (size >= 1.073741824E09) {
                double gSize = size / 1.073741824E09;
                resultSize.append(df.format(gSize)).append("G");
            } else if (size >= 1.048576E06) {
                double mSize = size / 1.048576E06;
                resultSize.append(df.format(mSize)).append("M");
            } else if (size >= 1024.0) {
                double kSize = size / 1024.0;
                resultSize.append(df.format(kSize)).append("K");
            } else if (size < 1024.0) {
                if (size <= 0) {
                    resultSize.append("0").append("B");
                } else {
                    resultSize.append((int) (size)).append("B");
                }
            }
        } catch (Exception e) {
            // On an error, the text appended so far, possibly empty, is returned.
            ErrorLogger.log(e);
        }
        return resultSize.toString();
    }

    @Override
    public void initViews() {
        managementLayout = findView(R.id.ll_mydevice_management);
        removeLayout = findView(R.id.ll_mydevice_remove);
        settingTv = findView(R.id.tv_mydevice_setting);
        totalTv = findView(R.id.tv_mydevice_total);
        snapshotTv = findView(R.id.tv_mydevice_snapshot);
        travelTv = findView(R.id.tv_mydevice_travel);
        emrTv = findView(R.id.tv_mydevice_emr);
        snapshotIv = findView(R.id.iv_mydevice_snapshot);
        travelIv = findView(R.id.iv_mydevice_travel);
        emrIv = findView(R.id.iv_mydevice_emr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the page comes back to the front, but only once a device has been
        // loaded.
        if (!TextUtils.isEmpty(deviceMac)) {
            loadDevice(deviceMac);
        }
    }

    @Override
    public void bindListeners() {
        managementLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        snapshotIv.setOnClickListener(this);
        travelIv.setOnClickListener(this);
        emrIv.setOnClickListener(this);
    }

    /**
     * 刷新文件列表
     */
    public void refreshFileList() {
        // Local totals are reloaded first, whether or not a sync follows.
        loadDevice(deviceMac);
        // True when the stored last sync time is under 60,000 ms old. Resetting it to 0 right
        // after makes the next call count as not recent.
        boolean syncedRecently = (System.currentTimeMillis() - AppApplication.getInstance().getLastSyncTime() < 60 * 1000);
        AppApplication.getInstance().setLastSyncTime(0L);
        // The remote list is synced only while ConnectStatus reports a connected device. The flag
        // above goes to syncFileList, and the listener ignores every outcome.
        if (ConnectStatus.isDeviceConnected()) {
            DeviceRemoteData.getInstance().syncFileList(new FileSyncListener() {
                @Override
                public void onSyncStart() {

                }

                @Override
                public void onSyncSuccess() {

                }

                @Override
                public void onSyncFail() {

                }
            }, syncedRecently);
        }
    }

    /**
     * 获取设备名称
     */
    public String getDeviceDisplayName(DeviceInfoBean deviceInfo) {
        // Returns the configured device name, or else the MAC without colons ("AA:BB:CC:DD:EE:FF"
        // becomes "AABBCCDDEEFF"). It returns "" when there is no info, no settings bean or no
        // MAC, or when an error is logged.
        String displayName = "";
        try {
            if (deviceInfo != null && deviceInfo.getDeviceSetInfoBean() != null) {
                if (!TextUtils.isEmpty(deviceInfo.getDeviceSetInfoBean().getDeviceName())) {
                    displayName = deviceInfo.getDeviceSetInfoBean().getDeviceName();
                } else {
                    String mac = deviceInfo.getMac();
                    if (mac != null) {
                        displayName = mac.replace(":", "");
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return displayName;
    }

    /**
     * 隐藏管理项
     */
    public void hideManagementItems() {
        // Hides the settings and remove rows, and nothing in this class shows them again.
        managementLayout.setVisibility(View.GONE);
        removeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps that isFastClick reports as too quick are ignored.
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.ll_mydevice_management: {
                    try {
                        // Settings open only while connected, and not during a snapshot, an EMR
                        // snapshot or a running download. Each of those cases shows its own toast
                        // and returns.
                        if (connected) {
                            boolean isSnapshot = ConnectStatus.getInstance().getBoolean("is_snapshot");
                            boolean isEmrSnapshot = ConnectStatus.getInstance().getBoolean("is_emr_snapshot");
                            if (isSnapshot) {
                                showToast(getContext().getResources().getString(R.string.device_snapshot_video_dis));
                                return;
                            }

                            if (isEmrSnapshot) {
                                showToast(getContext().getResources().getString(R.string.device_emr_dis));
                                return;
                            }

                            if (DownloadManager.getInstance().isDownloading()) {
                                showToast(getContext().getResources().getString(R.string.device_wait_down_finished));
                                return;
                            }
                            // A non-null result from the settings screen is passed on through
                            // resultCallback, and then this activity closes.
                            DeviceSetActivity.start(getContext(), new ResultCallback() {
                                @Override
                                public void onResult(Object data) {
                                    if (data != null) {
                                        if (resultCallback != null) {
                                            resultCallback.onResult("");
                                        }
                                        getActivity().finish();
                                    }
                                }
                            });
                        } else {
                            // When not connected, a tip dialog asking for a connection is shown on
                            // the UI thread.
                            final TipDialog dialog = new TipDialog(getContext());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.create("", getContext().getResources().getString(R.string.mycenter_please_connect_vavacash), getContext().getResources().getString(R.string.common_ok)).show();
                                }
                            });
                        }

                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                    break;
                }
                case R.id.ll_mydevice_remove: {
                    // Type 3 erases everything stored for the device, while 0, 1 and 2 below
                    // delete the snapshot, travel and EMR files.
                    confirmDelete(3);
                    break;
                }
                case R.id.iv_mydevice_snapshot:
                    confirmDelete(0);
                    break;
                case R.id.iv_mydevice_travel:
                    confirmDelete(1);
                    break;
                case R.id.iv_mydevice_emr:
                    confirmDelete(2);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 删除确认对话框
     */
    public void confirmDelete(final int type) {
        try {
            // Erasing is refused while connected, showing only an info dialog. Category deletes go
            // ahead either way.
            if (connected && type == 3) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createTipDialog("", getContext().getResources().getString(R.string.mycenter_device_connected), getContext().getResources().getString(R.string.common_ok)).show();
                    }
                });
            } else {
                // Type 3 gets the erase warning text, and the categories share a shorter check
                // message.
                String message = type == 3 ? getContext().getResources().getString(R.string.mycenter_erase_data_tips) : getContext().getResources().getString(R.string.mycenter_check_erase_data);
                String title = getContext().getResources().getString(R.string.album_delete);
                final DialogBuilder dialog = createConfirmDialog("", message, getContext().getResources().getString(R.string.common_cancel), title);
                dialog.setOnConfirmListener(new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onButtonClick(int position, DialogHolder dialogHolder) {
                        // The dialog closes before the presenter starts deleting.
                        dialogHolder.dismiss();
                        switch (type) {
                            case 0:
                                ((MyDevicePresenter) presenter).deleteResources(deviceMac, snapshotResources);
                                break;
                            case 1:
                                ((MyDevicePresenter) presenter).deleteResources(deviceMac, travelResources);
                                break;
                            case 2:
                                ((MyDevicePresenter) presenter).deleteResources(deviceMac, emrResources);
                                break;
                            case 3: {
                                // Downloads are cancelled before anything is deleted. Then the
                                // device record is removed and auto connect is switched on.
                                // allResources also holds resources outside the three categories,
                                // so those go too.
                                DownloadManager.getInstance().cancelAll();
                                ((MyDevicePresenter) presenter).deleteResources(deviceMac, allResources);
                                ((MyDevicePresenter) presenter).removeDevice(deviceMac);
                                AppApplication.getInstance().setAutoConnect(true);
                                break;
                            }
                        }
                    }
                });
                dialog.setOnCancelListener(new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onButtonClick(int position, DialogHolder dialogHolder) {
                        dialogHolder.dismiss();
                    }
                });
                dialog.show();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void loadDevice(final String mac) {
        try {
            // deviceMac is set first so that onResume and confirmDelete use this device even if
            // the rest throws.
            deviceMac = mac;
            // An empty mac gives null info and therefore an empty title.
            DeviceInfoBean deviceInfoBean = !TextUtils.isEmpty(mac) ? AppDataManager.getInstance(getContext()).getDevieInfo(mac) : null;
            titleBar.setTitle(getDeviceDisplayName(deviceInfoBean));
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Recomputed on each load: true only while recording and when mac equals the
                    // stored "device_mac".
                    connected = AppApplication.getInstance().isRecording() && TextUtils.equals(mac, AppApplication.getInstance().getPreferences().getString("device_mac"));
                    if (!TextUtils.isEmpty(mac)) {
                        // Every stored resource for this MAC is read here. Each is sorted by its
                        // classify value into the three lists, and resources of any other class
                        // stay only in allResources.
                        allResources = DeviceDataManager.getInstance().getAlbumStorageData(3, mac);
                        if (snapshotResources == null) {
                            snapshotResources = new ArrayList<>();
                        } else {
                            snapshotResources.clear();
                        }
                        if (travelResources == null) {
                            travelResources = new ArrayList<>();
                        } else {
                            travelResources.clear();
                        }
                        if (emrResources == null) {
                            emrResources = new ArrayList<>();
                        } else {
                            emrResources.clear();
                        }

                        // The sums restart from zero so repeated loads do not add up.
                        totalSize = 0;
                        snapshotSize = 0;
                        travelSize = 0;
                        emrSize = 0;
                        for (ResourceBean resourceBean : allResources) {
                            if (resourceBean.getClassify() == ResourceBean.CLASSIFY_SNAPSHOT) {
                                snapshotResources.add(resourceBean);
                                // Only files that exist at their local path add their original
                                // size. For example, two 1 MB snapshots with one downloaded give
                                // 1,048,576, shown as "1.00M".
                                if (FileUtils.isFileExists(resourceBean.getOriginalUrlLocal())) {
                                    snapshotSize += resourceBean.getOriginalSize();
                                }


                            } else if (resourceBean.getClassify() == ResourceBean.CLASSIFY_RECORD) {
                                travelResources.add(resourceBean);

                                if (FileUtils.isFileExists(resourceBean.getOriginalUrlLocal())) {
                                    travelSize += resourceBean.getOriginalSize();
                                }


                            } else if (resourceBean.getClassify() == ResourceBean.CLASSIFY_EMR) {
                                emrResources.add(resourceBean);
                                if (FileUtils.isFileExists(resourceBean.getOriginalUrlLocal())) {
                                    emrSize += resourceBean.getOriginalSize();
                                }


                            }
                        }
                        totalSize = snapshotSize + travelSize + emrSize;
                    }

                    // Labels are set on the UI thread. With an empty mac nothing was reset, so the
                    // previous sizes are shown again.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalTv.setText(formatSize(totalSize));
                            snapshotTv.setText(formatSize(snapshotSize));
                            travelTv.setText(formatSize(travelSize));
                            emrTv.setText(formatSize(emrSize));
                        }
                    });
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

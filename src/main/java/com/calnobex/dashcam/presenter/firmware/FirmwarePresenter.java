/*
 * Building the presenter starts the firmware check at once; the result is handled on the UI thread
 * by showOffer, which either keeps the offer in firmware and updateInfo or shows a toast, then
 * always lets the page load its version display. startUpdate needs a kept offer, downloads and
 * uploads on a worker, tracks each outcome as an event, and returns to the UI thread to report.
 * The fields are written on the UI thread and read by the worker only after startUpdate checked
 * them.
 */
package com.calnobex.dashcam.presenter.firmware;

import com.android.commonbase.Api.vava.UpdateFirmware.UpdateFirmwareRespone;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.Bean.APP.UpdateInfoBean;
import com.calnobex.dashcam.UI.MyCenter.pages.FirmwareUpdateFragment;
import com.calnobex.dashcam.UI.MyCenter.upgrade.FirmwareUpdater;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.samomo.dashcam.R;

/**
 * Presenter of the firmware update page. It asks for the dashcam's firmware offer at once; the
 * page then shows it, or closes when there is none. startUpdate downloads the file and sends it
 * to the dashcam, after which the page shows the version the dashcam reports.
 */
public class FirmwarePresenter extends BasePresenter<FirmwareUpdateFragment> {
    private final FirmwareUpdateFragment page;
    /**
     * Null until the check returns a versioned offer; startUpdate does nothing while it is null.
     */
    private UpdateFirmwareRespone.DataBean firmware;
    private UpdateInfoBean updateInfo;
    /**
     * Set only after a successful install, after which a second tap only toasts that the firmware
     * is up to date.
     */
    private boolean updated;

    public FirmwarePresenter(FirmwareUpdateFragment page) {
        super(page);
        this.page = page;
        page.showLoading();
        FirmwareUpdater.getInstance(page.getContext()).checkFirmware(new FirmwareUpdater.UpdateCallback() {
            @Override
            public void onResult(final UpdateFirmwareRespone.DataBean data, Throwable error) {
                // showOffer touches the page's views, so it is moved to the UI thread.
                page.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOffer(data);
                    }
                });
            }
        });
    }

    private void showOffer(UpdateFirmwareRespone.DataBean data) {
        page.hideLoading();
        // Three outcomes: no data toasts that the check failed, data without a version toasts that
        // the firmware is up to date, and a versioned offer is kept silently.
        if (data != null && data.hasVersion()) {
            firmware = data;
            updateInfo = new UpdateInfoBean();
            updateInfo.versionOutFormat = data.firmVersionOut;
            updateInfo.remark = data.remark;
        } else {
            page.showToast(page.getContext().getString(data != null ? R.string.firmware_up_to_date : R.string.firmware_check_failed));
        }
        // Called in every case; the page reads getUpdateInfo, which stays null when nothing was
        // offered.
        page.loadVersionInfo();
    }

    /**
     * The offered firmware, or null while there is none (the page then closes).
     */
    public UpdateInfoBean getUpdateInfo() {
        return updateInfo;
    }

    public void startUpdate() {
        if (firmware == null) {
            return;
        }
        if (updated) {
            page.showToast(page.getContext().getString(R.string.firmware_up_to_date));
            return;
        }
        page.showLoading();
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FirmwareUpdater updater = FirmwareUpdater.getInstance(page.getContext());
                // A null array means the download failed, and then the upload is never tried.
                byte[] file = updater.download(firmware);
                boolean installed = false;
                if (file == null) {
                    EventTracker.trackFirmwareDownloadFail();
                } else {
                    EventTracker.trackFirmwareDownloadSuccess();
                    // Each step is tracked separately, so a failed upload is counted as a
                    // successful download plus a failed upload.
                    installed = updater.upload(file);
                    if (installed) {
                        EventTracker.trackFirmwareUploadSuccess();
                    } else {
                        EventTracker.trackFirmwareUploadFail();
                    }
                }
                // Copied into a final local so the UI-thread Runnable can read it.
                final boolean success = installed;
                page.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page.hideLoading();
                        if (success) {
                            // Set on the UI thread, where startUpdate reads it, so a later tap
                            // sees it.
                            updated = true;
                            // Shows the offered version, firmVersionOut, in the success message
                            // before the page reloads its version display.
                            page.showToast(page.getContext().getString(R.string.firmware_update_success, firmware.firmVersionOut));
                            page.loadVersionInfo();
                        } else {
                            page.showToast(page.getContext().getString(R.string.firmware_update_failed));
                        }
                    }
                });
            }
        });
    }
}

/*
 * Shows an app update screen with the installed version, the new version and the release notes,
 * all taken from the update info held by an UpdatePresenter, plus a button that opens the app's
 * Play Store listing. When that info has isFcrose set, the title bar shows a close icon, and
 * closing the page also finishes every activity through AppManager. onResume writes the
 * is_pop_update preference as false and onDestroy writes it as true.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.AppManager;
import com.android.commonbase.Utils.Utils.AppUtils;
import com.android.commonbase.core.prefs.PreferenceHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.UpdateInfoBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.mvp.presenter.UpdatePresenter;

public class AppUpdatePage<T extends BasePresenter> extends BaseFragment2<T> {

    private ImageView appIcon;
    private UpdateInfoBean updateInfo;
    private TextView oldVersionText;
    private TextView newVersionText;
    private TextView contentText;
    private Button updateButton;

    public AppUpdatePage(Activity holderActivity, Context context, boolean initNow) {
        super(holderActivity, context, initNow);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindListeners() {
        TitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        updateButton.setOnClickListener(this);
    }

    /**
     * Exceptions are logged and swallowed, and finishPage is then skipped, so the page stays open.
     * One example is a failed cast when the presenter is not an UpdatePresenter.
     */
    public void closeDialog() {
        try {
            if (((UpdatePresenter) presenter).getUpdateInfo() != null &&
                    ((UpdatePresenter) presenter).getUpdateInfo().isFcrose()) {
                AppManager.getInstance().finishAll();
            }
            finishPage();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void showUpdateInfo(){
        try {

            // The info is read from the presenter on every call. A null info or remark throws
            // inside the try and is only logged, so any text set before that point stays on
            // screen.
            updateInfo = ((UpdatePresenter) presenter).getUpdateInfo();

            // Both versions get a V prefix, so a version name 2.1.0 shows as V2.1.0.
            oldVersionText.setText("V" + AppUtils.getVersionName(getContext()));
            newVersionText.setText("V" + updateInfo.getVersionOutFormat());
            // Only the text before the first "<split>" marker is shown, or all of a remark
            // without the marker.
            int endIndex = updateInfo.getRemark().indexOf("<split>");
            // For the remark "Fixes<split>Details", indexOf returns 5 and substring(0, 5) yields
            // "Fixes".
            String content = endIndex < 0 ? updateInfo.getRemark() : updateInfo.getRemark().substring(0, endIndex);
            contentText.setText(content);
            if (updateInfo.isFcrose()) {
                TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
            }
        } catch (Exception e) {

            ErrorLogger.log(e);
        }
    }

    @Override
    public void initViews() {
        TitleBar.setTitle(getContext().getString(R.string.mycenter_app_update));
        appIcon = findContentView(R.id.iv_update_app_view);
        oldVersionText = findContentView(R.id.iv_update_app_oldVerTx);
        newVersionText = findContentView(R.id.iv_update_app_newVerTx);
        contentText = findContentView(R.id.tv_update_app_contentTx);
        updateButton = findContentView(R.id.btn_update_app_start);
    }

    @Override
    public void onDestroy() {
        PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", true);
        // Because closeDialog runs here, destroying the page while isFcrose is set also finishes
        // all activities.
        closeDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", false);
            // This repeats the close-icon check from showUpdateInfo, so the icon is set on every
            // resume even if showUpdateInfo has not run yet.
            if (((UpdatePresenter) presenter).getUpdateInfo() != null &&
                    ((UpdatePresenter) presenter).getUpdateInfo().isFcrose()) {
                TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_app_start:
                openAppStore();
                break;
        }
    }

    public void openAppStore(){
        String packageName = getHostActivity().getPackageName();

        // Open the Play Store only when Google Play services report availability
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        // 0 is ConnectionResult.SUCCESS. Any other status, such as missing or outdated services,
        // goes straight to the error toast.
        if (playServicesStatus == 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName));
                // Binding the intent to the Play Store package means startActivity throws
                // ActivityNotFoundException when that app is absent, instead of offering another
                // market handler. The catch turns that exception into the same toast.
                intent.setPackage("com.android.vending");
                getHostActivity().startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                showToast(getContext().getString(R.string.mycenter_check_google_play_error));

            }
        } else {
            showToast(getContext().getString(R.string.mycenter_check_google_play_error));
        }
    }
}

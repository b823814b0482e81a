package com.calnobex.dashcam.UI.Main;

import android.content.Intent;
import android.view.View;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

/**
 * The main screen: a tab bar of Home, Device, Album and Me, each tab with its own content area.
 */
public class MainActivity extends BaseNormalActivity implements View.OnClickListener {
    public static final int TAB_HOME = 0;
    public static final int TAB_DEVICE = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_ME = 3;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_device, R.id.tab_album, R.id.tab_me};
    private static final int[] CONTENT_IDS = {R.id.home_content, R.id.device_content, R.id.album_content, R.id.me_content};

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initPresenter() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(TAB_HOME);
        readNotificationExtra(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readNotificationExtra(intent);
    }

    /**
     * A tap on the recording notification opens the Device tab, and leaves the flag that the
     * Device tab reads when it resumes.
     */
    private void readNotificationExtra(Intent intent) {
        if (intent != null && intent.getBooleanExtra("is_click_notification", false)) {
            AppApplication.getInstance().getPreferences().putBoolean("is_click_notification", true);
            selectTab(TAB_DEVICE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
            findViewById(CONTENT_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        AppApplication.getInstance().setPageIndex(index);
    }
}

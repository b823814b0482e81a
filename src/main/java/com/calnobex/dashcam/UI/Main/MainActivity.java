/*
 * Runs the app's four-tab main screen, where each tab's page lives in its own content area and
 * switching tabs only toggles which area is visible. initPresenter builds every page once: the Me
 * page's view is added to its area, the home layout is inflated before its page and presenter are
 * made, the album page is refreshed, attached and then initialised, and the Device tab is a
 * fragment committed at once. The activity forwards start, resume, pause and destroy to the home
 * and album pages itself, and isPaused tells the album page whether it is showing. A bus
 * subscription shows a Wi-Fi loss dialog until the activity is destroyed.
 */
package com.calnobex.dashcam.UI.Main;

import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.commonbase.core.bus.RxBus;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Album.AlbumPageHost;
import com.calnobex.dashcam.UI.Album.edit.AlbumFragment;
import com.calnobex.dashcam.UI.Device.DeviceFragment;
import com.calnobex.dashcam.UI.Home.banner.HomeFragment;
import com.calnobex.dashcam.UI.MyCenter.pages.MeCenterPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.UpdateRelationManager;
import com.calnobex.dashcam.device.connection.WifiDeviceMonitor;
import com.calnobex.dashcam.dialogs.WifiDisconnectDialog;
import com.calnobex.dashcam.presenter.home.HomePresenter;
import com.samomo.dashcam.R;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The main screen: a tab bar of Home, Device, Album and Me, each tab with its own content area. It
 * watches the phone's Wi-Fi for the dashcam while the app runs.
 */
public class MainActivity extends BaseNormalActivity implements View.OnClickListener, AlbumPageHost {
    /**
     * Tab indices are also positions in TAB_IDS and CONTENT_IDS and the value given to
     * setPageIndex; e.g. TAB_ALBUM = 2 pairs R.id.tab_album with R.id.album_content.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DEVICE = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_ME = 3;

    /**
     * Both arrays must keep the same order and length, since onClick and selectTab index them with
     * the same i.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_device, R.id.tab_album, R.id.tab_me};
    private static final int[] CONTENT_IDS = {R.id.home_content, R.id.device_content, R.id.album_content, R.id.me_content};

    private Subscription disconnectSubscription;
    private AlbumFragment<BasePresenter> albumPage;
    private HomeFragment<BasePresenter> homePage;
    private int currentTab;
    /**
     * True between onResume and onPause; selectTab checks it so a tab switch resumes the album or
     * restarts the home page only while the screen is in front.
     */
    private boolean resumed;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initPresenter() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        ((FrameLayout) findViewById(R.id.me_content)).addView(new MeCenterPage(this, this, true).getPageView());
        // The home page finds its views in this window; its presenter asks for the banners.
        LayoutInflater.from(this).inflate(R.layout.fragment_main_home, (FrameLayout) findViewById(R.id.home_content), true);
        homePage = new HomeFragment<>(this, this, true);
        new HomePresenter<>(homePage);
        homePage.startAutoConnect();
        // The album page inflates its own view in its view hooks; its data hooks put the tab lists
        // into that view, so it joins the window in between.
        albumPage = new AlbumFragment<>(this, this, false, null, this);
        albumPage.refreshData();
        ((FrameLayout) findViewById(R.id.album_content)).addView(albumPage.getPageView());
        albumPage.init();
        // commitNow adds the device fragment synchronously, so it is in place before selectTab
        // below shows or hides device_content.
        getSupportFragmentManager().beginTransaction().add(R.id.device_content, new DeviceFragment()).commitNow();
        UpdateRelationManager.getInstance(this, this);
        // Neither the manager instance nor the monitor is kept here; both are created with this
        // activity as context.
        new WifiDeviceMonitor(this, this);
        // The event may arrive off the main thread, so the dialog is shown through runOnUiThread;
        // onDestroy ends the subscription.
        disconnectSubscription = RxBus.getInstance().toObservable("rxbus_wifidisconnect_device", Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWifiDisconnected();
                            }
                        });
                    }
                });
        // Home is shown first; a notification extra in the launching intent can then switch
        // straight to the Device tab.
        selectTab(TAB_HOME);
        readNotificationExtra(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        homePage.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homePage.onResume();
        resumed = true;
        // The album page is resumed only when its tab is showing; if the user switches to it
        // later, selectTab resumes it then.
        if (currentTab == TAB_ALBUM) {
            albumPage.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        homePage.onPause();
        resumed = false;
        // Unlike onResume, this pauses the album page whatever tab is selected.
        albumPage.onPause();
    }

    /**
     * The album page is paused while its tab is not shown or this screen is not in front.
     */
    @Override
    public boolean isPaused() {
        return !resumed || currentTab != TAB_ALBUM;
    }

    @Override
    protected void onDestroy() {
        homePage.onDestroyView();
        homePage.onDestroy();
        albumPage.onDestroy();
        // The subscription ends before super.onDestroy, so a later Wi-Fi loss event opens no
        // dialog on this screen.
        disconnectSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * The phone left the dashcam's Wi-Fi; the message offers the Wi-Fi settings.
     */
    private void showWifiDisconnected() {
        WifiDisconnectDialog dialog = new WifiDisconnectDialog(this);
        dialog.setTitleAndContent(getString(R.string.device_wifi_disconnected_title), getString(R.string.device_wifi_disconnected_content));
        dialog.setListener(new WifiDisconnectDialog.WifiDisconnectListener() {
            @Override
            public void onContentClick() {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void onOkClick() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see the one that carried
        // the notification extra.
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

    /**
     * Shows one tab. It marks that tab's button selected, makes only its content area visible and
     * records the index both app-wide and in currentTab. While the screen is in front, it also
     * resumes the album page or restarts the home page. An index outside 0..3 leaves every button
     * unselected and every area gone.
     */
    public void selectTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
            findViewById(CONTENT_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        AppApplication.getInstance().setPageIndex(index);
        currentTab = index;
        if (index == TAB_ALBUM && resumed) {
            albumPage.onResume();
        }
        // Returning to Home calls the home page's onStart again, just as the activity's own
        // onStart does.
        if (index == TAB_HOME && resumed) {
            homePage.onStart();
        }
    }
}

/*
 * Process-wide Android application object that publishes itself as a static singleton in onCreate
 * and then, in a fixed order, starts services, resets runtime state and preferences, starts
 * analytics and applies the UI language. The VPN bridge is started only in the main process. The
 * rest of the class is an in-memory store of connection, device and screen state. Other code reads
 * and writes that state through getInstance(), and none of it is saved across restarts. Shared
 * image-display options and the image loader are exposed through static getters.
 */
package com.calnobex.dashcam.Global;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.Api.vava.RequestImpl.ResponeCode;
import com.android.commonbase.Utils.Utils.InfoProvider;
import com.android.commonbase.base.BaseApplication;
import com.android.commonbase.core.log.Logger;
import com.android.commonbase.core.prefs.SharedPrefsUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.Device.AnBa.AnBaDeviceSetInfo;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.common.constant.AppConfig;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.util.helper.LanguageUtil;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.netbridge.VpnManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class AppApplication extends BaseApplication {

   /**
    * Set by initAnalytics during onCreate, so getTracker returns null until then.
    */
   private static  GoogleAnalytics analytics;
   private static  Tracker tracker;

    /**
     * Built once in the static initializer below and shared by every screen that loads images
     * through getDisplayOptions.
     */
    public static  DisplayImageOptions displayOptions;

    /**
     * Assigned in initImageLoader, so getImageLoader returns null before initServices has run.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Assigned at the top of onCreate, before any init step, because StorageDirs builds its paths
     * from getInstance() when it is first created.
     */
    private static AppApplication instance;
    private int appMode;
    private int orientation;
    private int currentIndex ;
    private int pageIndex ;
    private int connectionMode ;
    private boolean notificationsEnabled = false;
    private boolean autoConnect = false;
    private String appTag = "myacmeapp";
    private String deviceName;
    private InfoProvider infoProvider;

    private AnBaDeviceSetInfo deviceSettings;

    private long lastSyncTime;
    private int fileCount;
    private boolean vpnConnected;
    private boolean gpsEnabled;
    private boolean muted;
    private boolean storageFull;
    private boolean wifiConnected;
    private boolean ready;
    private boolean connected;
    private long lastRefreshTime;
    private boolean recording;
    private int videoQuality;
    /**
     * Both device fields start at ConnectType.DEFAULT until a dashcam connection sets them.
     */
    private int deviceType = ConnectType.DEFAULT;
    private int connectType = ConnectType.DEFAULT;
    private int testType;
    private boolean fromHelpCenter;
    static {
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk and rotated by their EXIF data. They are decoded
        // with an integer subsampling factor in RGB_565, which takes 2 bytes per pixel instead of
        // 4. resetViewBeforeLoading clears a reused view first, so a recycled list cell does not
        // briefly show the previous image.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.album_img_default_nor);
        builder.showImageForEmptyUri(R.drawable.album_img_default_nor);
        builder.showImageOnFail(R.drawable.album_img_default_nor);

        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);

        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.delayBeforeLoading(0);
        builder.resetViewBeforeLoading(true);
        displayOptions = builder.build();

        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();

        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.considerExifParams(true);
        builder2.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder2.bitmapConfig(Bitmap.Config.RGB_565);
        builder2.delayBeforeLoading(0);
        builder2.resetViewBeforeLoading(true);
        builder2.build();
    }



    /**
     * -1 marks currentIndex and pageIndex as unset. connectionMode starts at ConnectType.DEFAULT.
     */
    public AppApplication() {
        this.currentIndex = -1;
        this.pageIndex = -1;
        this.connectionMode = ConnectType.DEFAULT;
    }
    /**
     * Scans the running processes for the entry whose pid equals this process's pid and returns
     * its name. It returns "" if no entry matches. onCreate compares the result with the package
     * name, because the main process carries the package name and any other process of the app
     * does not.
     */
    private String getCurrentProcessName( ){
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
    public static Tracker getTracker(){
        return tracker;
    }
    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Runs on every start, so the sync time, file count, recording flag, current index and all of
     * these preference flags are reset on each launch. Only "is_open_gps" is reset to true, and
     * the VPN dialog timestamp goes back to 0. Here getInstance() is the same object as this,
     * because onCreate assigns instance before calling this method.
     */
    private void initDefaultSettings() {
        getInstance().setLastSyncTime(0);
        getInstance().setFileCount(0);
        getInstance().setRecording(false);
        getInstance().setCurrentIndex(-1);
        this.setAppMode(1);
        getPreferences().putBoolean("is_initdevice", false);
        getPreferences().putBoolean("is_real_connect_success", false);
        getPreferences().putBoolean("is_open_gps", true);
        getPreferences().putBoolean("is_snapshot", false);
        getPreferences().putBoolean("is_emr_snapshot", false);
        getPreferences().putBoolean("is_stop_record_before", false);
        getPreferences().putBoolean("is_auto_disconnect_devicewifi", false);
        getPreferences().putBoolean("is_show_notify", false);
        getPreferences().putBoolean("is_sync_filelist", false);
        getPreferences().putBoolean("is_close_filecount", false);
        getPreferences().putBoolean("is_down_original", false);
        getPreferences().putBoolean("is_show_moviedownloadtoast", false);
        getPreferences().putBoolean("is_show_storagefull_onplay", false);
        getPreferences().putLong("TIME_SHOW_VPN_DIALOG", 0L);
    }


    /**
     * The disk cache is placed in StorageDirs' cache directory, which the true argument creates
     * first. diskCacheSize is given as 524288000 bytes, which is 500 × 1024 × 1024. Cached files
     * are named by the MD5 of the image URI. A pool of one thread at priority 3, below
     * Thread.NORM_PRIORITY (5), processing FIFO loads images one at a time in request order.
     * denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI in memory.
     */
    private  void initImageLoader(Context context)
    {
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(new File(StorageDirs.getInstance().getCacheDir(true)));
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCacheSize(524288000);
        config.diskCache( diskCache);
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.threadPoolSize(1);
        ImageLoaderConfiguration configuration = config.build();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(configuration);
    }



    public boolean isRecording() {
        return this.recording;
    }

    public boolean isNotificationsEnabled() {
        return this.notificationsEnabled;
    }

    public boolean isAutoConnect() {
        return this.autoConnect;
    }

   public boolean isVpnConnected() {
       return this.vpnConnected;
   }

  public boolean isGpsEnabled() {
       return this.gpsEnabled;
   }

   public boolean isMuted() {
        return this.muted;
   }

   public boolean isStorageFull() {
       return this.storageFull;
   }

    public boolean isWifiConnected() {
        return this.wifiConnected;
    }

   public boolean isReady() {
        return this.ready;
    }

    public boolean isConnected() {
        return this.connected;
    }

   public long getLastRefreshTime() {
       return this.lastRefreshTime;
   }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

     public void setConnected(boolean connected) {
        this.connected = connected;
    }



    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setConnectionMode(int connectionMode) {
        this.connectionMode = connectionMode;
    }

     public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

   public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

  public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * If no "default_language" is saved, it picks "ja" when the device locale's language is
     * Japanese and "en" otherwise, and saves that choice. Later launches then keep it even if the
     * device locale changes. For example, a French device with nothing saved gets "en" stored and
     * applied. The result is then applied through LanguageUtil.
     */
    public void initLanguage(){
        String language = SharedPrefsUtil.getInstance(this).getString("default_language", "");
        String defaultLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            if(defaultLanguage.equals(Locale.JAPAN.getLanguage())){
                SharedPrefsUtil.getInstance(this).putString("default_language","ja");
                language = "ja";
            } else{
                SharedPrefsUtil.getInstance(this).putString("default_language","en");
                language = "en";
            }
        }
        LanguageUtil.setLanguage(this,  language);
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSettings(AnBaDeviceSetInfo deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

 public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

   public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

  public void setVpnConnected(boolean connected) {
        this.vpnConnected = connected;
    }

   public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

   public void setMuted(boolean muted) {
        this.muted = muted;
    }

  public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

 public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

  public void initServices() {
        // The resource value goes to both ConstantService and AppConfig before Logger.init reads
        // ConstantService.isDebug. Moving these calls later would start the logger and the
        // debug-only SQLiteStudio service with the old flag.
        int develop = getResources().getInteger( R.integer.app_develop );
        ConstantService.setDevelop(develop);
        AppConfig.setDevelop(develop);

        // The log directory comes from StorageDirs, whose first use here needs instance to be
        // already set.
        Logger.init(this.appTag, StorageDirs.getInstance().getLogDir(), ConstantService.isDebug, false, 0);
        if (ConstantService.isDebug) {
            SQLiteStudioService.instance().start(this);
        }

        // These getInstance calls create the three manager singletons at startup instead of on
        // their first use elsewhere.
        DeviceManager.getInstance();
        DownloadManager.getInstance();
        TrackDataManager.getInstance();
        initImageLoader(this);

        // Registers a callback that fills the given map with six server response codes mapped to
        // the app's localized message strings.
        ResponeCode.setCode(new ResponeCode.ISetCodeCallback() {
            public void setCodeMap(HashMap<String, String> codeMap) {
                codeMap.put("40002",getResources().getString(R.string.CODE_40002));
                codeMap.put("50001", getResources().getString(R.string.CODE_50001));
                codeMap.put("50002", getResources().getString(R.string.CODE_50002));
                codeMap.put("50003", getResources().getString(R.string.CODE_50003));
                codeMap.put("50005",getResources().getString(R.string.CODE_50005));
                codeMap.put("50006",getResources().getString(R.string.CODE_50006));
            }
        });
    }



    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public void setStorageFull(boolean storageFull) {
        this.storageFull = storageFull;
    }

    /**
     * A stored -1 is treated as unset: it is replaced by ConnectType.DEFAULT and written back, so
     * callers never receive -1.
     */
    public int getConnectionMode() {
        if(this.connectionMode==-1){
            this.connectionMode= ConnectType.DEFAULT ;
        }
        return this.connectionMode;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }
    //英里
    public String getMilesUnit(){
        return getResources().getString(R.string.common_miles);
    }
    //公里
    public String getKilometreUnit(){
        return getResources().getString(R.string.common_kilometre);
    }
    public String getMileUnit(){
        return getResources().getString(R.string.common_mile);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // This assignment must stay first. initServices and everything after it reach StorageDirs
        // and other code through getInstance().
        AppApplication.instance = this;

        this.initServices();
        // initDefaultSettings runs after initServices, so the services start before the flags and
        // counters are reset.
        this.initDefaultSettings();
        this.initAnalytics();
        initLanguage();
        // A failure here is only logged, and infoProvider then stays null.
        try {
            this.infoProvider = new InfoProvider(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // Only the main process, whose name equals the package name, initializes the VPN manager.
        // Any other process of the app skips it.
        if(this.getApplicationContext().getPackageName().equals(getCurrentProcessName())){
            VpnManager.getInstance().init(this);
        }

    }

    public int getOrientation() {
    return this.orientation;
  }

    /**
     * Returns the text form of whatever the InfoProvider created in onCreate reports.
     */
    public String getLoggerInfo() {
        return this.infoProvider.getInfo().toString();
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public int getAppMode() {
        return this.appMode;
    }

    public int getVideoQuality() {
        return this.videoQuality;
    }
    public void setVideoQuality(int videoQuality){
        this.videoQuality=videoQuality;
    };

    public String getDeviceName() {
        return this.deviceName;
    }

  public AnBaDeviceSetInfo getDeviceSettings() {
        return this.deviceSettings;
    }

    /**
     * The tracking id is chosen by ConstantService.isDebug, which is set earlier in initServices.
     * Exception reporting, advertising-id collection and automatic activity screen tracking are
     * switched on. One screen-view hit with custom dimension 1 left null is then sent at startup.
     */
    public void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        if(!ConstantService.isDebug){
            tracker = analytics.newTracker("YOUR_TRACKING_ID");
        }else{
            tracker = analytics.newTracker("YOUR_DEBUG_TRACKING_ID");
        }
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }

    /**
     * Resolves the language exactly as initLanguage does, and also saves the default on first use.
     * It only returns the code and does not apply it to the app.
     */
    public String getLanguage(){
        String language = SharedPrefsUtil.getInstance(this).getString("default_language", "");
        String defaultLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            if(defaultLanguage.equals(Locale.JAPAN.getLanguage())){
                SharedPrefsUtil.getInstance(this).putString("default_language","ja");
                language = "ja";
            } else{
                SharedPrefsUtil.getInstance(this).putString("default_language","en");
                language = "en";
            }
        }


        return language;
    }

   public void setNoOpToggle(boolean enabled) {
    }

    public static  com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
        return imageLoader;
    }








    public void setNoOpFlag(boolean enabled) {
    }

    /**
     * What the last probe of the dashcam found; see DeviceManager.isDeviceConnected.
     */
    public boolean isDeviceConnected() {
        return DeviceManager.getInstance().isDeviceConnected();
    }

    /**
     * The connected dashcam's family (a ConnectType value), set when it is connected.
     */
    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The protocol the dashcam was connected with (a ConnectType value).
     */
    public int getConnectType() {
        return this.connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * Which diagnostic the device test screen runs; 0 is the one started from the Device tab.
     */
    public int getTestType() {
        return this.testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    /**
     * True once the Help Center was opened from the Device tab.
     */
    public boolean isFromHelpCenter() {
        return this.fromHelpCenter;
    }

    public void setFromHelpCenter(boolean fromHelpCenter) {
        this.fromHelpCenter = fromHelpCenter;
    }
}

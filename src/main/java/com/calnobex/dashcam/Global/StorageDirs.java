/*
 * Computes the paths of the app's storage tree and creates the directories when they are asked
 * for. The app tree sits under the parent of the external cache directory, except one folder at
 * the root of shared external storage. App-wide folders sit directly under appDir. Device-scoped
 * folders sit under Devices/<folder name derived from the saved "device_mac">, and that prefix is
 * rebuilt on every call, so it follows the current preference. createAllDirectories calls the
 * getters in turn to build the whole tree at once.
 */
package com.calnobex.dashcam.Global;

import android.os.Environment;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.calnobex.dashcam.helper.ClickFilter;

import java.io.File;

public class StorageDirs {

    /**
     * Created lazily on first getInstance. Its field initializers call
     * AppApplication.getInstance().getExternalCacheDir(), so the first call must come after the
     * application has assigned its instance in onCreate.
     */
    public static StorageDirs instance;
    /**
     * For a cache directory like /storage/emulated/0/Android/data/<pkg>/cache, the parent is
     * .../<pkg>. The root is then .../<pkg>/acme and appDir is .../<pkg>/acme/acmeapp. These
     * strings are fixed once the instance exists.
     */
    private final  String rootDir =  AppApplication.getInstance().getExternalCacheDir().getParent() +"/acme";
    private final  String appDir =  rootDir + "/acmeapp";
    private final  String roadbooksDir =       appDir+"/Roadbooks" ;

    private final  String devicesDir =    appDir+"/Devices" ;
    private final  String bannerDir =       appDir+"/Banner" ;


    /**
     * Creates nothing unless external storage is mounted, but callers still return the path.
     * mkdirs also creates missing parents, so asking for Albums/EMR creates
     * Devices/<folder>/Albums along the way.
     */
    private void ensureDirectory(String path) {
        if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED )) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * The folder name is whatever ClickFilter.toFolderName returns for the saved "device_mac"
     * preference.
     */
    private String getDeviceMacFolder() {
        return ClickFilter.toFolderName(AppApplication.getInstance().getPreferences().getString("device_mac"));
    }

    private String getDeviceDir() {
        return devicesDir + "/" + getDeviceMacFolder();
    }

    public static StorageDirs getInstance() {
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

    /**
     * getDeviceDir only builds a path and creates nothing. The device folder comes into being as
     * the parent of the device subfolders created further down.
     */
    public void createAllDirectories() {
        /*设备*/
        getDeviceDir();
        getAppDir();
        getCacheDir(true);
        getLogDir();
        getTempDir();
        getDbDir();
        getTracksDir(true);
        getResourceDir();
        getRoadbooksDbDir();

        getSnapshotAlbumDir(true);
        getMovieAlbumDir(true);
        getEmrAlbumDir(true);
        getSnapshotThumbDir(true);
        getMovieThumbDir(true);
        getEmrThumbDir(true);
        getVideoEditDir();
        getImageEditDir();
        /*设备*/
        getDevicesDir();
        /*轮播图*/
        getBannerDir();

        getSdcardAppDir();

        getUpdateDir();
      }

    public String getBannerDir() {
        ensureDirectory(bannerDir);
        return bannerDir;
    }

    /**
     * Passing false just returns the path without touching storage, which suits callers that only
     * need to build a file name.
     */
    public String getCacheDir(boolean withEnsureDir) {
        final String cacheDir =   appDir+"/Cache";
        if (withEnsureDir) ensureDirectory(cacheDir);
        return cacheDir;
    }

    public String getDbDir() {
        final String dbDir =  getDeviceDir() + "/DB";
        ensureDirectory(dbDir);
        return dbDir;
    }

 public String getDemoVideoPath() {
        // Only a path under Cache is returned. Neither the file nor the folder is created here.
        return appDir + "/Cache" + File.separator + "demo20180116.mp4";
    }

    public String getDevicesDir() {
        ensureDirectory(devicesDir);
        return devicesDir;
    }

    public String getEmrAlbumDir(boolean withEnsureDir) {
        // The album and thumbnail getters all work the same way: with withEnsureDir true they
        // create the folder and then call FileUtils.prepareDirectory on it; with false they return
        // the path alone.
        final String dir = getDeviceDir() + "/Albums/EMR";
        if (withEnsureDir) {
            ensureDirectory(dir);
            FileUtils.prepareDirectory(dir);
        }
        return dir;
    }

    public String getImageEditDir() {
        final String editDir = getDeviceDir() + "/Edit/ImageEdit";
        ensureDirectory(editDir);
        FileUtils.prepareDirectory(editDir);
        return editDir;
    }

    public String getLogDir() {
        final String logDir =  appDir + "/Log";
        ensureDirectory(logDir);
        return logDir;
    }

    public String getMovieAlbumDir(boolean withEnsureDir) {
        final String dir = getDeviceDir() + "/Albums/MOVIE";
        if (withEnsureDir) {
            ensureDirectory(dir);
            FileUtils.prepareDirectory(dir);
        }
        return dir;
    }

    public String getRoadbooksDbDir() {
        final  String dbDir =    roadbooksDir+ "/DB";
        ensureDirectory(dbDir);
        return dbDir;
    }

    public String getResourceDir() {
        final String resourceDir = roadbooksDir + "/Resource";
        ensureDirectory(resourceDir);
        FileUtils.prepareDirectory(resourceDir);
        return resourceDir;
    }

    public String getAppDir() {
        ensureDirectory(appDir);
        return appDir;
    }

    //sdcard及扩展卡的目录
    public String getSdcardAppDir() {
        // This is under the root of shared external storage, not the app directory.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        final  String   sdcardAppDir =sdcardPath+"/acmeapp";
        ensureDirectory(sdcardAppDir);
        return sdcardAppDir;
    }

    public String getSnapshotAlbumDir(boolean withEnsureDir) {
        final String dir = getDeviceDir() + "/Albums/SNAPSHOT";
        if (withEnsureDir) {
            ensureDirectory(dir);
            FileUtils.prepareDirectory(dir);
        }
        return dir;
    }

    public String getTempDir() {
        final String tempDir = appDir + "/Temp";
        ensureDirectory(tempDir);
        FileUtils.prepareDirectory(tempDir);
        return tempDir;
    }

    public String getEmrThumbDir(boolean withEnsureDir) {
        final String thumbDir = getDeviceDir() + "/Thumb/T_EMR";
        if (withEnsureDir) {
            ensureDirectory(thumbDir);
            FileUtils.prepareDirectory(thumbDir);
        }
        return thumbDir;
    }

    public String getMovieThumbDir(boolean withEnsureDir) {
        final String thumbDir = getDeviceDir() + "/Thumb/T_MOVIE";
        if (withEnsureDir) {
            ensureDirectory(thumbDir);
            FileUtils.prepareDirectory(thumbDir);
        }
        return thumbDir;
    }

    public String getSnapshotThumbDir(boolean withEnsureDir) {
        final String thumbDir = getDeviceDir() + "/Thumb/T_SNAPSHOT";
        if (withEnsureDir) {
            ensureDirectory(thumbDir);
            FileUtils.prepareDirectory(thumbDir);
        }
        return thumbDir;
    }

    public String getTracksDir(boolean withEnsureDir) {
        // Unlike the album getters, this one does not call FileUtils.prepareDirectory even when
        // withEnsureDir is true.
        final String tracksDir = getDeviceDir() + "/Tracks";
        if (withEnsureDir) {
            ensureDirectory(tracksDir);
        }
        return tracksDir;
    }

    public String getUpdateDir() {
        final String updatesDir = getDeviceDir() + "/Update";
        ensureDirectory(updatesDir);
        FileUtils.prepareDirectory(updatesDir);
        return updatesDir;
    }

    public String getVideoEditDir() {
        final String editDir = getDeviceDir() + "/Edit/VideoEdit";
        ensureDirectory(editDir);
        FileUtils.prepareDirectory(editDir);
        return editDir;
    }

    public String getVideoPreviewDir(String fileName) {
        // Each fileName gets its own subfolder under Albums/VideoPreview. fileName is appended as
        // given, so a value containing '/' adds further levels.
        final String previewDir = getDeviceDir() + "/Albums/VideoPreview/" + fileName;
        ensureDirectory(previewDir);
        FileUtils.prepareDirectory(previewDir);
        return previewDir;
    }
}

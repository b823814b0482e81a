package com.calnobex.dashcam.roadbook.storage;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.RoadBookDataManager;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.Utils.Base.BaseView;
import com.calnobex.dashcam.presenter.common.CommonPresenter;

import java.util.List;

import android.text.TextUtils;

public class RoadBookSaver extends CommonPresenter {

    public RoadBookSaver(BaseView view){
        super(view);
    }

    /**
     * Null or empty paths count as outside the resource directory; any path containing
     * "Roadbooks/Resource" anywhere counts as inside.
     */
    private boolean isInResourceDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.contains("Roadbooks/Resource");
    }

    /**
     * Resources are localized first so the data manager stores the rewritten local paths, not the
     * cache paths.
     */
    public void saveTrack(TrackBean track, List<ResourceBean> cacheResList){
        localizeResources(cacheResList, track);
        RoadBookDataManager.getInstance().addOrUpdateRoadBook(track,cacheResList);
    }

    // Copies resources and the track file that are not yet in the resource directory into a new timestamped folder
    public void localizeResources(List<ResourceBean> cacheResList, TrackBean track) {
        String resourceDir = StorageDirs.getInstance().getResourceDir();
        // A folder named by the current time in milliseconds; copyFile makes it with the first
        // copy, so none is left when every file is already localized.
        String saveFolder = resourceDir + "/" + System.currentTimeMillis();

        for (int i = 0; i < cacheResList.size(); i++) {
            if (!isInResourceDir(cacheResList.get(i).getOriginalUrlLocal())) {
                String newpath = saveFolder + "/"+  FileUtils.getFileName(cacheResList.get(i).getOriginalUrlLocal());
                String oldpath = cacheResList.get(i).getOriginalUrlLocal();
                // The bean is pointed at the new path before the copy; oldpath keeps the source
                // for copyFile.
                cacheResList.get(i).setOriginalUrlLocal(newpath);
                FileUtils.copyFile(oldpath, newpath);
            }
        }
        String oldPath = track.getOriginalUrlLocal();
        if (!isInResourceDir(oldPath)) {
            // The track copy takes the track's file name plus ".txt", e.g. "trip1" becomes
            // "<folder>/trip1.txt".
            String newTrackPath = saveFolder + "/" + track.getFileName() + ".txt";
            track.setOriginalUrlLocal(newTrackPath);
            FileUtils.copyFile(oldPath, newTrackPath);
        }
    }


}

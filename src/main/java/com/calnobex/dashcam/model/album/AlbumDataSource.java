/*
 * Pages album resources out of DeviceDataManager, merges each page into a running list, filters it
 * by whether the original file is on local storage, and sorts it with AlbumSorter. fileNames,
 * resources and sorter persist between calls, so each getResources call adds its page to
 * everything gathered since the last clearAll and returns a sorted view of the whole set. Call
 * clearAll before starting a query with a different filter or category, or old entries stay in the
 * result. countPhotos and countVideos query on their own and never touch that state.
 * deleteResources removes local files and album records and stops their downloads.
 */
package com.calnobex.dashcam.model.album;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Utils.Base.BaseModel;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.model.album.contract.AlbumSource;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumDataSource extends BaseModel implements AlbumSource {

    /**
     * File names already in resources, kept in step with it so a resource that shows up in
     * overlapping pages is added only once.
     */
    private List<String> fileNames;

    /**
     * Every resource gathered since the last clearAll, in first-fetched order; getResourceList
     * hands out this list itself, not a copy.
     */
    private List<ResourceBean> resources;

    private AlbumSorter sorter;

    public AlbumDataSource() {
        super();
        fileNames = new ArrayList<>();
        resources = new ArrayList<>();
        sorter = new AlbumSorter();
    }

    @Override
    public void clearAll() {
        // Lists and sorter are reset together so the next getResources starts from an empty set.
        resources.clear();
        fileNames.clear();
        sorter.reset();
    }

    @Override
    public void deleteResources(List<ResourceBean> list) {
        // A null list does nothing; because one try wraps the loop, an exception on one item skips
        // every item after it.
        if (list == null) return;
        try {
            for (ResourceBean info : list) {
                String thumbnailLocal = info.getThumbUrlLocal();
                String originalLocal = info.getOriginalUrlLocal();
                File thumbnailFile = new File(thumbnailLocal);
                FileUtils.deleteFile(thumbnailFile);
                File originalFile = new File(originalLocal);
                FileUtils.deleteFile(originalFile);
                // Files are deleted before the album record; whatever FileUtils.deleteFile does
                // with a missing file, the record removal still follows unless it throws.
                DeviceDataManager.getInstance().delAlbumData(info);
                // Cancel only resources not yet downloaded, and only while the download manager
                // reports an active download.
                if (!info.isHasDownload() && DownloadManager.getInstance().isDownloading()) {
                    DownloadManager.getInstance().cancelDownload(info);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Track sorting goes through queryByTrack; time sorting and any other sort mode both go
     * through queryByTime. If the filter check itself throws, for example with a null filter,
     * result is never assigned and null is returned.
     */
    public List<ResourceBean> getResources(AlbumFilterBean filter, int type, int limit, int offset, TrackBean trackInfo) {
        List<ResourceBean> result = null;
        try {
            if (filter.isSortTrackType()) {
                result = queryByTrack(filter, type, limit, offset, trackInfo);
            } else if (filter.isSortTimeType()) {
                result = queryByTime(filter, type, limit, offset, trackInfo);
            } else {
                result = queryByTime(filter, type, limit, offset, trackInfo);
            }
            if (result == null) result = new ArrayList<>();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Counts photos (resource type 1) in the single page given by limit and offset, not in the
     * accumulated list. A type other than 0, 1 or 2 leaves the list empty and gives 0. A status
     * mode that is neither all nor local also gives 0.
     */
    public int countPhotos(AlbumFilterBean filter, int type, int limit, int offset, TrackBean trackInfo) {
        int count = 0;
        try {
            // type: 0 = snapshots, 1 = recordings, 2 = emergency recordings; resource type 1 = photos
            List<ResourceBean> list = new ArrayList<>();
            if (type == 0) list = DeviceDataManager.getInstance().getSnapshotDataList(filter, limit, offset, 1, trackInfo);
            else if (type == 1) list = DeviceDataManager.getInstance().getRecordDataList(filter, limit, offset, 1, trackInfo);
            else if (type == 2) list = DeviceDataManager.getInstance().getEmrDataList(filter, limit, offset, 1, trackInfo);
            if (list == null) list = new ArrayList<>();
            if (filter.isStatusAllType()) {
                count = list.size();
            } else if (filter.isStatusLocalType()) {
                for (int j = 0; j < list.size(); j++){
                    String originalLocal = list.get(j).getOriginalUrlLocal();
                    if (FileUtils.isFileExists(originalLocal)) count++;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return count;
    }

    /**
     * Returns the live accumulated list, so changes made by the caller show up in later queries.
     */
    public List<ResourceBean> getResourceList() {
        return resources;
    }

    /**
     * Same as countPhotos but with resource type 2 (videos); it reads a fresh page and ignores the
     * accumulated list.
     */
    public int countVideos(AlbumFilterBean filter, int type, int limit, int offset, TrackBean trackInfo) {
        int count = 0;
        try {
            // resource type 2 = videos
            List<ResourceBean> list = new ArrayList<>();
            if (type == 0) list = DeviceDataManager.getInstance().getSnapshotDataList(filter, limit, offset, 2, trackInfo);
            else if (type == 1) list = DeviceDataManager.getInstance().getRecordDataList(filter, limit, offset, 2, trackInfo);
            else if (type == 2) list = DeviceDataManager.getInstance().getEmrDataList(filter, limit, offset, 2, trackInfo);
            if (list == null) list = new ArrayList<>();
            if (filter.isStatusAllType()) {
                count = list.size();
            } else if (filter.isStatusLocalType()) {
                for (int j = 0; j < list.size(); j++){
                    String originalLocal = list.get(j).getOriginalUrlLocal();
                    if (FileUtils.isFileExists(originalLocal)) count++;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return count;
    }

    /**
     * Fetches one page for the category type and merges it into resources. It returns the
     * time-sorted list of everything accumulated that passes the status filter. Exceptions are
     * logged and give an empty list.
     */
    private List<ResourceBean> queryByTime(AlbumFilterBean filter, int type, int limit, int offset, TrackBean trackInfo){
        try {
            // 0 = all resources, 1 = photos, 2 = videos
            int dbResType = 0;
            // A resource filter that is neither all, photo nor video leaves dbResType at 0, so
            // every resource type is fetched.
            if (!filter.isResourceAllType()) {
                if (filter.isResourcePhotoType()) {
                    dbResType = 1;
                } else if (filter.isResourceVideoType()) {
                    dbResType = 2;
                }
            }

            List<ResourceBean> list = new ArrayList<>();
            if (type == 0) list = DeviceDataManager.getInstance().getSnapshotDataList(filter, limit, offset, dbResType, trackInfo);
            else if (type == 1) list = DeviceDataManager.getInstance().getRecordDataList(filter, limit, offset, dbResType, trackInfo);
            else if (type == 2) list = DeviceDataManager.getInstance().getEmrDataList(filter, limit, offset, dbResType, trackInfo);
            if (list == null) list = new ArrayList<>();

            // Example: page one returns A, B and page two returns B, C; resources ends as A, B, C.
            // The contains check scans the whole list for each fetched item.
            for (int i = 0; i < list.size(); i++) {
                ResourceBean curInfo = list.get(i);
                if (!fileNames.contains(curInfo.getFileName())) {
                    fileNames.add(curInfo.getFileName());
                    resources.add(curInfo);
                }
            }
            List<ResourceBean> filterList = new ArrayList<>();
            if (filter.isStatusAllType()) {
                // In all-status mode resources itself is passed to the sorter, not a filtered
                // copy.
                filterList = resources;
            } else if (filter.isStatusLocalType()) {
                // Local mode keeps only entries whose original file exists on disk right now; any
                // other status mode leaves filterList empty.
                for (int j = 0; j < resources.size(); j++){
                    String originalLocal = resources.get(j).getOriginalUrlLocal();
                    if (FileUtils.isFileExists(originalLocal)) {
                        filterList.add(resources.get(j));
                    }
                }
            }
            List<ResourceBean> tempList = sorter.sortByTime(filterList);
            if (tempList == null) tempList = new ArrayList<>();
            return tempList;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

    /**
     * Identical to queryByTime up to the final step, which orders the same filtered list with
     * sortByTrack instead.
     */
    private List<ResourceBean> queryByTrack(AlbumFilterBean filter, int type, int limit, int offset, TrackBean trackInfo){
        try {
            // 0 = all resources, 1 = photos, 2 = videos
            int dbResType = 0;
            if (!filter.isResourceAllType()) {
                if (filter.isResourcePhotoType()) {
                    dbResType = 1;
                } else if (filter.isResourceVideoType()) {
                    dbResType = 2;
                }
            }

            List<ResourceBean> list = new ArrayList<>();
            if (type == 0) list = DeviceDataManager.getInstance().getSnapshotDataList(filter, limit, offset, dbResType, trackInfo);
            else if (type == 1) list = DeviceDataManager.getInstance().getRecordDataList(filter, limit, offset, dbResType, trackInfo);
            else if (type == 2) list = DeviceDataManager.getInstance().getEmrDataList(filter, limit, offset, dbResType, trackInfo);
            if (list == null) list = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                ResourceBean curInfo = list.get(i);
                if (!fileNames.contains(curInfo.getFileName())) {
                    fileNames.add(curInfo.getFileName());
                    resources.add(curInfo);
                }
            }
            List<ResourceBean> filterList = new ArrayList<>();
            if (filter.isStatusAllType()) {
                filterList = resources;
            } else if (filter.isStatusLocalType()) {
                for (int j = 0; j < resources.size(); j++){
                    String originalLocal = resources.get(j).getOriginalUrlLocal();
                    if (FileUtils.isFileExists(originalLocal)) {
                        filterList.add(resources.get(j));
                    }
                }
            }
            List<ResourceBean> tempList = sorter.sortByTrack(filterList);
            if (tempList == null) tempList = new ArrayList<>();
            return tempList;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

}

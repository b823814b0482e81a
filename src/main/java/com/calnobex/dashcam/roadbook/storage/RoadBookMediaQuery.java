/*
 * Reads the shared media store for image listings and removes road book data. queryImagesInDir and
 * queryAlbums each run one ContentResolver query through the view's context, build model objects
 * from the cursor rows and block while doing so. delete removes the stored road book record, then
 * deletes folders on disk derived from the track and resource paths.
 */
package com.calnobex.dashcam.roadbook.storage;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.RoadBookDataManager;
import com.calnobex.dashcam.UI.RoadBook.model.ImageFolder;
import com.calnobex.dashcam.UI.RoadBook.model.ImageItem;
import com.calnobex.dashcam.Utils.Base.BaseView;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoadBookMediaQuery <T extends BaseView> extends BasePresenter {
    public RoadBookMediaQuery(BaseView view){
        super(view);
    }

    /**
     * Returns the text after the last '/'. For example, "/sdcard/DCIM/Camera" gives "Camera", and
     * "a/b/" gives "b" because split drops trailing empty parts. "/" gives "" since its split
     * array is empty, and null or empty input also gives "".
     */
    public static String lastSegment(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        String[] parts = path.split("/");
        if (parts.length > 0) {
            return parts[parts.length - 1];
        }
        return "";
    }

    /**
     * Lists the images directly in dir (every image for dir ""), skipping zero-size rows, newest
     * taken date first; none when the media store can't be read. dir goes into a LIKE pattern, so
     * '%' or '_' inside it act as wildcards.
     */
    public List<ImageItem> queryImagesInDir(String dir) {
        List<ImageItem> list = new ArrayList<>();
        String[] columns = {"_data"};
        String selection = TextUtils.isEmpty(dir) ? "_data like ? AND _size>0" : "_data like ? AND _data not like ? AND _size>0";
        // Example for dir "/sdcard/DCIM": the first pattern matches /sdcard/DCIM/a.jpg and
        // /sdcard/DCIM/sub/b.jpg, and the second pattern excludes the latter, leaving only direct
        // children.
        String[] selectionArgs = TextUtils.isEmpty(dir) ? new String[]{"%"} : new String[]{dir + "/%", dir + "/%/%"};
        Cursor cursor = baseView.getContext().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, "datetaken DESC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Only the _data column is projected, so each ImageItem is built from that one column.
            ImageItem imageItem = new ImageItem(cursor);
            list.add(imageItem);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes the road book (the trip's rbid) and the folders RoadBookSaver copied its files into,
     * whole, with the copies of photos that an edit removed; files outside the road books' folder
     * are left alone. Blocks.
     */
    public void delete(TrackBean trackBean, List<ResourceBean> resourceList) {
        // The record is removed first, by rbid, before any file is touched.
        RoadBookDataManager.getInstance().deleteRoadBook(trackBean.getRbid());
        List<String> paths = new ArrayList<>();
        // The track file's path goes through the same folder check as each resource path.
        paths.add(trackBean.getOriginalUrlLocal());
        for (ResourceBean resource : resourceList) {
            paths.add(resource.getOriginalUrlLocal());
        }
        for (String path : paths) {
            // Null paths and paths outside the folder are skipped. A match removes the whole
            // parent folder: .../Roadbooks/Resource/123/a.jpg removes .../Roadbooks/Resource/123
            // with every file in it.
            if (path != null && path.contains("Roadbooks/Resource")) {
                FileUtils.deleteFile(new File(path).getParentFile());
            }
        }
    }

    // The first entry collects all images; the others group images by their parent directory
    public List<ImageFolder> queryAlbums() {
        List<ImageFolder> imageFolderList = new ArrayList<>();
        ImageFolder allImageFolder = new ImageFolder();
        // The all-images entry takes its name from the app's strings; its path and cover stay
        // unset and its count stays 0 until the first valid row.
        allImageFolder.name = baseView.getContext().getString(R.string.album_choose_all);
        allImageFolder.imageCount = 0;
        imageFolderList.add(allImageFolder);

        // Queries all external files of image media type with non-zero size, newest modification
        // first, so the first valid row of each folder becomes its cover. Width and height are
        // added only on API 16 and up, and this loop reads neither.
        Cursor cursor = baseView.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                Build.VERSION.SDK_INT >= 16 ? new String[] {"_id", "_data", "_display_name", "date_modified", "mime_type", "width", "height", "_size", "duration"} : new String[] {"_id", "_data", "_display_name", "date_modified", "mime_type", "_size", "duration"},
                "media_type=? AND _size>0",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)},
                "date_modified DESC");


        // No rows: the list holds only the all-images entry, with count 0 and no cover.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return imageFolderList;
        }


        int id_index = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
        int url_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int name_index = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int type_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
        int size_index_src = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        do {
            String idStr = cursor.getString(id_index);
            String url = cursor.getString(url_index);
            String name = cursor.getString(name_index);
            String format = cursor.getString(type_index);
            long size = cursor.getLong(size_index_src);
            // Rows without a path or MIME type, or whose file is missing or not a regular file on
            // disk, are not counted anywhere.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(format)) {
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idStr);
                File file = new File(url);
                if (file.exists() && file.isFile()) {
                    File parentFile = new File(url).getParentFile();
                    if (parentFile != null) {
                        String parentPath = parentFile.getAbsolutePath();
                        String parentName = lastSegment(parentPath);
                        // A count of 0 means this is the newest valid image, which becomes the
                        // all-images cover.
                        if (allImageFolder.imageCount == 0) {
                            allImageFolder.path = "";
                            allImageFolder.coverPath = url;
                            allImageFolder.coverUri = uri;
                        }
                        ++allImageFolder.imageCount;
                        // Builds a candidate folder for this image's parent directory with count
                        // 1. contains and indexOf then decide, through ImageFolder.equals, whether
                        // the folder is already listed.
                        ImageFolder imageFolder = new ImageFolder(name, 1, parentPath, uri);

                        if (!imageFolderList.contains(imageFolder)) {
                            imageFolder.coverPath = url;
                            imageFolderList.add(imageFolder);
                            imageFolder.coverPath = url;
                            // The display name passed to the constructor is replaced by the
                            // directory's last segment, such as Camera.
                            imageFolder.name = parentName;
                        } else {
                            // Seen before, so only the count rises; the cover stays the first,
                            // newest image of that folder.
                            imageFolderList.get(imageFolderList.indexOf(imageFolder)).imageCount++;
                        }

                    }
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        return imageFolderList;
    }
}

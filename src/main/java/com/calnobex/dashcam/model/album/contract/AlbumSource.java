package com.calnobex.dashcam.model.album.contract;

import com.calnobex.dashcam.Bean.APP.ResourceBean;

import java.util.List;

/**
 * The album entries a list has loaded, and their removal.
 */
public interface AlbumSource {
    /**
     * Forgets what was loaded, so the next query starts afresh.
     */
    void clearAll();

    /**
     * Deletes the entries' files on the phone and drops them from the album list.
     */
    void deleteResources(List<ResourceBean> list);
}

/*
 * Orders album entries either by time alone or grouped under the journeys stored by
 * DeviceDataManager. Both orders use one comparator over the text of each entry's creation time.
 * The journey order caches the journey list until reset is called, so reset must follow a change
 * of dashcam or of its journeys.
 */
package com.calnobex.dashcam.model.album;

import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders album entries. Both sorts return a new list and leave the given one as it is.
 */
public class AlbumSorter {
    /**
     * Compares times, then names, as text, with b before a for newest first; for example, time
     * "0930" sorts before "0815". A missing value is compared as the text "null".
     */
    private static final Comparator<ResourceBean> NEWEST_FIRST = new Comparator<ResourceBean>() {
        @Override
        public int compare(ResourceBean a, ResourceBean b) {
            int byTime = String.valueOf(b.getOriginalFileCreateTime()).compareTo(String.valueOf(a.getOriginalFileCreateTime()));
            return byTime != 0 ? byTime : String.valueOf(b.getFileName()).compareTo(String.valueOf(a.getFileName()));
        }
    };

    /**
     * The journeys of the current dashcam, read on the first sort by journey after reset.
     */
    private List<TrackBean> tracks;

    /**
     * Drops the cached journeys, so the next sortByTrack reads them again.
     */
    public void reset() {
        tracks = null;
    }

    /**
     * Newest first, by time taken, then by name.
     */
    public List<ResourceBean> sortByTime(List<ResourceBean> list) {
        List<ResourceBean> sorted = new ArrayList<>(list);
        Collections.sort(sorted, NEWEST_FIRST);
        return sorted;
    }

    /**
     * Grouped by the journey they were taken in: the journeys newest first (as
     * DeviceDataManager.getAllTrackData lists them), each with its entries newest first, then the
     * entries taken outside any journey, newest first.
     */
    public List<ResourceBean> sortByTrack(List<ResourceBean> list) {
        // A null list from DeviceDataManager is cached as an empty list, so it is not read again
        // until reset.
        if (tracks == null) {
            List<TrackBean> all = DeviceDataManager.getInstance().getAllTrackData();
            tracks = all != null ? all : new ArrayList<TrackBean>();
        }
        List<ResourceBean> rest = sortByTime(list);
        List<ResourceBean> sorted = new ArrayList<>();
        // Journeys are taken in their stored order, so an entry that falls inside two overlapping
        // journeys goes to the first one.
        for (TrackBean track : tracks) {
            // A journey that lacks a start or an end time takes no entries.
            if (track.getStartTime() == null || track.getEndTime() == null) {
                continue;
            }
            for (int i = 0; i < rest.size(); i++) {
                String time = String.valueOf(rest.get(i).getOriginalFileCreateTime());
                // Both bounds are inclusive and compared as text, so entry times and journey
                // bounds must share one format.
                if (time.compareTo(track.getStartTime()) >= 0 && time.compareTo(track.getEndTime()) <= 0) {
                    // The i-- after remove keeps the loop on the entry that slid into index i.
                    // Entries keep their newest-first order within the journey.
                    sorted.add(rest.remove(i--));
                }
            }
        }
        // Entries that no journey took come last, still newest first.
        sorted.addAll(rest);
        return sorted;
    }
}

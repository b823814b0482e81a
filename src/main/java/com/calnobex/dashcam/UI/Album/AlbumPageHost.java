package com.calnobex.dashcam.UI.Album;

/**
 * The screen that shows the album page.
 */
public interface AlbumPageHost {
    /**
     * True while the album page is not in view (its tab not selected, or the screen paused); it
     * then skips its refresh and automatic sync.
     */
    boolean isPaused();
}

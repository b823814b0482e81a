/*
 * Holds one picture's file path and whether the user has picked it; selected starts false.
 */
package com.calnobex.dashcam.UI.RoadBook.model;

import android.database.Cursor;

/**
 * One of the phone's pictures, from a media-store row with its "_data" (path) column.
 */
public class ImageItem {
    public String path;
    private boolean selected;

    public ImageItem(Cursor cursor) {
        // The cursor must sit on a row; a query without the _data column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

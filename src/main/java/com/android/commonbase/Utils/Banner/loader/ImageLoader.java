/*
 * Abstract hook the app implements to load one picture, of whatever type it gave the banner, into
 * a page.
 */
package com.android.commonbase.Utils.Banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner picture into the banner's ImageView. path is what the banner was given: a URL
 * or file path (String) or a drawable id (Integer).
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

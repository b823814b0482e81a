/*
 * Loads each banner picture into its ImageView with Glide, whatever model object the banner passes
 * as path, and shows a default drawable while the request runs.
 */
package com.calnobex.dashcam.helper;

import android.content.Context;
import android.widget.ImageView;

import com.android.commonbase.Utils.Banner.loader.ImageLoader;
import com.samomo.dashcam.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // The application context ties the request to the app's lifetime, not to the screen whose
        // context was passed in.
        DrawableTypeRequest<Object> builder = Glide.with(context.getApplicationContext()).load(path);
        builder.placeholder(R.drawable.home_img_default_nor);
        // The picture replaces the placeholder at once, without Glide's cross-fade.
        builder.dontAnimate();
        // Both callbacks return false, so Glide still handles the error or the finished image
        // itself, and the listener changes nothing.
        builder.listener(new RequestListener<Object, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        });
        builder.into(imageView);
    }
}

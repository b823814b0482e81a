package com.calnobex.dashcam.helper;

import android.content.Context;
import android.widget.ImageView;

import com.android.commonbase.Utils.Banner.loader.ImageLoader;
import com.samomo.dashcam.R;

import b.a.a.c_2;
import b.a.a.g_2;
import b.a.a.n.k.f.b_2;
import b.a.a.r.d_2;
import b.a.a.r.h.j;

/**
 * Banner image loader. Every path, whatever its type, goes unchanged into the same builder chain,
 * which ends in the given ImageView.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        c_2 builder = g_2.t(context.getApplicationContext()).t(path);
        builder.G(R.drawable.home_img_default_nor);
        builder.D(new d_2<Object, b_2>() {
            @Override
            public boolean a(Exception e, Object o, j<b_2> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean b(b_2 resource, Object o, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        });
        builder.k(imageView);
    }
}

/*
 * Plain value holder for a GPUImage filter, its context and its strip position, all final and set
 * once by the constructor.
 */
package com.android.commonbase.gpu.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One entry of a photo editor's filter strip: the filter and its place in the strip.
 */
public class FilterItem {
    public final Context context;
    public final GPUImageFilter filter;
    public final int index;

    public FilterItem(Context context, GPUImageFilter filter, int index) {
        this.context = context;
        this.filter = filter;
        this.index = index;
    }
}

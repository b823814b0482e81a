/*
 * Builds the list of photo filters offered for selection and keeps the GPUImage filters and
 * FilterItem wrappers made from it. getFilterItems calls getGpuFilters, which calls
 * buildFilterOptions, and each of the two getters builds its list once and caches it in a public
 * field. The lists share one order, so index i names the same filter in each. A field left or set
 * to null makes its getter rebuild that list on the next call.
 */
package com.calnobex.dashcam.helper;

import android.content.Context;

import com.android.commonbase.gpu.filter.FilterItem;
import com.android.commonbase.gpu.filter.FilterTools;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterManager {
    /**
     * Null until getFilterItems first runs; position i here matches position i in gpuFilters.
     */
    public List<FilterItem> filterItems;
    /**
     * Null until getGpuFilters first runs.
     */
    public List<GPUImageFilter> gpuFilters;

    /**
     * Returns a new FilterList on each call, with seventeen entries labelled from the
     * application's string resources; the first, NORMAL, is the unfiltered picture. Adding,
     * removing or moving an entry shifts the index of every filter after it in getFilterItems.
     */
    public FilterTools.FilterList buildFilterOptions() {
        FilterTools.FilterList filterConfig = new FilterTools.FilterList();
        Context context = AppApplication.getInstance();

        filterConfig.addFilter(context.getResources().getString(R.string.filter_original), FilterTools.FilterType.NORMAL);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_amaro), FilterTools.FilterType.I_AMARO);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_amatorka), FilterTools.FilterType.LOOKUP_AMATORKA);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_brannan), FilterTools.FilterType.I_BRANNAN);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_earlybird), FilterTools.FilterType.I_EARLYBIRD);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_hudson), FilterTools.FilterType.I_HUDSON);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_inkwell), FilterTools.FilterType.I_INKWELL);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_lordkelvin), FilterTools.FilterType.I_LORDKELVIN);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_missetikate), FilterTools.FilterType.TONE_CURVE);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_nashville), FilterTools.FilterType.I_NASHVILLE);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_rise), FilterTools.FilterType.I_RISE);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_sierra), FilterTools.FilterType.I_SIERRA);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_toaster), FilterTools.FilterType.I_TOASTER);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_valencia), FilterTools.FilterType.I_VALENCIA);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_walden), FilterTools.FilterType.I_WALDEN);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_xproii), FilterTools.FilterType.I_XPROII);
        filterConfig.addFilter(context.getResources().getString(R.string.filter_1977), FilterTools.FilterType.I_1977);
        return filterConfig;
    }

    public List<GPUImageFilter> getGpuFilters() {
        if (gpuFilters == null) {
            gpuFilters = new ArrayList<>();
            FilterTools.FilterList options = buildFilterOptions();
            for (int i = 0; i < options.filters.size(); i++) {
                // One filter instance per option, created with the application context.
                GPUImageFilter filter = FilterTools.createFilterForType(AppApplication.getInstance(), options.filters.get(i));
                gpuFilters.add(filter);
            }
        }

        return gpuFilters;
    }

    public List<FilterItem> getFilterItems() {
        if (filterItems == null) {
            filterItems = new ArrayList<>();
            List<GPUImageFilter> filters = getGpuFilters();
            for (int i = 0; i < filters.size(); i++) {
                // i is passed as the item's position, which ties the item to its filter's place in
                // the list.
                FilterItem item = new FilterItem(AppApplication.getInstance(), filters.get(i), i);
                filterItems.add(item);
            }
        }
        return filterItems;
    }
}

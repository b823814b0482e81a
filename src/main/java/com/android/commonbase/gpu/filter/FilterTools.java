/*
 * Maps each FilterType to a newly built GPUImage filter. Nothing is cached, so each call returns a
 * new instance that the caller owns. Most looks are a GPUImageFilterGroup that runs its members in
 * the given order, pairing a colour shift with a contrast, saturation, sepia or vignette step.
 * FilterList keeps names and types in two parallel lists.
 */
package com.android.commonbase.gpu.filter;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The photo filters the app offers, as GPUImage filters. The Instagram-style looks (I_) and the
 * Amatorka look are built from GPUImage's own colour filters (channel, contrast, saturation,
 * sepia, vignette), since their texture and lookup images are not part of GPUImage.
 */
public class FilterTools {

    public enum FilterType {
        NORMAL, I_1977, I_AMARO, LOOKUP_AMATORKA, I_BRANNAN, I_EARLYBIRD, I_HUDSON, I_INKWELL, I_LORDKELVIN,
        TONE_CURVE, I_NASHVILLE, I_RISE, I_SIERRA, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
    }

    /**
     * Filters with the names they are offered under, in order.
     */
    public static class FilterList {
        public List<String> names = new ArrayList<>();
        public List<FilterType> filters = new ArrayList<>();

        /**
         * Appending to both lists together keeps names.get(i) as the label of filters.get(i);
         * adding to one list directly breaks that pairing.
         */
        public void addFilter(String name, FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case I_1977:
                // The RGB filter multiplies each channel: here red goes up 10%, green down 5% and
                // blue is unchanged. Saturation 1.2 strengthens colour, where 1.0 leaves it as it
                // is.
                return group(new GPUImageRGBFilter(1.1f, 0.95f, 1.0f), new GPUImageSaturationFilter(1.2f));
            case I_AMARO:
                // Brightness adds 0.1 to each channel (0 is neutral), and contrast 1.1 raises
                // contrast slightly (1.0 is neutral).
                return group(new GPUImageBrightnessFilter(0.1f), new GPUImageContrastFilter(1.1f));
            case LOOKUP_AMATORKA:
                return group(new GPUImageRGBFilter(1.05f, 1.0f, 0.9f), new GPUImageSaturationFilter(0.85f));
            case I_BRANNAN:
                // Sepia intensity 0.3 mixes the sepia tone in at 30 percent.
                return group(new GPUImageContrastFilter(1.3f), new GPUImageSepiaToneFilter(0.3f));
            case I_EARLYBIRD:
                return group(new GPUImageSepiaToneFilter(0.4f), vignette());
            case I_HUDSON:
                return group(new GPUImageRGBFilter(0.95f, 1.0f, 1.1f), new GPUImageBrightnessFilter(0.05f));
            case I_INKWELL:
                // A single filter needs no group.
                return new GPUImageGrayscaleFilter();
            case I_LORDKELVIN:
                return new GPUImageRGBFilter(1.2f, 1.0f, 0.8f);
            case TONE_CURVE:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The curve maps 0.25 to 0.2 and 0.75 to 0.82, darkening shadows and lifting
                // highlights while black and white stay fixed at the ends.
                curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0f, 0f), new PointF(0.25f, 0.2f),
                        new PointF(0.75f, 0.82f), new PointF(1f, 1f)});
                return curve;
            case I_NASHVILLE:
                return group(new GPUImageRGBFilter(1.1f, 1.0f, 0.9f), new GPUImageContrastFilter(0.9f));
            case I_RISE:
                return group(new GPUImageBrightnessFilter(0.08f), new GPUImageRGBFilter(1.05f, 1.0f, 0.95f));
            case I_SIERRA:
                return group(new GPUImageContrastFilter(0.85f), new GPUImageSaturationFilter(0.8f));
            case I_TOASTER:
                return group(new GPUImageRGBFilter(1.2f, 0.95f, 0.85f), vignette());
            case I_VALENCIA:
                return group(new GPUImageSepiaToneFilter(0.2f), new GPUImageContrastFilter(1.05f));
            case I_WALDEN:
                return group(new GPUImageRGBFilter(1.0f, 1.05f, 0.85f), new GPUImageBrightnessFilter(0.05f));
            case I_XPROII:
                return group(new GPUImageContrastFilter(1.4f), vignette());
            default:
                // NORMAL and any type without a case get the base GPUImageFilter, which passes the
                // image through unchanged.
                return new GPUImageFilter();
        }
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        // Copying into an ArrayList gives the group its own resizable list, not the fixed-size
        // view that Arrays.asList returns.
        return new GPUImageFilterGroup(new ArrayList<>(Arrays.asList(filters)));
    }

    private static GPUImageFilter vignette() {
        // A black vignette centred on the image that starts darkening at distance 0.3 from the
        // centre and is full at 0.75.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
    }
}

/*
 * An OptionAdapter whose labels come from labels(): two rows, or three with speedRow, so a row's
 * position is the watermark mode it selects.
 */
package com.calnobex.dashcam.common.adapter;

import android.content.Context;

import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark rows: off, date and time, and, when speedRow is set (the dashcam can stamp its
 * speed), date, time and speed. mode is the selected row, which is also the dashcam's code.
 */
public class WatermarkAdapter extends OptionAdapter {

    public WatermarkAdapter(Context context, int mode, boolean speedRow) {
        super(context, labels(context, speedRow), mode);
    }

    /**
     * Public and static, so the labels can be obtained without an adapter. With speedRow false, a
     * mode of 2 matches no row and no mark shows.
     */
    public static List<String> labels(Context context, boolean speedRow) {
        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.common_off));
        labels.add(context.getString(R.string.device_watermark_time));
        if (speedRow) {
            labels.add(context.getString(R.string.device_watermark_time_speed));
        }
        return labels;
    }
}

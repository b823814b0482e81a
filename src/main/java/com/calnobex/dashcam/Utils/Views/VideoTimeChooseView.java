/*
 * Layers a horizontal RecyclerView of frames under a touch-driven range picker that is drawn on
 * top. setDuration sets the scale and resets the range to the whole video. Touches are intercepted
 * from the strip, mapped from x to a second, and move the nearer handle through moveHandle, which
 * clamps the range and reports it. dispatchDraw then paints the dimmed areas, the handles and the
 * progress line over the frames, so the marks line up only when the adapter's frames fill the
 * width.
 */
package com.calnobex.dashcam.Utils.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.common.adapter.ThumbnailAdapter;

/**
 * Chooses a range of a video over a strip of its frames: the start and end handles are dragged
 * along the strip, which stands for the whole video (setDuration, in whole seconds). The part
 * outside the range is dimmed, and a line shows how far playback got through the range
 * (setProcessBar, percent). Dragging reports the range in whole seconds, with source
 * SOURCE_START or SOURCE_END for the handle; letting go asks for the frame there.
 */
public class VideoTimeChooseView extends FrameLayout {
    public static final int SOURCE_START = 1001;
    public static final int SOURCE_END = 1002;

    private final RecyclerView frames;
    private final Paint dimPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint progressPaint = new Paint();
    private TimeChooseListener listener;
    private int duration;
    private int startSecond;
    private int endSecond;
    private int progress;
    private boolean progressVisible;
    /**
     * SOURCE_START or SOURCE_END while a finger is down, and 0 otherwise.
     */
    private int dragging;

    public VideoTimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frames = new RecyclerView(context);
        frames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(frames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dimPaint.setColor(0x99000000);
        handlePaint.setColor(Color.WHITE);
        progressPaint.setColor(0xFF03BFFE);
        setWillNotDraw(false);
    }

    public void setAdapter(ThumbnailAdapter adapter) {
        frames.setAdapter(adapter);
    }

    public void setTimeChooseListener(TimeChooseListener listener) {
        this.listener = listener;
    }

    /**
     * The video's length in seconds; the range becomes the whole video.
     */
    public void setDuration(int seconds) {
        duration = Math.max(seconds, 0);
        startSecond = 0;
        endSecond = duration;
        invalidate();
    }

    public void setProcessBar(int percent) {
        // Clamped to 0..100, so 150 draws as 100; postInvalidate allows the call from a worker
        // thread.
        progress = Math.max(0, Math.min(percent, 100));
        postInvalidate();
    }

    public void setProcessbarVisibility(boolean visible) {
        progressVisible = visible;
        postInvalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a duration is set, the strip never receives touches and so cannot scroll; every
        // gesture goes to onTouchEvent.
        return duration > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0 || getWidth() == 0) {
            return false;
        }
        // x is clamped to the view and then scaled: with width 600 and duration 60, x = 150 gives
        // round(150 * 60 / 600) = 15.
        int second = Math.round(Math.max(0, Math.min(event.getX(), getWidth())) * duration / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is taken, and ties go to start: with range 0-60, a touch at 30
                // is 30 from each handle and moves start.
                dragging = Math.abs(second - startSecond) <= Math.abs(second - endSecond) ? SOURCE_START : SOURCE_END;
                moveHandle(second);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveHandle(second);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel ends the drag and asks for a preview frame once, rather than
                // on every move.
                dragging = 0;
                if (listener != null) {
                    listener.refreshPreviewFrame();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the dragged handle to second, keeping the range at least a second long.
     */
    private void moveHandle(int second) {
        // Any dragging value other than SOURCE_START moves the end handle. Start stays at most end
        // - 1 and end at least start + 1: with range 10-20, dragging start to 25 stops it at 19.
        if (dragging == SOURCE_START) {
            startSecond = Math.min(second, endSecond - 1);
        } else {
            endSecond = Math.max(second, startSecond + 1);
        }
        startSecond = Math.max(startSecond, 0);
        endSecond = Math.min(endSecond, duration);
        invalidate();
        if (listener != null) {
            listener.onTimeRangeChanged(startSecond, endSecond, dragging);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (duration <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Seconds map back to x by the same scale: width 600, duration 60 and range 15-45 give
        // start 150 and end 450.
        float start = width * startSecond / duration;
        float end = width * endSecond / duration;
        // 4 dp in pixels, for example 12 px at density 3. Both handles are drawn inside the range,
        // the start one right of start and the end one left of end.
        float handle = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRect(0, 0, start, height, dimPaint);
        canvas.drawRect(end, 0, width, height, dimPaint);
        canvas.drawRect(start, 0, start + handle, height, handlePaint);
        canvas.drawRect(end - handle, 0, end, height, handlePaint);
        if (progressVisible) {
            // The line moves across the range, not the whole strip: with start 150, end 450 and
            // progress 50 it sits at 300, half a handle wide.
            float x = start + (end - start) * progress / 100;
            canvas.drawRect(x, 0, x + handle / 2, height, progressPaint);
        }
    }

    public interface TimeChooseListener {
        /**
         * The range changed while the handle of source (SOURCE_START or SOURCE_END) is dragged.
         */
        void onTimeRangeChanged(int startSecond, int endSecond, int source);

        /**
         * The handle was let go: show the frame the player is at.
         */
        void refreshPreviewFrame();
    }
}

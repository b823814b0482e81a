/*
 * A FrameLayout that stacks one full-size ImageView per picture and shows one at a time by
 * toggling visibility. start builds the pages through the ImageLoader and starts a self-reposting
 * Runnable on the main Handler. showPage is the only place that sets current, which the timer,
 * swipes, taps and dots all read. Call the set methods first, then start; setting images alone
 * changes nothing on screen.
 */
package com.android.commonbase.Utils.Banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.commonbase.Utils.Banner.listener.OnBannerListener;
import com.android.commonbase.Utils.Banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of pictures: one page shows at a time and the next follows every DELAY_MS; a
 * horizontal swipe turns the page, a tap reports the page shown. Style 1 draws a dot per page.
 */
public class Banner extends FrameLayout {
    /** setBannerStyle: a dot per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /**
     * Wait between automatic turns, in milliseconds; a manual turn restarts the wait.
     */
    private static final long DELAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private final int touchSlop;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int style;
    private int current;
    private float downX;
    private boolean sliding;

    /**
     * Turns one page and reposts itself, so a single post keeps the carousel running until
     * removeCallbacks. start and setCurrentItem remove it first so that only one chain runs.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Distance in pixels a finger must move sideways before a touch counts as a swipe instead
        // of a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public Banner setImages(List<?> images) {
        // Copies the items, so later changes to the caller's list don't reach the banner until
        // setImages is called again.
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    public void updateBannerStyle(int style) {
        this.style = style;
        invalidate();
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages from the images given and shows the first; with more than one page they
     * turn on their own.
     */
    public Banner start() {
        handler.removeCallbacks(turn);
        removeAllViews();
        pages.clear();
        for (Object image : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), image, page);
            }
            pages.add(page);
        }
        showPage(0);
        // A single picture never turns on its own; an empty list shows nothing, and current stays
        // 0.
        if (pages.size() > 1) {
            handler.postDelayed(turn, DELAY_MS);
        }
        return this;
    }

    /** The page shown, 0 for the first. */
    public int getCurrentItem() {
        return current;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Shows the page (wrapping around) and restarts the wait for the next.
     */
    public void setCurrentItem(int position) {
        showPage(position);
        if (pages.size() > 1) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, DELAY_MS);
        }
    }

    private void showPage(int position) {
        // Wraps any index into range: with 3 pages, -1 gives ((-1 % 3) + 3) % 3 = 2, the last
        // page, and 3 gives 0. The double modulo is needed because Java's % keeps the sign of a
        // negative index.
        current = pages.isEmpty() ? 0 : ((position % pages.size()) + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch from the start, so the page ImageViews never receive one and this view
        // alone handles swipes and taps.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                sliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The swipe starts once the finger moves past touchSlop in either direction, and
                // it is reported once per gesture.
                if (!sliding && Math.abs(event.getX() - downX) > touchSlop) {
                    sliding = true;
                    if (listener != null) {
                        listener.OnBannerMove(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // A finger ending left of where it went down turns to the next page, and one
                    // ending right turns to the previous page; a cancelled gesture that was
                    // sliding still turns.
                    setCurrentItem(current + (event.getX() < downX ? 1 : -1));
                    if (listener != null) {
                        listener.OnBannerMove(false);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a release without sliding is a tap; a cancel without sliding does
                    // nothing.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap reports the page shown. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null && !pages.isEmpty()) {
            listener.OnBannerClick(current);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep posting after the view leaves the window; turning
        // resumes only through start or setCurrentItem.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (style != CIRCLE_INDICATOR || pages.size() < 2) {
            return;
        }
        // Dots have a 4dp radius, sit 16dp apart and are centred. With width 1080, density 3 and 3
        // pages: radius 12, gap 48 and x = (1080 - 96) / 2 = 492, giving centres at 492, 540 and
        // 588, 36px above the bottom.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = (getWidth() - gap * (pages.size() - 1)) / 2;
        for (int i = 0; i < pages.size(); i++) {
            dotPaint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() - radius * 3, radius, dotPaint);
        }
    }
}

/*
 * A vertical LinearLayout whose first child is a built-in header TextView; the RefreshFrameLayout
 * placed after it decides whether a pull may act. onInterceptTouchEvent takes over a gesture once
 * it passes a small slop in a direction the content allows. onTouchEvent then judges the whole
 * pull on release against PULL_DP. refreshing blocks new pulls until the caller ends it with
 * finishRefresh.
 */
package com.android.commonbase.Utils.Refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull down to refresh, above a RefreshFrameLayout child: a downward pull of at least
 * PULL_DP while the content allows it shows the header and calls onRefresh; the header stays
 * until finishRefresh. An upward pull at the end of the list calls onLoadMore when the content
 * allows that.
 */
public class PullToRefreshLayout extends LinearLayout {
    private static final int PULL_DP = 64;
    private final TextView header;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("Refreshing…");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        header.setVisibility(GONE);
        // Index 0 puts the header above the children added later from layout XML.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh and hides the header; result 0 is a success.
     */
    public void finishRefresh(int result) {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Finds the first RefreshFrameLayout child on each call; the header never matches, and with no
     * such child no pull is taken over.
     */
    private RefreshFrameLayout content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFrameLayout) {
                return (RefreshFrameLayout) child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Records the start and never takes the down itself, so children still receive taps
            // and scrolls.
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || content() == null) {
            return false;
        }
        float pulled = event.getY() - downY;
        float slop = 8 * getResources().getDisplayMetrics().density;
        // At density 2 the slop is 16px. A 20px pull down is taken over only when the content can
        // refresh, and a 20px pull up only when it can load more; anything else stays with the
        // child.
        return (pulled > slop && content().canRefresh()) || (pulled < -slop && content().canLoadMore());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float pulled = event.getY() - downY;
            float needed = PULL_DP * getResources().getDisplayMetrics().density;
            // The needed pull is 128px at density 2, so a gesture taken over at 20px but released
            // at 100px does nothing.
            if (pulled >= needed && content() != null && content().canRefresh()) {
                refreshing = true;
                header.setVisibility(VISIBLE);
                listener.onRefresh(this);
            } else if (pulled <= -needed && content() != null && content().canLoadMore()) {
                // Loading more neither sets refreshing nor shows the header, so each qualifying
                // upward pull calls onLoadMore again.
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }
}

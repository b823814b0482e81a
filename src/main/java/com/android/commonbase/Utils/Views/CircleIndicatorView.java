/*
 * Draws one dot per adapter page and colours the current one. setViewPager reads the page count
 * and the current page once, and a page listener then updates selected and redraws. onMeasure
 * sizes the row from count, radius and spacing, and onDraw places the dots at that spacing.
 */
package com.android.commonbase.Utils.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page; the dot of the page shown is filled in the
 * accent colour, the others are grey. Bind it once the pager has its adapter.
 */
public class CircleIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius and spacing are 4 dp and 12 dp converted to pixels; spacing is the distance between
     * the centres of two dots.
     */
    private final float radius;
    private final float spacing;
    private int count;
    private int selected;

    public CircleIndicatorView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 12 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Without an adapter, count is 0, so nothing is drawn and the width is only the padding.
        count = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is count dots of 2r plus count-1 gaps of spacing-2r. With density 2 (r 8,
        // spacing 24) and 3 pages this is 48 + 2 × 8 = 64 px plus padding, and the height is 16 px
        // plus padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * (spacing - 2 * radius)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.parseColor("#1A73E8") : Color.parseColor("#BDBDBD"));
            canvas.drawCircle(getPaddingLeft() + radius + i * spacing, cy, radius, paint);
        }
    }
}

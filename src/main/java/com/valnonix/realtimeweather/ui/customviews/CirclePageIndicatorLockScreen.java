/*
 * Draws a row of page dots for a ViewPager, outlining each one and filling the dot of the current
 * page. setViewPager stores the pager and redraws on every page selection. onDraw reads the
 * adapter's count and current item each time it draws, so the dots follow the pager without
 * keeping any state of their own.
 */
package com.valnonix.realtimeweather.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a ViewPager: each circle is outlined in the stroke colour and
 * the current page's circle is filled.
 */
public class CirclePageIndicatorLockScreen extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels: at a display density of 3 the stroke is 6 px wide.
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until a pager that has an adapter is set, nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 2f - strokePaint.getStrokeWidth();
        // Circle centres are four radii apart, so neighbouring dots have a two-radius gap between
        // them. For example, with a height of 40 px and a 6 px stroke, the radius is 14 and the
        // step is 56. With three pages, left is (width - 112) / 2, which puts the middle dot at
        // the centre of the view.
        float step = radius * 4;
        float left = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + step * i;
            canvas.drawCircle(x, getHeight() / 2f, radius, strokePaint);
            if (i == viewPager.getCurrentItem()) {
                canvas.drawCircle(x, getHeight() / 2f, radius, fillPaint);
            }
        }
    }
}

/*
 * Draws one outlined circle for each page of the attached ViewPager and fills the circle at
 * currentPage. setViewPager registers this view as the pager's page-change listener.
 * onPageSelected then updates currentPage and redraws. All three pager callbacks are passed on to
 * the optional listener set through setOnPageChangeListener. Nothing is drawn until a pager with
 * an adapter is attached, and setCurrentItem needs setViewPager to have been called first.
 */
package com.garbetec.talkingeli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator with a dot a page: every dot is outlined and the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the filled dot. It is copied from the pager on attach and changed afterwards only
     * by onPageSelected.
     */
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(0xFF757575);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF3949AB);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Takes the pager's current item so the dot is right even before any page is selected.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Attaches first, so that the pager's move to initialPosition reaches onPageSelected.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager reports the new page back through onPageSelected, which moves the dot.
        viewPager.setCurrentItem(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height, and centres are three radii apart. Example: a
        // view 40 px high and 200 px wide with 3 pages gives radius 10, gap 30 and left (200 - 60)
        // / 2 = 70, so the centres fall at 70, 100 and 130 and the row is centred on 100.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float centreY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, centreY, radius, strokePaint);
        }
        // The current page's dot is drawn last, filled, over its outline.
        canvas.drawCircle(left + currentPage * gap, centreY, radius, fillPaint);
    }
}

/*
 * setViewPager adds one 8 dp ImageView per adapter page and registers this view as the pager's
 * listener. onPageSelected then gives the child at the position the focused drawable and every
 * other child the plain one. Each scroll step invalidates the container view.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantafen.meshrep.appmarket.R;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot focused. It listens to the
 * pager, and redraws the pager's container while a page scrolls.
 */
public class CirPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private View mContainer;

    public CirPageIndicator(Context context) {
        this(context, null);
    }

    public CirPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager, View container) {
        mContainer = container;
        // setOnPageChangeListener replaces any listener already set on the pager, so only this
        // indicator hears page changes.
        pager.setOnPageChangeListener(this);
        removeAllViews();
        // A pager with no adapter gets no dots, and the dots are not rebuilt if the adapter's
        // count changes later.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // This is 8 dp in pixels, truncated by the cast. At density 1.5 it is 12, so each dot is
        // 12 by 12 with 6 px on each side, 24 px per dot in all.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            ImageView dot = new ImageView(getContext());
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(dot, params);
        }
        // Marks the pager's current page at once, before any selection event arrives.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside the range of dots leaves all of them unfocused.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mContainer != null) {
            // Redrawing the container on each scroll frame lets it follow the pager while a page
            // is dragged.
            mContainer.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

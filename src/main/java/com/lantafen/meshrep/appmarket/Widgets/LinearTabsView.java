/*
 * A LinearLayout variant of ScrollingTabsView that reuses its static fillTabs and markSelected.
 * Either setter rebuilds all tabs from the current adapter and pager, and the row stays empty
 * until both are set.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lantafen.meshrep.appmarket.Interfaces.TabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed row of tabs, one per page of a ViewPager, made by a TabAdapter; a tapped tab shows its
 * page, and selectTab marks a tab selected.
 */
public class LinearTabsView extends LinearLayout {

    private ViewPager mPager;
    private TabAdapter mAdapter;
    private List<View> mTabs = new ArrayList<View>();

    public LinearTabsView(Context context) {
        this(context, null);
    }

    public LinearTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        initTabs();
    }

    public void setTabAdapter(TabAdapter adapter) {
        mAdapter = adapter;
        initTabs();
    }

    private void initTabs() {
        // fillTabs removes all child views first, so calling either setter again replaces the tabs
        // instead of adding more.
        mTabs = ScrollingTabsView.fillTabs(this, mAdapter, mPager);
        if (mPager != null) {
            selectTab(mPager.getCurrentItem());
        }
    }

    /**
     * Only the selected state changes; the pager is not moved, and a position out of range leaves
     * no tab selected.
     */
    public void selectTab(int position) {
        ScrollingTabsView.markSelected(mTabs, position);
    }
}

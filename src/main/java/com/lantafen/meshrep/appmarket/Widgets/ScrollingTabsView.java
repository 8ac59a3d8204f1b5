/*
 * Holds its tabs in one horizontal LinearLayout inside the scroll view. setViewPager and
 * setTabAdapter each rebuild them through fillTabs, which LinearTabsView shares, and then select
 * the pager's page. selectTab records the position, sets each tab's selected state and scrolls so
 * the chosen tab sits in the middle. onLayout repeats that scroll once sizes are known, because
 * before layout the widths are zero.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lantafen.meshrep.appmarket.Interfaces.TabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling strip of tabs, one per page of a ViewPager, made by a TabAdapter. The tabs sit in a
 * LinearLayout with id 999; a tapped tab shows its page, and selectTab marks a tab selected.
 */
public class ScrollingTabsView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private ViewPager mPager;
    private TabAdapter mAdapter;
    private List<View> mTabs = new ArrayList<View>();
    private int mSelected;

    public ScrollingTabsView(Context context) {
        this(context, null);
    }

    public ScrollingTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to the full width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setId(999);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
        mTabs = fillTabs(mContainer, mAdapter, mPager);
        if (mPager != null) {
            selectTab(mPager.getCurrentItem());
            // The pager may still move to another page before it is first shown.
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs after the pending layout pass and reads the pager's page again.
                    selectTab(mPager.getCurrentItem());
                }
            });
        }
    }

    public void selectTab(int position) {
        mSelected = position;
        markSelected(mTabs, position);
        scrollToSelected();
    }

    private void scrollToSelected() {
        if (mSelected >= 0 && mSelected < mTabs.size()) {
            View tab = mTabs.get(mSelected);
            // Centres the tab: with a 480 px view and a 100 px tab at left 600, the target is 600
            // - 190 = 410. smoothScrollTo clamps any value below zero or past the end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Before the first layout, getWidth and the tab sizes are zero, so the scroll made by
        // selectTab lands in the wrong place; repeating it when the bounds change moves the tab to
        // the centre.
        if (changed) {
            scrollToSelected();
        }
    }

    /**
     * Puts one adapter view per page into group, with the adapter's separators between them; a
     * tap on a tab shows its page. Returns the tabs.
     */
    static List<View> fillTabs(ViewGroup group, TabAdapter adapter, final ViewPager pager) {
        final List<View> tabs = new ArrayList<View>();
        group.removeAllViews();
        // Without an adapter, a pager or a pager adapter, the group is left empty and an empty
        // list is returned, so selectTab then selects nothing.
        if (adapter == null || pager == null || pager.getAdapter() == null) {
            return tabs;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (i > 0) {
                // Separators go only between tabs, so n pages give 2n-1 children in the group but
                // n entries in the returned list; indexes into the list therefore match page
                // positions.
                group.addView(adapter.getSeparator());
            }
            final int position = i;
            View tab = adapter.getView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener closes over the same list this method returns, so a tap updates
                    // the selection across every tab of this build before the pager moves.
                    markSelected(tabs, position);
                    pager.setCurrentItem(position);
                }
            });
            group.addView(tab);
            tabs.add(tab);
        }
        return tabs;
    }

    static void markSelected(List<View> tabs, int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }
}

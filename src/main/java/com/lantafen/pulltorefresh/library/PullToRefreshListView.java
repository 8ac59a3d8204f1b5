/*
 * Puts a ListView into PullToRefreshBase and reports when it is at its start or end, and also
 * requests an end refresh when a scroll comes to rest with the last item showing. Both triggers go
 * through startRefresh, so a drag that causes both still refreshes once.
 */
package com.lantafen.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that asks for more when it comes to rest on its last item, or when a drag upward ends
 * there (or, in PULL_FROM_START / BOTH mode, a drag downward at its first item).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private int mLastVisible;
    /**
     * Item count from onScroll, header view included.
     */
    private int mTotal;

    public PullToRefreshListView(Context context) {
        super(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list takes the XML's list attributes, but not its id nor its visibility. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.setVisibility(VISIBLE);
        // This view is the list's scroll listener; setting another one on getRefreshableView()
        // would end the scroll-stop trigger.
        listView.setOnScrollListener(this);
        // The list's first position is an empty header, as AppOnItemClickListner expects (position - 1).
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // e.g. first visible 10 with 8 visible gives 17.
        mLastVisible = firstVisibleItem + visibleItemCount - 1;
        mTotal = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 18 items this refreshes when position 17 is on screen as scrolling stops;
        // startRefresh still checks the mode.
        if (scrollState == SCROLL_STATE_IDLE && mTotal > 0 && mLastVisible >= mTotal - 1) {
            startRefresh(true);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // At the very top: position 0 is shown and its top is not clipped above the padding; a
        // list with no children counts as ready.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        // True when the last position, header included, is on screen.
        return list.getCount() > 0 && list.getLastVisiblePosition() >= list.getCount() - 1;
    }
}

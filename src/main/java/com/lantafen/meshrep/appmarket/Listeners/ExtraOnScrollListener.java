/*
 * Callbacks for list or grid scrolling: state changes, each scroll step, and reaching the bottom,
 * which reports the total item count.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.widget.AbsListView;

public interface ExtraOnScrollListener
{

    void onScrollStateChanged(AbsListView absListView, int scrollState);

    /**
     * Interface definition for a callback that will be called when the list or grid are scrolled
     * to the bottom
     */
    void onScrollBottom(AbsListView absListView, int totalItemCount);

    void onScroll(AbsListView absListView, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount);


}

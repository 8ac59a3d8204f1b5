/*
 * Watches a list's scrolling to detect when the user stops at the bottom. onScroll records the
 * index of the last visible row, and onScrollStateChanged compares it with the adapter's count
 * once the list goes idle.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.widget.AbsListView;

public class PageOnVerticalScrollListener implements AbsListView.OnScrollListener{

    private String mUrl = null;
    /**
     * Static, so every instance shares it, and each construction overwrites the value.
     */
    private static int currentPage = 0;
    private int lastItem = 0;
    private int pageSize = 30;
    public PageOnVerticalScrollListener(String Url,int pagesize,int currentPage){
        this.mUrl = Url;
        // A page number of 0 is treated as 1.
        PageOnVerticalScrollListener.currentPage = currentPage ==0? 1:currentPage;
        this.pageSize = pagesize == 0? 30 : pagesize;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first visible 10 with 5 visible gives lastItem 14. An adapter of 15 items
        // then matches the bottom check below.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getAdapter().getCount() == lastItem + 1) {
            //TODO: loading next page data
        }
    }
}

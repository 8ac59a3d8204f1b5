/*
 * Highlights the matching tab each time the main pager settles on a page. The first time each of
 * the four pages is selected, it sets up that page's fragment from the adapter and refreshes it.
 * Setup gives the fragment request parameters (an "a" action plus "m"=json) and a cache file name.
 * Positions 0 to 3 use the link, hot, recommend and category actions. The four fragment fields
 * double as "already set up" markers, so a page's setup runs at most once per listener instance.
 * Any other position only logs an error.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.AppStoreMainPageFragmentAdapter;
import com.lantafen.meshrep.appmarket.Fragments.BaseFragment;
import com.lantafen.meshrep.appmarket.Widgets.ScrollingTabsView;

public class MainPageOnPageChangeListener implements ViewPager.OnPageChangeListener{

    private static final String TAG = MainPageOnPageChangeListener.class.getSimpleName();
    private AppStoreMainPageFragmentAdapter mainPageFragmentAdapter = null;
    private ScrollingTabsView tabsView = null;
    /**
     * Each of these four fields stays null until its page is first selected. Being non-null is
     * what stops the setup from running again.
     */
    private BaseFragment classPageFragment = null;
    private BaseFragment recommandPageFragment = null;
    private BaseFragment topInAppPurchasePageFragment = null;
    private BaseFragment linkPageFragment = null;
    private Context context = null;
    public MainPageOnPageChangeListener(Context context, AppStoreMainPageFragmentAdapter mainPageFragmentAdapter
    ,ScrollingTabsView tabsView){
        this.mainPageFragmentAdapter = mainPageFragmentAdapter;
        this.tabsView = tabsView;
        this.context = context;
    }
    /**
     * Scroll state and scroll progress are ignored; only the final page selection triggers work.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab is selected for every position, including positions the switch does not handle.
        tabsView.selectTab(position);
        switch (position){
            case 0:
                // On later visits this is skipped, so the page keeps whatever it loaded the first
                // time.
                if (linkPageFragment == null){
                    RequestParams params = new RequestParams();
                    params.put("a", "link");
                    params.put("m", "json");
                    linkPageFragment = (BaseFragment)mainPageFragmentAdapter.getItem(position);
                    linkPageFragment.setRequestParams(params);
                    linkPageFragment.setCacheDir("linkpage.json");
                    // The refresh is triggered only after the parameters and the cache file name
                    // have been set on the fragment.
                    linkPageFragment.onPageRefresh();
                }
                break;
            case 1:
                if (topInAppPurchasePageFragment == null){
                    RequestParams params = new RequestParams();
                    params.put("a", "hot");
                    params.put("m", "json");
                    topInAppPurchasePageFragment = (BaseFragment)mainPageFragmentAdapter.getItem(position);
                    topInAppPurchasePageFragment.setRequestParams(params);
                    topInAppPurchasePageFragment.setCacheDir("topInAppPurchase.json");
                    topInAppPurchasePageFragment.onPageRefresh();
                }
                break;
            case 2:
                if (recommandPageFragment == null){
                    RequestParams params = new RequestParams();
                    params.put("a", "recommend");
                    params.put("m", "json");
                    recommandPageFragment = (BaseFragment)mainPageFragmentAdapter.getItem(position);
                    recommandPageFragment.setRequestParams(params);
                    recommandPageFragment.setCacheDir("recommandPageInfo.json");
                    recommandPageFragment.onPageRefresh();
                }
                break;
            case 3:
                if (classPageFragment == null){
                    RequestParams params = new RequestParams();
                    params.put("a", "category");
                    params.put("m", "json");
                    classPageFragment = (BaseFragment)mainPageFragmentAdapter.getItem(position);
                    classPageFragment.setRequestParams(params);
                    classPageFragment.setCacheDir("classPage.json");
                    classPageFragment.onPageRefresh();
                }
                break;
            default:
                Log.e(TAG,"undefined page selected");
                break;
        }
    }
}

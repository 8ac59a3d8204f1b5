/*
 * Shows one category as a swipeable set of pages with scrolling tabs. The category id and title
 * arrive as a string array in the intent's "info" extra. The page count comes from the
 * ClassPageTitle string array, with generic list fragments first and a ClassPageMainFragment last.
 * The last page's fragment gets the category request parameters, and the page-change listener also
 * receives the category id.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.AppStoreMainPageFragmentAdapter;
import com.lantafen.meshrep.appmarket.Adapters.TabViewAdapter;
import com.lantafen.meshrep.appmarket.Fragments.BaseFragment;
import com.lantafen.meshrep.appmarket.Fragments.ClassPageMainFragment;
import com.lantafen.meshrep.appmarket.Fragments.PublicFragment;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.Listeners.ClassPageOnPageChangeListener;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Widgets.ScrollingTabsView;

import java.util.ArrayList;

public class ClassPageActivity extends BaseFragmentActivity {

    private String[] titleString = null;
    private ViewPager viewPager;
    private ScrollingTabsView scrollingTabsView = null;
    private AppStoreMainPageFragmentAdapter adapter = null;
    private BaseFragment all = null;
    private String catId = null;
    private String pageTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.temp_pager_view);

        // Must run before setTitleBar so that pageTitle is filled; with no extra, both catId and
        // pageTitle stay null.
        getIntentExtra();

        this.setTitleBar(R.id.title_bar, pageTitle);
        this.setRightSideIcon(R.id.right_side_icon, this.getResources().getString(R.string.icon_back), new BackClickOnClickListener());

        // Loaded before getFragments is first called, because getFragments sizes its list from
        // titleString.
        titleString = this.getResources().getStringArray(R.array.ClassPageTitle);
        viewPager = (ViewPager) this.findViewById(R.id.temp_pager_view_ViewPager);
        adapter = new AppStoreMainPageFragmentAdapter(
                this.getSupportFragmentManager(),
                this.getFragments());
        viewPager.setAdapter(adapter);
        // The index equals the page count, one past the last page; ViewPager clamps it, so the
        // last page, the ClassPageMainFragment, opens first. For example, 4 titles give pages 0 to
        // 3, and setCurrentItem(4) selects page 3.
        viewPager.setCurrentItem(this.getFragments().size());
        // A limit as large as the page count keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(getFragments().size());

        scrollingTabsView = (ScrollingTabsView) this.findViewById(R.id.temp_pager_view_tabs_ScrollingTabsView);
        viewPager.setOnPageChangeListener(new ClassPageOnPageChangeListener(adapter, scrollingTabsView, catId, this));
        scrollingTabsView.setViewPager(viewPager);
        // The tabs use the same string array as the page count, so each page gets one tab.
        scrollingTabsView.setTabAdapter(new TabViewAdapter(this, R.array.ClassPageTitle));

        RequestParams requestParams = new RequestParams();
        requestParams.put("catid", catId);
        requestParams.put("a","list");
        requestParams.put("m", "json");

        // size() - 1 is the position of the ClassPageMainFragment. getFragments builds fresh
        // instances on every call, so its result is used here only for its size.
        all = (BaseFragment)adapter.getItem(this.getFragments().size() - 1);
        all.setRequestParams(requestParams);
    }

    private void getIntentExtra(){
        Intent intent = this.getIntent();
        if (intent != null){
            // Expects at least two elements, [0] the category id and [1] the page title, as built
            // by makeIntent(source, String[]).
            String[] extra = intent.getStringArrayExtra(INFO);
            if (extra != null){
                catId = extra[0];
                pageTitle = extra[1];
            }
        }
    }

    private ArrayList<BaseFragment> getFragments() {
        ArrayList<BaseFragment> fList = new ArrayList<BaseFragment>();

        // N titles give N - 1 PublicFragments plus the main fragment, so the pages and tabs match
        // in count.
        for (int i = 0; i < titleString.length - 1; i++) {
            PublicFragment appListFragment = new PublicFragment();

            fList.add(appListFragment);
        }

        ClassPageMainFragment classPageMainFragment = new ClassPageMainFragment();
        fList.add(classPageMainFragment);

        return fList;
    }


    @Override
    protected void onResume(){
        StatService.onResume(this);
        super.onResume();
    }
}

/*
 * Loads the paid and free app lists of one category as the user swipes between the two tabs of a
 * ViewPager. Each selection moves the tab indicator. The first visit to a page builds request
 * parameters with the chosen category id, hands them to that page's fragment from the adapter and
 * asks it to refresh. The fragment is then kept in a field, so later visits to that page send no
 * new request.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.AppStoreMainPageFragmentAdapter;
import com.lantafen.meshrep.appmarket.Fragments.BaseFragment;
import com.lantafen.meshrep.appmarket.Widgets.ScrollingTabsView;

/**
 * 当分类界面的Tab发生切换的时候，这里实现缓冲并刷新界面的功能
 */
public class ClassPageOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
	/**
	 * Log的标签
	 */
	private static final String TAG=ClassPageOnPageChangeListener.class.getSimpleName();
	
	/**
	 * Fragment的Adapter
	 */
	private AppStoreMainPageFragmentAdapter adapter=null;
	
	/**
	 * Tab的指示条
	 */
	private ScrollingTabsView scrollingTabsView=null;
	
	/**
	 * 免费应用的Fragment
	 */
	private BaseFragment free=null;
	
	/**
	 * 收费应用的Fragment 
	 */
	private BaseFragment notFree=null;
	
	/**
	 * 已经选定的分类Id
	 */
	private String catId=null;
	
	/**
	 * 上下文
	 */
	private Context context=null;
	/**
	 * 对象的构造器，初始化数据
	 * @param adapter Fragment的Adapter
	 * @param scrollingTabsView Tab的指示条
	 * @param catId 已经选定的分类Id
	 * @param context 上下文
	 */
	public ClassPageOnPageChangeListener(AppStoreMainPageFragmentAdapter adapter, ScrollingTabsView scrollingTabsView,
			String catId,Context context) {
		this.adapter=adapter;
		this.scrollingTabsView=scrollingTabsView;
		this.catId=catId;
		this.context=context;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		//设置Tab指示条到指定的位置
		scrollingTabsView.selectTab(position);
		
		RequestParams requestParams=null;
		BaseFragment selFragment=null;
		// Page 0 asks for paid apps with "price" set to "1", and page 1 asks for free apps with
		// "price" set to "0"; both use the same category and the same "a" and "m" values.
		switch (position) {
		//收费
		case 0:
			//如果已经加载过，则Fragment成员不为空，这里就可以跳过
			if(notFree==null){
				//得到请求参数
				requestParams = new RequestParams();
				requestParams.put("price", "1");
				requestParams.put("catid", catId);
				requestParams.put("a", "list");
				requestParams.put("m", "json");
				notFree=(BaseFragment) adapter.getItem(position);
				notFree.setRequestParams(requestParams);
				notFree.onPageRefresh();
			}
			break;
		//免费
		case 1:
			//如果已经加载过，则Fragment成员不为空，这里就可以跳过
			if(free==null){
				requestParams = new RequestParams();
				//得到请求参数
				requestParams.put("price", "0");
				requestParams.put("catid", catId);
				requestParams.put("a", "list");
				requestParams.put("m", "json");
				//查找到当前Fragment的切换实例
				selFragment =(BaseFragment) adapter.getItem(position);
				//设置请求参数
				requestParams.put("price", "0");
				selFragment.setRequestParams(requestParams);
				selFragment.onPageRefresh();
				free=selFragment;
			}
			break;
		default:
			// Only two pages are handled; any other position just logs an error, and the tab
			// indicator has already moved by then.
			Log.e(TAG, "unKnown page selected");
			break;
		}
	}

}

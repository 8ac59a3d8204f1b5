/*
 * Lets the user register by email or by phone, shown as two swipeable pages under a tab strip. The
 * ViewPager and LinearTabsView are wired both ways: swiping selects the tab through
 * onPageSelected, and the tab view is handed the pager to switch pages. The back key, the back
 * icon and the login link each open the login screen and finish this one, so the two screens
 * replace each other instead of stacking.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.lantafen.meshrep.appmarket.Adapters.AppStoreMainPageFragmentAdapter;
import com.lantafen.meshrep.appmarket.Adapters.RegisterPageTabAdapter;
import com.lantafen.meshrep.appmarket.Fragments.BaseFragment;
import com.lantafen.meshrep.appmarket.Fragments.RegisterEmailFragment;
import com.lantafen.meshrep.appmarket.Fragments.RegisterPhoneFragment;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Widgets.LinearTabsView;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

import java.util.ArrayList;

/**
 * 注册Activity 
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnKeyListener,View.OnClickListener{
	private ViewPager viewPager;
	private LinearTabsView tabsView = null;
	private AppStoreMainPageFragmentAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_register);
		setTitleBar(R.id.title_bar, getString(R.string.register_page_title));
		setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back),this);
		UyTextView registerPageLogin = (UyTextView) super.findViewById(R.id.register_page_btn_login_UyTextView);
		registerPageLogin.setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.register_page_pager_ViewPager);
		// getFragments() builds a new pair on each call. The adapter gets one pair, and the later
		// calls use only the list's size, 2.
		adapter = new AppStoreMainPageFragmentAdapter(getSupportFragmentManager(), getFragments());
		viewPager.setAdapter(adapter);
		// Index 2 is past the last page, and ViewPager clamps it to index 1, so the screen opens
		// on the phone form.
		viewPager.setCurrentItem(getFragments().size());
		// A limit of 2 keeps both forms alive, so text typed in one form stays when the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(getFragments().size());
		tabsView = (LinearTabsView)findViewById(R.id.register_page_tabs_LinearTabsView);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeps the highlighted tab in step when the user swipes instead of tapping a tab.
				tabsView.selectTab(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		tabsView.setViewPager(viewPager);
		tabsView.setTabAdapter(new RegisterPageTabAdapter(this, R.array.register_page_nav, R.array.register_page_icon));
	}
	
	private ArrayList<BaseFragment> getFragments() {
		ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
		RegisterEmailFragment registerEmailFragment = new RegisterEmailFragment();
		RegisterPhoneFragment registerPhoneFragment = new RegisterPhoneFragment();
		// Adding order sets the page indexes: email is 0 and phone is 1.
		fragments.add(registerEmailFragment);
		fragments.add(registerPhoneFragment);
		return fragments;
	}
	
	@Override
	protected void onResume() {
		// Reports the page to StatService before the normal resume.
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifHandle = false;
		// Back is acted on at its down event: the login screen opens, this one closes, and
		// returning true skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity"));
			finish();
			ifHandle = true;
		} else {
		    ifHandle = super.onKeyDown(keyCode, event);
		}
		return ifHandle;
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		// Returns false for every key, so no key event is consumed here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_page_btn_login_UyTextView:
			startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity"));
			finish();
			break;
		// The back icon also leads to the login screen rather than just closing this page.
		case R.id.right_side_icon:
			startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity"));
			finish();
		default:
			break;
		}	
	}
}

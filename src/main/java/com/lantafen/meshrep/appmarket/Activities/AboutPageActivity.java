/*
 * Shows the about page, where two linked text views each open a web address in AdViewActivity. The
 * title bar and a back icon are set up through BaseActivity helpers.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.R;

public class AboutPageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about);
		
		TextView appStoreWebUrl = (TextView) super.findViewById(R.id.about_page_app_store_web_url_TextView);
		// Both text views send their clicks to this activity's onClick, which tells them apart by
		// view id.
		appStoreWebUrl.setOnClickListener(this);
		TextView poweredCompany = (TextView) super.findViewById(R.id.about_page_powered_company_TextView);
		poweredCompany.setOnClickListener(this);

		setTitleBar(R.id.title_bar, getResources().getString(R.string.about_page_title_text));
		// The right-side icon acts as a back button through BackClickOnClickListener.
		setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_page_app_store_web_url_TextView:
			// AdViewActivity loads the string in its "info" extra into its web view.
			startActivity(AdViewActivity.makeIntent(AdViewActivity.class.getName(),
					"http://appstore.example/index.php?m=wap&a=index"));
			break;
		case R.id.about_page_powered_company_TextView:
			startActivity(AdViewActivity.makeIntent(AdViewActivity.class.getName(),
					"http://www.vendor.example/"));
			break;
		}
	}
}

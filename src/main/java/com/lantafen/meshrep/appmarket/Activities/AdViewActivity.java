/*
 * Shows a web page in a WebView. onCreate reads the address from the intent's "info" extra, then
 * builds the WebView, which starts loading at once, and shows a loading page. When progress
 * reaches 100, the content page replaces the loading page, and the page's title fills the title
 * bar. getIntentExtra must run before initWebView, because loadUrl uses adUrl.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.R;

/**
 * The lint warning is silenced because initWebView turns on JavaScript.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdViewActivity extends BaseActivity {
	
	private WebView webView = null;
	private String adUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_webview);
		setTitleBar();
		setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
		initException();
		getIntentExtra();
		// 初始化WebView
		initWebView();
		// 初始化ContentPage
		initContentPage(webView);
		// 显示等待界面
		showLoadingPage();
	}
	
	/**
	 * If there is no intent, adUrl stays null and only an error is logged.
	 */
	private void getIntentExtra() {
		if (getIntent() != null) {
			adUrl = getIntent().getStringExtra("info");
		} else {
			Log.e(TAG, "intent equals null");
		}
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview_page_webView_WebView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				getPageTitle().setText(title);
				super.onReceivedTitle(view, title);
			}
			
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// WebChromeClient reports progress from 0 to 100. Scaling by 100 maps it onto
				// Activity.setProgress's 0 to 10000 range, so 45 becomes 4500.
				setProgress(progress*100);
				if (progress == 100) {
					webView.requestFocus();
					dismissLoadingPage();
					showContentPage();
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setFocusable(true);
		webView.loadUrl(adUrl);
		webView.requestFocus();
	}
}

/*
 * Opens an ad's link when the scrolling ad image is clicked: the listener reads the entry that
 * ScrollImage currently shows from the shared ad list and starts AdViewActivity with that link.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.view.View;

import com.lantafen.meshrep.appmarket.Activities.AdViewActivity;
import com.lantafen.meshrep.appmarket.AdView.ScrollImage;

import java.util.List;
import java.util.Map;

/**
 * 这里是广告的OnClick监听类，用来监听跳转
 */
public class AdViewListener implements View.OnClickListener {
	
	/**
	 * 上下文
	 */
	private Context context=null;

	/**
	 * 数据List
	 */
	private List<Map<String, String>> adList=null;
	
	/**
	 * 滚动的imageView
	 */
	private ScrollImage scrollImage=null;
	
	/**
	 * 对象的构造器，接收上下文，数据List，滚动的imageView
	 * @param context 上下文
	 * @param adList 数据List
	 * @param scrollImage 滚动的imageView
	 */
	public AdViewListener(Context context, List<Map<String, String>> adList, ScrollImage scrollImage) {
		this.adList=adList;
		this.context=context;
		this.scrollImage=scrollImage;
	}

	@Override
	public void onClick(View v) {
		//得到广告的点击跳转需要的地址
		String url=adList.get(scrollImage.getPosition()).get("ADLINK");
		// An entry without an "ADLINK" value makes the click do nothing.
		if(url!=null){
			//如果不是带有HTTP或者HTTPS协议的网址，则在这里加上http://前缀
			if(!url.startsWith("http://")&&!url.startsWith("https://")){
				url="http://"+url;
			}
			//启动AdViewActivity
			context.startActivity(AdViewActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.AdViewActivity", url));
		}
	}

}

/*
 * An ImageView that also carries an app id and a download URL, so code handed only the view can
 * read which app it shows and where to fetch it; both stay null until their setters run.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ContainIdImageView extends ImageView {
	private String appId =null;
	private String downUrl =null;
	public ContainIdImageView(Context context) {
		super(context);
	}
	
	public ContainIdImageView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	public ContainIdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	
}

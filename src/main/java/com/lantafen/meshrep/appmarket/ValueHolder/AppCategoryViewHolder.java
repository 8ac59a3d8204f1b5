/*
 * Holds the icon and name text views of one category row so they are looked up once; the setters
 * accept any View but cast it to UyTextView, so any other view type throws ClassCastException.
 */
package com.lantafen.meshrep.appmarket.ValueHolder;

import android.view.View;

import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

public class AppCategoryViewHolder {
	private UyTextView catIcon = null;
	private UyTextView catName = null;
	public AppCategoryViewHolder(){}
	
	public UyTextView getCatIcon() {
		return catIcon;
	}
	public void setCatIcon(View catIcon) {
		this.catIcon = (UyTextView)catIcon;
	}
	public UyTextView getCatName() {
		return catName;
	}
	public void setCatName(View catName) {
		this.catName = (UyTextView)catName;
	}
	

}

/*
 * Plain data holder pairing a category string with a list of string-keyed maps; both fields start
 * null.
 */
package com.lantafen.meshrep.appmarket.ValueHolder;

import java.util.List;
import java.util.Map;

public class MainPageAppInfo {
	private String categoryInfo =null;
	private List<Map<String, Object>> appinfo =null;
	
	public MainPageAppInfo(){
		
	}
	public String getCategoryInfo() {
		return categoryInfo;
	}
	public void setCategoryInfo(String categoryInfo) {
		this.categoryInfo = categoryInfo;
	}
	

}

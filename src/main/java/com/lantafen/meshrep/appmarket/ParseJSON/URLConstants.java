/*
 * Base addresses of the store's web services; MainUrl is the API endpoint that callers post to,
 * with the "m" and "a" form parameters choosing the action.
 */
package com.lantafen.meshrep.appmarket.ParseJSON;

public interface URLConstants {

	public static final String POWERD_COMPANY_URL="http://vendor.example/";
	public static final String APP_WAP_URL="http://appstore.example/index.php?m=wap&a=index";
	public static final String INDEX_URL="http://appstore.example/index.php";
	public static final String MainUrl="http://appstore.example/api.php";
	public static final String MainPageCacheUrl="http://appstore.example/api/mainPageInfo.json";

}

/*
 * Asks the store which installed apps have updates and caches the answer. onCreate posts the
 * device's app list, as JSON, to the API with action getupdateinfo. The ParseUpdateInfo callback
 * writes the response to updateInfo.json in the SD-card-preferred cache under meshrep/data. For an
 * array response it also saves the element count under the "updatecount" preference.
 */
package com.lantafen.meshrep.appmarket.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.CacheUtil.SDCardPreferedCache;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.ParseJSON.LantafenHttpHelper;
import com.lantafen.meshrep.appmarket.ParseJSON.URLConstants;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateInfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so bind requests get no binder.
		return null;
	}

	@Override
	public void onCreate() {
		// The request is sent only here, so repeated startService calls while the service is alive
		// do not resend it; nothing in this class stops the service.
		RequestParams params = new RequestParams();
		params.put("m", "json");
		params.put("a", "getupdateinfo");
		params.put("updateinfo",
				PackageUtil.getAppListJsonArray(this).toString());
		LantafenHttpHelper.post(URLConstants.MainUrl, params,
				new MeshrepAppStoreJSONHandler(new ParseUpdateInfo()));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private class ParseUpdateInfo implements ParseJSON {

		@Override
		public void returnParseJSON(JSONArray jsonArray) {
			SDCardPreferedCache preferedCache = new SDCardPreferedCache(
					UpdateInfoService.this.getApplicationContext(),
					"meshrep" + File.separator + "data");
			preferedCache.put("updateInfo.json", jsonArray.toString().getBytes());
			PreferencesUtils.putInt(UpdateInfoService.this, "updatecount", jsonArray.length());
			preferedCache.get("updateInfo.json");
		}

		@Override
		public void onRequestStart() {

		}

		/**
		 * An object response overwrites the same cache file but leaves "updatecount" unchanged.
		 */
		@Override
		public void returnParseJSON(JSONObject jObject) {

			SDCardPreferedCache preferedCache = new SDCardPreferedCache(
					UpdateInfoService.this.getApplicationContext(),
					"meshrep" + File.separator + "data");
			preferedCache.put("updateInfo.json", jObject.toString().getBytes());

		}

		@Override
		public void onError() {
		}

		@Override
		public void onFinish() {
		}
	}
}

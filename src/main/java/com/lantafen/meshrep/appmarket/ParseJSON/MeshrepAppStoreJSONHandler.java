/*
 * Adapts the async HTTP client's JSON callbacks to a ParseJSON listener. Request start goes to
 * onRequestStart, a parsed object or array goes to the matching returnParseJSON overload, every
 * failure shape goes to onError, and completion goes to onFinish. Each override calls the listener
 * before the superclass. Every callback dereferences the listener, so it must not be null.
 */
package com.lantafen.meshrep.appmarket.ParseJSON;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeshrepAppStoreJSONHandler extends JsonHttpResponseHandler {

	private static final String TAG = MeshrepAppStoreJSONHandler.class
			.getSimpleName();
	private ParseJSON parseJSON = null;

	public MeshrepAppStoreJSONHandler(ParseJSON parseJSON) {
		this.parseJSON = parseJSON;
	}

	@Override
	public void onSuccess(JSONArray response) {
		parseJSON.returnParseJSON(response);
		Log.i(TAG, "http requst sucess JSONArray");
		super.onSuccess(response);
	}

	@Override
	public void onStart() {
		parseJSON.onRequestStart();
		Log.i(TAG, "http requst start");

		super.onStart();
	}

	@Override
	public void onSuccess(JSONObject response) {
		parseJSON.returnParseJSON(response);
		Log.i(TAG, "http requst sucess JSONOBJECT");
		super.onSuccess(response);
	}

	/**
	 * The listener gets no failure detail; the throwable and body are passed only to the
	 * superclass.
	 */
	@Override
	public void onFailure(Throwable e, String responseBody) {
		parseJSON.onError();
		super.onFailure(e, responseBody);
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		parseJSON.onError();
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		parseJSON.onError();
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFinish() {
		parseJSON.onFinish();
		Log.i(TAG, "request finish");
		super.onFinish();
	}
}

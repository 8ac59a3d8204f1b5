/*
 * Static helpers for network checks, download progress and size text, stream reading, JSON value
 * cleanup, and user-tagged requests to the store API. The network helpers return -1, null or false
 * when there is no ConnectivityManager or active network, and they log under the "DownloadManager"
 * tag. makeDownloadUrl and sendDynamicUserStatic read the stored "user_id" preference, where "0"
 * means no user. getMimeType reads the column index kept in DataBaseColumnIds.
 */
package com.lantafen.meshrep.appmarket.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.lantafen.meshrep.appmarket.ParseJSON.URLConstants;
import com.lantafen.providers.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

	public static boolean isWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports whether Wi-Fi is switched on, not whether it is associated with a network, so an
		// enabled but unconnected radio still yields true.
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Returns a ConnectivityManager TYPE_ constant for the active network, or -1 where
	 * getActiveNetworkType gives null.
	 */
	public static int checkCanUseNetwork(Context mContext) {

		Integer netType = getActiveNetworkType(mContext);
		if (netType == null) {
			return -1;
		}
		return netType;
	}

	public static Integer getActiveNetworkType(Context mContext) {

		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Log.w("DownloadManager", "couldn't get connectivity manager");
			return null;
		}

		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
		if (activeInfo == null) {
			if (Constants.LOGVV) {
				Log.v("DownloadManager", "network is not available");
			}
			return null;
		}
		return activeInfo.getType();
	}

	public static boolean isNetworkRoaming(Context mContext) {

		boolean isRoaming = false;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Log.w("DownloadManager", "couldn't get connectivity manager");

		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			boolean isMobile = (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Roaming is reported only on a mobile active network; Wi-Fi or no active network
			// gives false even if telephony reports roaming.
			isRoaming = isMobile && tm.isNetworkRoaming();
			if (Constants.LOGVV && isRoaming) {
				Log.v("DownloadManager", "network is roaming");
			}
		}
		return isRoaming;
	}

	public static String convertInputStreamToString(InputStream in) {
		try {
			InputStream inputStream = in;
			// The buffer is the larger of available() and 1024 bytes. available() is only a hint,
			// so the loop reads until end of stream regardless.
			byte[] b = new byte[Math.max(inputStream.available(), 1024)];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int read;
			while ((read = inputStream.read(b)) != -1) {
				outStream.write(b, 0, read);
			}
			outStream.flush();
			outStream.close();
			inputStream.read(b);
			inputStream.close();
			// The text is decoded with the platform default charset. The stream is closed on
			// success and on failure, so the caller gives it up; any exception yields null.
			return new String(outStream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (Exception closing) {
				closing.printStackTrace();
			}
			return null;
		}
	}

	public static String getDownloadingText(long totalSize, long nowSize) {
		String downloaded = "";
		if (totalSize <= 0) {
			return downloaded;
		}
		// Integer percent, truncated: a total of 2048 and a current size of 512 give 51200 / 2048
		// = 25, so "25%". A zero or negative total returns an empty string, and nowSize above
		// totalSize gives more than 100%.
		long donePart = (100 * nowSize) / totalSize;
		downloaded = donePart + "%";
		return downloaded;
	}

	public static String getSizeText(Context context, long totalBytes) {

		String sizeText = "";
		if (totalBytes < 0) {
			return sizeText;
		}
		sizeText = Formatter.formatFileSize(context, totalBytes);
		return sizeText;
	}

	/**
	 * Returns the versionCode of this app's own package, or 0 when the lookup fails.
	 */
	public static int getVersion(Context context) {
		int version = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			if (null != e.getMessage()) {
				Log.e(context.getClass().getSimpleName(), e.getMessage());
			}
		}
		return version;
	}

	public static JSONArray nullValueToEmpty(JSONArray jsonArray) {
		JSONArray jArray = new JSONArray();

		try {
			// Only the first element is cleaned and returned; an empty array throws here, and the
			// caught exception leaves an empty result.
			Iterator<String> itr = jsonArray.getJSONObject(0).keys();
			JSONObject jObject = new JSONObject();
			while (itr.hasNext()) {
				String jKey = itr.next();
				// getString coerces any value to text, so both a JSON null and the literal string
				// "null" become a single space, and numbers or nested objects come back as
				// strings.
				if ((jsonArray.getJSONObject(0).getString(jKey))
						.equals("null")) {
					jObject.put(jKey, " ");
				} else {
					jObject.put(jKey,
							jsonArray.getJSONObject(0).getString(jKey));
				}

			}
			jArray.put(jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jArray;
	}

	public static JSONObject nullValueToEmpty(JSONObject jsonObject) {
		JSONObject jObject = new JSONObject();

		try {
			Iterator<String> itr = jsonObject.keys();

			// Applies the same rule to every key; an exception partway through leaves only the
			// keys copied so far.
			while (itr.hasNext()) {
				String jKey = itr.next();
				if ((jsonObject.getString(jKey)).equals("null")) {

					jObject.put(jKey, " ");
				} else {
					jObject.put(jKey, jsonObject.getString(jKey));
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObject;
	}

	public static String makeDownloadUrl(Context context, String downLoadUrl) {
		String userId = PreferencesUtils.getString(context,
				"user_id", "0");
		String userPass = PreferencesUtils.getString(context,
				"user_pass", " ");
		// Appends with '&', so the URL must already carry a query; with no stored user this adds
		// "&userid=0&userpass= ".
		downLoadUrl += "&userid=" + userId + "&userpass=" + userPass;
		return downLoadUrl;
	}

	public static void sendDynamicUserStatic(Context context) {
		final String userId = PreferencesUtils.getString(context,
				"user_id", "0");

		// A "0" id, which is also the default when none is stored, means no user, and nothing is
		// sent.
		if (!userId.equals("0")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(URLConstants.MainUrl);
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
							3);
					nameValuePair.add(new BasicNameValuePair("m", "json"));
					nameValuePair.add(new BasicNameValuePair("a", "dynamic"));
					nameValuePair.add(new BasicNameValuePair("userid", userId));

					try {
						httpPost.setEntity(new UrlEncodedFormEntity(
								nameValuePair));
						httpClient.execute(httpPost);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The response is never read. Shutting down the connection manager releases
					// the connection, and this line is also reached after a caught IOException.
					httpClient.getConnectionManager().shutdown();

				}
			}).start();
		}
	}
	
	public static String getMimeType(Context context, long downID){
		DownloadManager mDownloadManager = new DownloadManager(
				context.getContentResolver(), context.getPackageName());
		mDownloadManager.setAccessAllDownloads(true);
		Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downID));
		try {
			if (cursor != null) {
				int cousorRawCount = cursor.getCount();
				if(cousorRawCount>0){
					cursor.moveToFirst();
					// mMediaTypeColumnId must hold a real column index before this runs; its
					// initial value is -1.
					return cursor.getString(DataBaseColumnIds.mMediaTypeColumnId);
				}else{
					return null;
				}
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

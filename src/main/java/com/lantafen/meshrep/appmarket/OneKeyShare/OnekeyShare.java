/*
 * Collects share content into a map keyed by ShareSDK's ShareParams names. show() then either
 * shares directly to the platform named by setPlatform, or lists every registered platform in a
 * dialog and shares to the one tapped. On either path the cancel listener is called once sharing
 * is over: right after a direct share, or when the picker dialog is dismissed, which also follows
 * a tap.
 */
package com.lantafen.meshrep.appmarket.OneKeyShare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lantafen.meshrep.appmarket.Activities.AppContentActivity;
import com.lantafen.meshrep.appmarket.R;

import java.util.HashMap;

/**
 * 一键分享: collects what to share, lets the user pick one of the platforms registered with
 * ShareSDK (or uses the one set by setPlatform), lets the callback customize the params for that
 * platform, then shares through it.
 */
public class OnekeyShare {
	/** share fields by ShareSDK's ShareParams key names */
	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private String notifyTitle;
	private String platform;
	private AppContentActivity.onShareWindowCancle cancelListener;
	private ShareContentCustomizeCallback customizeCallback;

	/** told when the share window closes, whether a platform was picked or not */
	public void setOnCancelListener(AppContentActivity.onShareWindowCancle listener) {
		cancelListener = listener;
	}

	/** the title of the toast shown once shared (the icon is not shown) */
	public void setNotification(int icon, String title) {
		notifyTitle = title;
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setComment(String comment) {
		fields.put("comment", comment);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		fields.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		fields.put("venueDescription", venueDescription);
	}

	/** there is no editing page to skip: silent or not, the share goes out as set */
	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** shares straight to this platform, without the picker */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(final Context context) {
		// With a fixed platform there is no dialog, and the listener is told right after the share
		// call, even if share() returned early on a null platform.
		if (platform != null) {
			share(context, ShareSDK.getPlatform(platform));
			closed();
			return;
		}
		// The dialog's item index maps straight back into this array, so names[i] and platforms[i]
		// stay in the same order.
		final Platform[] platforms = ShareSDK.getPlatformList();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(context).setTitle(R.string.share)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, platforms[which]);
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						closed();
					}
				}).show();
	}

	private void share(Context context, Platform to) {
		if (to == null) {
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams(fields);
		if (customizeCallback != null) {
			// The callback receives the chosen platform, so it can change the params for that
			// platform just before they are sent.
			customizeCallback.onShare(to, params);
		}
		to.share(params);
		// The toast follows the share call at once, without waiting for its outcome. With the
		// title "App" it reads "App: " and then the share_completed text; without a title, only
		// that text.
		Toast.makeText(context, (notifyTitle == null ? "" : notifyTitle + ": ")
				+ context.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();
	}

	private void closed() {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}
}

/*
 * Holds app-wide flags and a process-wide cache of typefaces loaded from assets by file name,
 * filled lazily under the class lock.
 */
package com.lantafen.meshrep.appmarket.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	/** Very verbose logging of the download and network checks. */
	public static final boolean LOGVV = false;

	private static final Map<String, Typeface> sTypefaces = new HashMap<String, Typeface>();

	/**
	 * The font assets/fonts/name, loaded once; Typeface.DEFAULT when the asset is missing.
	 */
	public static synchronized Typeface getTypeface(Context context, String name) {
		Typeface typeface = sTypefaces.get(name);
		if (typeface == null) {
			// A failed load is not cached, so each later call for the same missing font tries the
			// asset again and logs again.
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
			} catch (RuntimeException e) {
				Log.w("Constants", "no font " + name);
				return Typeface.DEFAULT;
			}
			sTypefaces.put(name, typeface);
		}
		return typeface;
	}
}

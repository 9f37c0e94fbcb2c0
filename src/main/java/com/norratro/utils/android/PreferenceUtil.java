/*
 * Reads and writes string settings in a named preference file opened in multi-process mode; a
 * missing key reads as an empty string.
 */
package com.norratro.utils.android;

import android.content.Context;

/**
 * 設定(別プロセスと共有).
 */
public final class PreferenceUtil {
	public static void putString(final Context context, final String key, final String value, final String channel) {
		// commit writes synchronously, so the value is stored before the method returns.
		context.getSharedPreferences(channel, Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
	}

	public static String getString(final Context context, final String key, final String channel) {
		return context.getSharedPreferences(channel, Context.MODE_MULTI_PROCESS).getString(key, "");
	}
}

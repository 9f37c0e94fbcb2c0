/*
 * Writes debug and error messages to the Android log under one fixed tag.
 */
package com.norratro.utils.android;

import android.util.Log;

/**
 * ログ出力.
 */
public final class LogUtil {
	public static void debug(final String message) {
		Log.d("norratro", message);
	}

	public static void error(final String message) {
		Log.e("norratro", message);
	}
}

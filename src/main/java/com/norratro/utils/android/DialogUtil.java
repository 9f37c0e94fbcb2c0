/*
 * Shows an alert with one OK button; pressing it first starts the intent when one is given, then
 * finishes the activity when finish is set.
 */
package com.norratro.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * ダイアログ.
 */
public final class DialogUtil {
	public static void showMessage(final Activity activity, final Context context, final String message, final boolean finish, final Intent intent) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			if (intent != null) {
				context.startActivity(intent);
			}
			if (finish) {
				activity.finish();
			}
		}).show();
	}
}

/*
 * A ProgressDialog created on the given context.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 待機ダイアログ.
 */
final class WaitDialog extends ProgressDialog {
	WaitDialog(final LoaderHandler handler, final Context context) {
		super(context);
	}
}

/*
 * Turns message codes sent to this handler into UI actions for the owning TicketLoader, and reads
 * and replaces the loader's shared dialog and context fields. Every message first closes any
 * dialog held in loader.dialog. The code in msg.what then picks one action: a message dialog, a
 * store link, a call back into the loader, or a new wait spinner. Code 1 is the only one that
 * leaves a dialog open, so the next message of any code closes it.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norratro.config.AppConfig;
import com.norratro.utils.android.DialogUtil;
import com.norratro.utils.android.LogUtil;
import com.norratro.vividruntime.gg_951.R;

/**
 * TicketLoaderのハンドラー.
 *
 *
 */
final class LoaderHandler extends Handler {
	/**親Loader. */
	final TicketLoader loader;

	/**
	 * コンストラクタ
	 * @param loader		loader
	 */
	LoaderHandler(final TicketLoader loader) {
		this.loader = loader;
	}

	/**
	 * メッセージ
	 *
	 * @param msg		メッセージ
	 *
	 */
	@Override
	public final void handleMessage(final Message msg) {
		LogUtil.debug("handleMessage what:" + msg.what);
		// Dismiss failures are swallowed so the switch below still runs. The field is cleared only
		// if dismiss returns normally.
		try {
			if (loader.dialog != null) { // ダイアログいったん消す
				loader.dialog.dismiss();
				loader.dialog = null;
			}
		} catch (Exception e1) {
		}
		try {
			switch (msg.what) {
			case 42:
				DialogUtil.showMessage(null, loader.context, loader.context.getString(R.string.ggee_ticket_network_error), false, null);
				break;
			case 41:
				// The store-page link is the configured market URL with this app's package name
				// appended.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getMarketUrl() + loader.context.getPackageName()));
				DialogUtil.showMessage((Activity) loader.context, loader.context, loader.context.getString(R.string.ggee_ticket_apk_error), true, intent);
				break;
			case 56:
				loader.startLogin();
				break;
			case 70:
				loader.showInfo();
				break;
			case 1:
				// This replaces the dialog cleared above and stays in loader.dialog until the next
				// message closes it.
				loader.dialog = new WaitDialog(this, loader.context);
				loader.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loader.dialog.setMessage(loader.context.getString(R.string.ggee_ticket_wait_message));
				loader.dialog.setCancelable(false);
				loader.dialog.show();
				break;
			case 53:
				// uninstallAll picks between the all-removed and the single-removed completion
				// text.
				String s = loader.uninstallAll
					? loader.context.getString(R.string.ggee_ticket_rpk_all_uninstall_complete)
					: loader.context.getString(R.string.ggee_ticket_rpk_uninstall_complete);
				DialogUtil.showMessage((Activity) loader.context, loader.context, s, true, null);
				break;
			case 43:
				DialogUtil.showMessage(null, loader.context, loader.context.getString(R.string.ggee_ticket_noupdate), false, null);
				break;
			case 50:
				loader.startUpdate();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.error("handler error e:" + e.toString());
		}
	}
}

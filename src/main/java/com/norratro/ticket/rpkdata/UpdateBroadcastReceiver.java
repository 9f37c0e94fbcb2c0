/*
 * Listens for the update broadcast on behalf of a TicketLoader and hands each one to the loader's
 * handler as a ReceiverUpdateTask. register and unregister add and remove the receiver stored in
 * loader.receiver, not this instance, through loader.context. Failures in either call are only
 * logged.
 */
package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.LogUtil;

/**
 * ブロードキャストレシーバー
 *
 */
final class UpdateBroadcastReceiver extends BroadcastReceiver {

	/**親Loader. */
	final TicketLoader loader;

	/**
	 * コンストラクタ
	 */
	UpdateBroadcastReceiver(final TicketLoader loader) {
		this.loader = loader;
	}

	/**
	 * 登録.
	 */
	public final void register() {
		try {
			IntentFilter intentFilter = new IntentFilter("android.intent.action.ggee.ticketloader.update.951");
			loader.context.registerReceiver(loader.receiver, intentFilter);
		} catch (Exception e) {
			LogUtil.error("ApplicationsIntentReceiver init e:" + e.toString());
		}
	}

	/**
	 * 削除
	 */
	public final void unregister() {
		try {
			loader.context.unregisterReceiver(loader.receiver);
		} catch (Exception e) {
			LogUtil.error("ApplicationsIntentReceiver destroy e:" + e.toString());
		}
	}

	/**
	 * ブロードキャスト受け取り.
	 *
	 * @param context	コンテキスト
	 * @param intent	インテント
	 *
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		LogUtil.debug("ApplicationsIntentReceiver:" + intent);
		// Only the update action is handled. Posting runs the task later on the handler's thread
		// instead of inside onReceive.
		if (intent.getAction().equals("android.intent.action.ggee.ticketloader.update.951")) {
			loader.handler.post(new ReceiverUpdateTask(this));
		}
	}
}

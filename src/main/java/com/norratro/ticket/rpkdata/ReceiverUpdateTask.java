/*
 * Runs after an update broadcast and gives a pending APK update priority: a stored APK URL is
 * cleared and message 41 sent; otherwise a stored "true" data flag sends 50.
 */
package com.norratro.ticket.rpkdata;

import static com.norratro.ticket.rpkdata.TicketLoader.*;

import com.norratro.utils.android.PreferenceUtil;

/**
 * 受信後の更新. APKが優先.
 */
final class ReceiverUpdateTask implements Runnable {
	final UpdateBroadcastReceiver receiver;

	ReceiverUpdateTask(final UpdateBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		TicketLoader loader = receiver.loader;
		if (!PreferenceUtil.getString(loader.context, APK_KEY, CHANNEL).isEmpty()) {
			// Clearing first stops the same APK notice from repeating on the next broadcast.
			PreferenceUtil.putString(loader.context, APK_KEY, "", CHANNEL);
			loader.handler.sendEmptyMessage(41);
		} else if ("true".equals(PreferenceUtil.getString(loader.context, RPK_KEY, CHANNEL))) {
			loader.handler.sendEmptyMessage(50);
		}
	}
}

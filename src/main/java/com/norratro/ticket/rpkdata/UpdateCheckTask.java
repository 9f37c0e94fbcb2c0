/*
 * Runs one update check for an app ID inside the update-check service and records the outcome in
 * preferences under the given keys and channel. It announces any update with the update broadcast,
 * then stops the service and ends its whole process. The APK branch saves the returned download
 * URL, and the RPK branch saves the string "true". The check date is written whatever the check
 * returned.
 */
package com.norratro.ticket.rpkdata;

import android.content.Intent;

import com.norratro.utils.android.LogUtil;
import com.norratro.utils.android.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * アップデートチェックタスク
 *
 */
final class UpdateCheckTask implements Runnable {

	/**親Service. */
	final GameDataRPKUpdateCheckService service;
	/**APPID. */
	final String appId;
	/**APK用設定キー. */
	final String apkSettingKey;
	/**チャンネル. */
	final String channel;
	/**RPK用設定キー. */
	final String rpkSettingKey;
	/**日付用設定キー. */
	final String dateSettingKey;

	/**
	 * コンストラクタ
	 * @param service			service
	 * @param appId				APPID
	 * @param apkSettingKey		APK用設定キー
	 * @param channel			チャンネル
	 * @param rpkSettingKey		RPK用設定キー
	 * @param dateSettingKey	日付用設定キー
	 */
	UpdateCheckTask(final GameDataRPKUpdateCheckService service,
		final String appId,
		final String apkSettingKey,
		final String channel,
		final String rpkSettingKey,
		final String dateSettingKey) {
		this.service = service;
		this.appId = appId;
		this.apkSettingKey = apkSettingKey;
		this.channel = channel;
		this.rpkSettingKey = rpkSettingKey;
		this.dateSettingKey = dateSettingKey;
	}

	/**
	 * 実行.
	 */
	@Override
	public final void run() {
		try {
			LogUtil.debug("TicketLoaderUpdateCheckService isUpdateCheck");
			// アップデートチェック
			UpdateCheckResult result = service.checkUpdate(appId);
			if (result.apkUpdate) {
				LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
				PreferenceUtil.putString(service.context, apkSettingKey, result.apkUrl, channel);
				// When both flags are set, only the RPK branch broadcasts, so listeners receive
				// one broadcast, not two.
				if (!result.rpkUpdate) {
					// APKアップデートの時でRPKアップデートがなければブロードキャスト
					service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.951"));
				}
			}
			if (result.rpkUpdate) {
				LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
				PreferenceUtil.putString(service.context, rpkSettingKey, "true", channel);
				service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.951"));
			}
		} catch (Exception e) {
			// 例外は無視する
		}
		// チェックした日付を格納しておく
		String nextDateStr = "";
		try {
			nextDateStr = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		} catch (Exception e) {
			// 例外は無視する
		}
		// This runs even when the check threw, so the date is recorded for failed checks too.
		PreferenceUtil.putString(service.context, dateSettingKey, nextDateStr, channel);
		// 終了
		LogUtil.debug("TicketLoaderUpdateCheckService stopSelf");
		// The service is stopped first, and then killProcess ends the current process, so this
		// must stay the last work the task does.
		service.stopSelf();
		// プロセスごと終了する
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

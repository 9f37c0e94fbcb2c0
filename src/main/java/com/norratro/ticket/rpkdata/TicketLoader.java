/*
 * Drives data updates for the launcher: start registers the receiver, runs the check service
 * unless today's date is already stored, then posts message 56; startUpdate downloads the data
 * file on a worker thread and reports the outcome to the handler as a message code; uninstall
 * deletes stored files. Values shared with the check service live in preferences under CHANNEL.
 */
package com.norratro.ticket.rpkdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norratro.config.AppConfig;
import com.norratro.utils.android.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * チケットローダー.
 */
public final class TicketLoader {
	/**設定のチャンネルとキー. */
	static final String CHANNEL = "ggee_ticket_951", APK_KEY = "apk_url", RPK_KEY = "rpk_update", DATE_KEY = "check_date";

	final Context context;
	final LoaderHandler handler = new LoaderHandler(this);
	final UpdateBroadcastReceiver receiver = new UpdateBroadcastReceiver(this);
	WaitDialog dialog;
	boolean uninstallAll;

	public TicketLoader(final Context context) {
		this.context = context;
	}

	/** 開始 */
	public void start() {
		receiver.register();
		// An unset date reads as an empty string, which never matches, so the first launch always
		// checks.
		if (!new SimpleDateFormat("yyyy/MM/dd").format(new Date()).equals(PreferenceUtil.getString(context, DATE_KEY, CHANNEL))) {
			context.startService(new Intent(context, GameDataRPKUpdateCheckService.class));
		}
		handler.sendEmptyMessage(56);
	}

	public void stop() {
		receiver.unregister();
	}

	/** RPKデータ更新 */
	void startUpdate() {
		handler.sendEmptyMessage(1);
		new Thread(() -> {
			try {
				File file = new File(context.getFilesDir(), "rpk/" + AppConfig.getInstance().getAppId());
				file.getParentFile().mkdirs();
				Files.copy(new URL(url("rpk/")).openStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				PreferenceUtil.putString(context, RPK_KEY, "", CHANNEL);
				handler.sendEmptyMessage(70);
			} catch (FileNotFoundException e) {
				// 404
				handler.sendEmptyMessage(43);
			} catch (Exception e) {
				// A 404 reaches the catch above as FileNotFoundException; any other failure, such
				// as a refused connection, sends 42.
				handler.sendEmptyMessage(42);
			}
		}).start();
	}

	/** RPKデータ削除 */
	public void uninstall(final boolean all) {
		File dir = new File(context.getFilesDir(), "rpk");
		File[] files = all ? dir.listFiles() : new File[] {new File(dir, AppConfig.getInstance().getAppId())};
		// listFiles returns null for a missing directory, which the loop guard covers.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		uninstallAll = all;
		handler.sendEmptyMessage(53);
	}

	void startLogin() {
		open("login/");
	}

	void showInfo() {
		open("info/");
	}

	private void open(final String path) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url(path))));
	}

	static String url(final String path) {
		return AppConfig.getInstance().getServerUrl() + path + AppConfig.getInstance().getAppId();
	}
}

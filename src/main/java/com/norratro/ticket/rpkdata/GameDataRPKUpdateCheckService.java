/*
 * Runs the update check in a service: each start command launches UpdateCheckTask on a new thread
 * with the app id and preference keys, while checkUpdate fetches the server's JSON for the app and
 * turns it into an UpdateCheckResult.
 */
package com.norratro.ticket.rpkdata;

import static com.norratro.ticket.rpkdata.TicketLoader.*;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norratro.config.AppConfig;

import org.json.JSONObject;

import java.net.URL;

/**
 * アップデートチェックサービス(別プロセス).
 */
public final class GameDataRPKUpdateCheckService extends Service {
	final Context context = this;

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		new Thread(new UpdateCheckTask(this, AppConfig.getInstance().getAppId(), APK_KEY, CHANNEL, RPK_KEY, DATE_KEY)).start();
		// Not sticky, so a killed service is not restarted to repeat the check.
		return START_NOT_STICKY;
	}

	UpdateCheckResult checkUpdate(final String appId) throws Exception {
		JSONObject json = new JSONObject(new String(new URL(AppConfig.getInstance().getServerUrl() + "update/" + appId).openStream().readAllBytes(), "UTF-8"));
		UpdateCheckResult result = new UpdateCheckResult();
		// True only when the server's code is strictly greater, e.g. 2 against an installed 1;
		// equal codes give false.
		result.apkUpdate = json.getInt("versionCode") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		result.apkUrl = json.optString("apkUrl");
		// A reply without "rpk" reads as false, meaning no data update.
		result.rpkUpdate = json.optBoolean("rpk");
		return result;
	}
}

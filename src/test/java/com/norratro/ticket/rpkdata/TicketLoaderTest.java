/*
 * Robolectric tests for the loader and the update check: each test launches LauncherActivity, and
 * a local HTTP server on the configured port plays the update server. Worker threads report
 * through the main looper, so await idles it while polling a condition. The tests cover launch,
 * the check storing its results, data download outcomes and data removal.
 */
package com.norratro.ticket.rpkdata;

import static com.norratro.ticket.rpkdata.TicketLoader.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.norratro.utils.android.PreferenceUtil;
import com.norratro.vividruntime.gg_951.LauncherActivity;
import com.norratro.vividruntime.gg_951.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TicketLoaderTest {
	/**
	 * Same format as the stored check date, so the two compare directly.
	 */
	final String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	LauncherActivity activity;
	HttpServer server;
	String body;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Runs messages the loader posted during start before any test inspects results.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** 空なら404 */
	void serve(String body) throws Exception {
		this.body = body;
		// The server is created once per test; later calls only swap the body it returns.
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", 8951), 0);
			server.createContext("/", exchange -> {
				// An empty body gives 404 to exercise the not-found path; length 0 streams the
				// body chunked.
				exchange.sendResponseHeaders(this.body.isEmpty() ? 404 : 200, 0);
				exchange.getResponseBody().write(this.body.getBytes());
				exchange.close();
			});
			server.start();
		}
	}

	void await(BooleanSupplier done) throws Exception {
		// Polls up to 400 times 25 ms, about 10 seconds, idling the main looper each round so
		// messages from worker threads run; the extra idle after success drains follow-up
		// messages.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				ShadowLooper.idleMainLooper();
				return;
			}
			Thread.sleep(25);
		}
		fail();
	}

	boolean shows(int id) {
		return activity.getString(id).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	String pref(String key) {
		return PreferenceUtil.getString(activity, key, CHANNEL);
	}

	String nextPage() {
		// Consumes the next started activity, so repeated calls walk through them in order.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void startOpensLoginAndStartsCheck() {
		assertNotNull(shadowOf(activity).getNextStartedService());
		assertEquals("http://localhost:8951/login/951", nextPage());
	}

	void check() throws Exception {
		ShadowProcess.clearKilledProcesses();
		// Empties kill records and preferences so each check writes a fresh date.
		activity.getSharedPreferences(CHANNEL, 0).edit().clear().commit();
		Robolectric.buildService(GameDataRPKUpdateCheckService.class).create().startCommand(0, 1);
		// The test treats a kill of its own process as the sign that the check finished.
		await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(today, pref(DATE_KEY));
	}

	@Test
	public void checkStoresResultAndLoaderOpensMarket() throws Exception {
		// The test expects versionCode 2 to count as newer than the installed app.
		serve("{\"versionCode\":2,\"apkUrl\":\"a.apk\",\"rpk\":true}");
		check();
		assertEquals("true", pref(RPK_KEY));
		assertEquals("", pref(APK_KEY));
		assertTrue(shows(R.string.ggee_ticket_apk_error));
		// Discards the login page so the market page comes next.
		nextPage();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(activity::isFinishing);
		assertEquals("market://details?id=com.norratro.vividruntime.gg_951", nextPage());
		// With the server stopped, the second check is expected to send no new broadcast, leaving
		// the count at one.
		server.stop(0);
		check();
		assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
	}

	void broadcastRpk(BooleanSupplier done) throws Exception {
		PreferenceUtil.putString(activity, RPK_KEY, "true", CHANNEL);
		activity.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.951"));
		await(done);
	}

	@Test
	public void rpkUpdateBroadcastSavesDataOrShowsError() throws Exception {
		// Discards the login page opened at launch.
		nextPage();
		serve("rpk data");
		broadcastRpk(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("http://localhost:8951/info/951", nextPage());
		// 8 is the byte length of "rpk data", showing the whole body was saved.
		assertEquals(8, new File(activity.getFilesDir(), "rpk/951").length());
		assertEquals("", pref(RPK_KEY));
		// An empty body makes the server answer 404.
		serve("");
		broadcastRpk(() -> shows(R.string.ggee_ticket_noupdate));
		server.stop(0);
		// With the server stopped, the download fails with a connection error.
		broadcastRpk(() -> shows(R.string.ggee_ticket_network_error));
	}

	@Test
	public void uninstallRemovesOneOrAll() throws Exception {
		File dir = new File(activity.getFilesDir(), "rpk");
		dir.mkdirs();
		new File(dir, "951").createNewFile();
		new File(dir, "952").createNewFile();
		// uninstall works directly on files, so this loader needs no start call.
		TicketLoader loader = new TicketLoader(activity);
		loader.uninstall(false);
		await(() -> shows(R.string.ggee_ticket_rpk_uninstall_complete));
		// Only the app's own file, 951, was removed.
		assertArrayEquals(new String[] {"952"}, dir.list());
		loader.uninstall(true);
		await(() -> shows(R.string.ggee_ticket_rpk_all_uninstall_complete));
		assertEquals(0, dir.list().length);
	}
}

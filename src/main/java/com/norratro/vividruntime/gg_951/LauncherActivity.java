/*
 * Launch activity that starts the ticket loader when created and stops it when destroyed, tying
 * the receiver registration to the activity's lifetime.
 */
package com.norratro.vividruntime.gg_951;

import android.app.Activity;
import android.os.Bundle;

import com.norratro.ticket.rpkdata.TicketLoader;

/**
 * 起動アクティビティ.
 */
public final class LauncherActivity extends Activity {
	final TicketLoader loader = new TicketLoader(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader.start();
	}

	@Override
	protected void onDestroy() {
		loader.stop();
		super.onDestroy();
	}
}

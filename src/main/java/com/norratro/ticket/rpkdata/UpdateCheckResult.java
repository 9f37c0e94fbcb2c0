/*
 * Carries one update check's outcome, filled in by checkUpdate.
 */
package com.norratro.ticket.rpkdata;

/**
 * アップデートチェック結果.
 */
final class UpdateCheckResult {
	boolean apkUpdate;
	String apkUrl;
	boolean rpkUpdate;
}

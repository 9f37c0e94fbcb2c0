/*
 * Provides fixed settings through one shared instance: the store link prefix, the app id and the
 * update server's base URL.
 */
package com.norratro.config;

/**
 * アプリ設定.
 */
public final class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public String getMarketUrl() {
		return "market://details?id=";
	}

	public String getAppId() {
		return "951";
	}

	public String getServerUrl() {
		return "http://localhost:8951/";
	}
}

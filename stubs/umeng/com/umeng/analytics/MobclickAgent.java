/*
 * All three methods have empty bodies, whereas Umeng's SDK logs session starts and ends in
 * onResume and onPause.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which no package registry serves: the app's calls compile
 * and run, and nothing is collected or sent.
 */
public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

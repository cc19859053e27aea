/*
 * Both methods log at debug level under the tag GHome.
 */
package com.shandagames.gameplus.log;

import android.util.Log;

/**
 * Stand-in for the gameplus library's debug log.
 */
public class LogDebugger {

	public static void print(String msg) {
		Log.d("GHome", msg);
	}

	public static void println(String msg) {
		Log.d("GHome", msg);
	}
}

/*
 * Defines the calls a game makes to any channel adapter and the one callback shape that answers
 * them, plus lifecycle hooks that do nothing unless a channel overrides them.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * The calls a game makes, each answered through its Callback.
 */
public interface IGHomeApi {

	interface Callback {
		/**
		 * In answers built by postToServer, code 0 is success and data is a map, empty on failure.
		 */
		void callback(int code, String msg, Map<String, String> data);
	}

	void initialize(Activity activity, Map<String, String> params, Callback callback);
	void login(Activity activity, Callback callback);
	void logout(Activity activity, Callback callback);
	void pay(Activity activity, Map<String, String> order, Callback callback);
	void doExtend(Activity activity, int command, Map<String, String> args, Callback callback);
	void scanQRCode(Activity activity, String eid, Callback callback);
	/**
	 * Sent as channelCode in every login and pay form that serverForm builds.
	 */
	String getChannelCode();

	// The game's activity forwards its lifecycle; a channel's override calls these first.
	default void create(Activity activity) {
	}

	default void start(Activity activity) {
	}

	default void restart(Activity activity) {
	}

	default void stop(Activity activity) {
	}

	default void onNewIntent(Intent intent) {
	}

	default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	default void resume(Activity activity) {
	}

	default void pause(Activity activity) {
	}

	default void destroy(Activity activity) {
	}
}

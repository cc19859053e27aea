/*
 * Adapts one channel SDK to IGHomeApi. initialize, logout and doExtend hand the game's callback to
 * the channel's UI methods on the UI thread. login swaps a successful channel sid for the GHome
 * user through the server, and pay first registers the order with the server, then opens the
 * channel's pay UI with the server's answer. Subclasses supply the UI methods, the URLs and the
 * fields serverForm adds.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a game's calls through the channel's UI methods, and login and pay through the GHome server.
 */
public abstract class GHomeChannelBase extends GHomeApiBase implements IGHomeApi {

	protected abstract void channelInitialUI(Activity activity, Map<String, String> map, Callback callback);
	protected abstract void channelLoginUI(Activity activity, Callback callback);
	protected abstract void channelLogoutUI(Activity activity, Callback callback);
	protected abstract void channelPayUI(Activity activity, Map<String, String> params, Callback callback);
	protected abstract String getChannelKey();
	protected abstract String getChannelSDKVersion();
	protected abstract String getGHomeSDKVersion();
	protected abstract String getLoginUrl();
	protected abstract String getOrderUrl();
	protected abstract Map<String, String> getPayOrderParams();

	@Override
	public void initialize(final Activity activity, final Map<String, String> params, final Callback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				channelInitialUI(activity, params, callback);
			}
		});
	}

	/**
	 * The channel's sid is exchanged at getLoginUrl() for the GHome user; the channel's other answers
	 * reach the game unchanged.
	 */
	@Override
	public void login(final Activity activity, final Callback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				channelLoginUI(activity, new Callback() {
					public void callback(int code, String msg, Map<String, String> data) {
						// Only code 0 with a sid goes to the server: its JSON answer reaches the
						// game as code 0, and a failed post reaches it as code 2 with status
						// -10869608.
						if (code == 0 && data.containsKey("sid")) {
							postToServer(activity, getLoginUrl(), serverForm(data), callback, 2, -10869608, callback);
						} else {
							callback.callback(code, msg, data);
						}
					}
				});
			}
		});
	}

	@Override
	public void logout(final Activity activity, final Callback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				channelLogoutUI(activity, callback);
			}
		});
	}

	/**
	 * The order, with getPayOrderParams() added, goes to getOrderUrl(); channelPayUI gets the answer.
	 */
	@Override
	public void pay(final Activity activity, Map<String, String> order, final Callback callback) {
		// Pay starts on the caller's thread; only the post runs on its own thread.
		// getPayOrderParams is added last, so its fields override order and channel fields of the
		// same name.
		Map<String, String> form = serverForm(order);
		form.putAll(getPayOrderParams());
		postToServer(activity, getOrderUrl(), form, callback, 3, -10869604, new Callback() {
			public void callback(int code, String msg, Map<String, String> answer) {
				// Only a successful post reaches here; a failed one answers the game with code 3
				// and status -10869604, and channelPayUI is never called.
				channelPayUI(activity, answer, callback);
			}
		});
	}

	@Override
	public void doExtend(final Activity activity, final int command, final Map<String, String> args, final Callback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				doExtendUI(activity, command, args, callback);
			}
		});
	}

	private Map<String, String> serverForm(Map<String, String> fields) {
		Map<String, String> form = new HashMap<String, String>(fields);
		form.put("channelCode", getChannelCode());
		form.put("channelKey", getChannelKey());
		form.put("ghomeSdkVersion", getGHomeSDKVersion());
		form.put("channelSdkVersion", getChannelSDKVersion());
		return form;
	}

	// A hook for the channel, which calls it first.
	public void doExtendUI(Activity activity, int command, Map<String, String> args, Callback callback) {
	}
}

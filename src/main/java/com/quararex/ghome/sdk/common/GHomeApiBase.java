/*
 * Gives the channel adapters the ways they answer a game: every answer reaches the game on the UI
 * thread, optionally with channelCode, status and statusMsg added and a toast shown first.
 * postToServer runs a form post on its own thread, sending the JSON answer to a continuation and
 * any failure straight to the game.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public abstract class GHomeApiBase {

	/**
	 * Shared and unmodifiable, so it is only passed on as data and never filled; the fuller
	 * doCallback copies before adding fields.
	 */
	public static final Map<String, String> EMPTY_MAP = Collections.unmodifiableMap(new HashMap<String, String>());

	// Answers on the UI thread; a null callback is one whose call never ran.
	public static void doCallback(Activity activity, final IGHomeApi.Callback callback, final int code, final String msg, final Map<String, String> data) {
		if (callback == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				callback.callback(code, msg, data);
			}
		});
	}

	// Answers with a copy of data that also carries channelCode, status and statusMsg.
	public static void doCallback(Activity activity, IGHomeApi.Callback callback, int code, String msg, String channelCode, int status, String statusMsg, Map<String, String> data) {
		// The copy leaves the caller's map, which may be EMPTY_MAP, untouched; data must not be
		// null.
		Map<String, String> out = new HashMap<String, String>(data);
		out.put("channelCode", channelCode);
		out.put("status", String.valueOf(status));
		out.put("statusMsg", statusMsg);
		doCallback(activity, callback, code, msg, out);
	}

	public static void doToastAndCallback(final Activity activity, IGHomeApi.Callback callback, int code, String msg, String channelCode, int status, final String statusMsg, Map<String, String> data) {
		// The toast is posted before the answer, so on the UI thread it shows first.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, statusMsg, Toast.LENGTH_SHORT).show();
			}
		});
		doCallback(activity, callback, code, msg, channelCode, status, statusMsg, data);
	}

	/**
	 * Posts the form to url off the UI thread. The JSON answer reaches onAnswer as code 0; a refusal
	 * or none reaches callback as code and status.
	 */
	protected static void postToServer(final Activity activity, final String url, final Map<String, String> form, final IGHomeApi.Callback callback, final int code, final int status, final IGHomeApi.Callback onAnswer) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> answer = new HashMap<String, String>();
				try {
					StringBuilder body = new StringBuilder();
					// Builds a urlencoded body with a trailing &, so {money=6} gives money=6&; a
					// null value is sent as the text null.
					for (Map.Entry<String, String> field : form.entrySet()) {
						body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8")).append('&');
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// With output on, HttpURLConnection sends the request as a POST.
					connection.setDoOutput(true);
					connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
					// Throws for a refusal, a status of 400 or more.
					JSONObject json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						// optString keeps every value as text, so numbers and nested objects reach
						// the game as strings.
						answer.put(key, json.optString(key));
					}
				} catch (Exception e) {
					// Any failure, including an empty or non-JSON body, answers callback with the
					// given code and status, the exception in msg and an empty channelCode.
					doCallback(activity, callback, code, "server request failed:" + e, "", status, Constants.getErrorMsg(status), EMPTY_MAP);
					return;
				}
				doCallback(activity, onAnswer, 0, "", answer);
			}
		}).start();
	}
}

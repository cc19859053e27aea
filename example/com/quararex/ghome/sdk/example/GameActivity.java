/*
 * Chains the SDK calls from one callback: onCreate starts with initialize, and each answer,
 * counted in answers, picks the next call. The chain runs from login through pay, two doExtend
 * commands and a scan to logout, and ends with finish.
 */
package com.quararex.ghome.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.quararex.ghome.sdk.GHome;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A game's activity: it forwards its creation and end to GHome and makes each call once the one
 * before has answered, printing every answer.
 */
public class GameActivity extends Activity implements IGHomeApi.Callback {

	private final GHome ghome = GHome.getInstance();
	/**
	 * Counts every answer this activity receives, including any the SDK sends unasked, so one
	 * extra answer shifts every later step.
	 */
	private int answers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ghome.create(this);
		ghome.initialize(this, new HashMap<String, String>() {{
			put("cpId", "20");
			put("gameId", "30");
			put("serverID", "1");
			put("orientation", "2");
		}}, this);
	}

	public void callback(int code, String msg, final Map<String, String> data) {
		System.out.println("code=" + code + " msg=" + msg + " data=" + data);
		// Answer 6, the first of logout's two answers, has no case and only advances the count.
		switch (answers++) {
		case 0:
			ghome.login(this, this);
			break;
		case 1:
			ghome.pay(this, new HashMap<String, String>() {{
				put("userid", data.get("userid"));
				put("money", "6");
			}}, this);
			break;
		case 2:
			ghome.doExtend(this, 1003, Collections.singletonMap("data", "{\"roleId\":\"7\",\"roleLevel\":\"12\"}"), this);
			break;
		case 3:
			ghome.scanQRCode(this, "example-eid", this);
			break;
		case 4:
			ghome.doExtend(this, 1005, null, this);
			break;
		case 5:
			ghome.logout(this, this);
			break;
		case 7:
			// Logout answers twice: at once, then from the SDK.
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ghome.destroy(this);
	}
}

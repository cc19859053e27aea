/*
 * Tests GHome against the UC SDK and a local GHomeServer on Robolectric. Each test resets the
 * singleton, makes its calls with one recording callback and waits on the main looper for a
 * counted number of answers. Each answer is checked as text made of code, status and command.
 */
package com.quararex.ghome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.quararex.ghome.sdk.common.IGHomeApi;
import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.qrcode.QRCodeScanActivity;
import com.shandagames.gameplus.server.GHomeServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GHomeTest {

	private final List<String> answers = new ArrayList<String>();
	private final IGHomeApi.Callback callback = new IGHomeApi.Callback() {
		public void callback(int code, String msg, Map<String, String> data) {
			// Records code, status and doExtendRequestCommand; a missing key prints as null, so a
			// plain success reads 0 null null.
			answers.add(code + " " + data.get("status") + " " + data.get("doExtendRequestCommand"));
			last = data;
		}
	};

	private Map<String, String> last;
	/**
	 * JUnit builds a new test object for each test, so each test has its own activity.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private GHome ghome;
	private GHomeServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new GHome singleton.
		Field instance = GHome.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ghome = GHome.getInstance();
		ghome.create(activity);
		server = new GHomeServer();
		// Every test's server has a new free port, so the address is set anew each time.
		Config.DOMAIN = server.getDomain();
	}

	@After
	public void tearDown() {
		ghome.destroy(activity);
		server.stop();
	}

	// Runs the main looper until count answers have come, five seconds at most.
	private String await(int count) throws InterruptedException {
		for (int i = 0; i < 500 && answers.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle runs answers posted during the last sleep, so the exact-count check also
		// fails on extra answers already queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, answers.size());
		return answers.get(count - 1);
	}

	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private String initialize(String cpId, String gameId) throws InterruptedException {
		int count = answers.size() + 1;
		ghome.initialize(activity, map("cpId", cpId, "gameId", gameId, "serverID", "1", "orientation", "2"), callback);
		return await(count);
	}

	private String login() throws InterruptedException {
		initialize("20", "30");
		ghome.login(activity, callback);
		return await(answers.size() + 1);
	}

	@Test
	public void startsAndKeepsTheFirstReceiverOnARepeatLaunch() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GHomeApplication);
		// The activity is built but not created. GHome's create must still finish it and set
		// mRepeatCreate.
		Activity repeat = Robolectric.buildActivity(Activity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).get();
		ghome.create(repeat);
		assertTrue(repeat.isFinishing() && ghome.mRepeatCreate);
		ghome.destroy(repeat);
		// Initialize still answering with status 0 after the repeat's destroy is what shows the
		// first registration survived.
		assertEquals("1 0 null", initialize("20", "30"));
	}

	@Test
	public void initializeFailures() throws Exception {
		// A gameId of 0 fails UCGameSdk.initSdk's positive-id check, which reports init failure;
		// the toast then shows that status's text from Constants.
		assertEquals("1 -10869610 null", initialize("20", "0"));
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		assertEquals("1 -10869610 null", initialize("x", "30"));
	}

	@Test
	public void loginAnswersTheServersUserOrFails() throws Exception {
		assertEquals("0 null null", login());
		assertEquals("gh" + last.get("ucid"), last.get("userid"));
		server.stop();
		// With the server stopped, the sid exchange fails, and login answers code 2 with the login
		// failure status.
		assertEquals("2 -10869608 null", login());
		// Before init: GHome's AliNotInitException branch.
		initialize("20", "0");
		ghome.login(activity, callback);
		// Answers so far are two per login, then one for this failed initialize, so this login's
		// answer is the sixth.
		assertEquals("2 -10869608 null", await(6));
	}

	@Test
	public void payAnswersUnpaidOrRefused() throws Exception {
		login();
		String userId = last.get("userid");
		ghome.pay(activity, map("userid", userId, "money", "6"), callback);
		assertEquals("0 null null", await(3));
		ghome.pay(activity, map("userid", userId, "money", ""), callback);
		// An empty money makes the server's parseDouble throw, so the server answers 403 and the
		// order post fails with code 3 and the pay status.
		assertEquals("3 -10869604 null", await(4));
	}

	@Test
	public void logoutAnswersAtOnceThenFromTheSdk() throws Exception {
		// A logout the SDK starts itself, before any logout call, reaches the init callback.
		login();
		UCGameSdk.defaultSdk().logout(activity, null);
		// Event 13, sent because login set loggedIn, arrives as code 4 with status 1.
		assertEquals("4 1 null", await(3));
		ghome.login(activity, callback);
		await(4);
		ghome.logout(activity, callback);
		await(6);
		assertEquals("[0 null null, 4 0 null]", answers.subList(4, 6).toString());
	}

	@Test
	public void extendCommands() throws Exception {
		ghome.doExtend(activity, 1003, map("data", "{\"roleLevel\":\"12345678901234\",\"roleCreateTime\":\"16000000001234\"}"), callback);
		ghome.doExtend(activity, 1007, null, callback);
		ghome.doExtend(activity, 42, null, callback);
		ghome.doExtend(activity, 1005, null, callback);
		await(4);
		// Answers arrive in call order: 1007 without args gets code -10869612, and the unknown
		// command 42 gets -10869613 with the command echoed back.
		assertEquals("[0 null 1003, -10869612 null null, -10869613 null 42, 0 null 1005]", answers.toString());
		String submitted = ShadowLog.getLogsForTag("UCGameSdk").get(0).msg;
		// The 14-digit roleLevel and roleCreateTime are expected in the submitted role data as
		// their first ten digits, read from submitRoleData's log line.
		assertTrue(submitted, submitted.contains("roleLevel=1234567890,") && submitted.contains("roleCTime=1600000000,"));
	}

	@Test
	public void scanQRCodeAnswersWithTheEid() throws Exception {
		ghome.scanQRCode(activity, "e-1", callback);
		// scanQRCode starts QRCodeScanActivity through the activity. Building it runs its
		// onCreate, which answers with the stored eid.
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
		Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup();
		await(1);
		assertEquals("e-1", last.get("eid"));
	}
}

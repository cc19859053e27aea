/*
 * Drives GameActivity's whole chain of calls against a local GHomeServer on Robolectric's main
 * looper. It plays the device's part by starting any scan screen the game asks for, and it passes
 * once the game finishes itself after its last logout answer.
 */
package com.quararex.ghome.sdk.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.qrcode.QRCodeScanActivity;
import com.shandagames.gameplus.server.GHomeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs GameActivity under Robolectric, the device's stand-in, with the GHome server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

	@Test
	public void run() throws Exception {
		GHomeServer server = new GHomeServer();
		Config.DOMAIN = server.getDomain();
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Up to 1000 passes of about 10 ms give the chain some ten seconds. Each pass idles the
		// main looper, so answers that background threads posted there can run.
		for (int i = 0; i < 1000 && !game.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The device's part: it opens the scan screen the game asked for.
			Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (scan != null) {
				Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup();
			}
			Thread.sleep(10);
		}
		server.stop();
		assertTrue("logout answered", game.isFinishing());
	}
}

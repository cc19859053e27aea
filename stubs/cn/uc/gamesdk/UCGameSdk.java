/*
 * Keeps one shared instance with its receivers and its init and login flags. It answers by posting
 * numbered events to the main looper, where send calls each receiver method annotated with that
 * number. initSdk needs a positive cpId and gameId, and login needs a prior init. pay checks its
 * fields, then reports event 8 without paying, and submitRoleData only logs.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK, a sign-in and billing SDK: it signs in at once and takes no
 * payment, answering later through events on the main thread.
 */
public final class UCGameSdk {

	private static final UCGameSdk SDK = new UCGameSdk();

	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<SDKEventReceiver>();
	private boolean initialized;
	private boolean loggedIn;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) {
		Object game = params.get("gameParams");
		initialized = game instanceof GameParamInfo && ((GameParamInfo) game).getCpId() > 0
				&& ((GameParamInfo) game).getGameId() > 0;
		send(initialized ? 1 : 2, "gameParams needs a positive cpId and gameId");
	}

	public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		if (!initialized) {
			throw new AliNotInitException("sdk not initialized");
		}
		loggedIn = true;
		send(4, UUID.randomUUID().toString());
	}

	public void logout(Activity activity, SDKParams params) {
		send(loggedIn ? 13 : 14, null);
		loggedIn = false;
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
		for (String key : new String[] {"callbackInfo", "accountId", "sign"}) {
			if (params.get(key) == null || params.get(key).toString().isEmpty()) {
				throw new IllegalArgumentException(key + " is empty");
			}
		}
		if (!(Double.parseDouble(String.valueOf(params.get("amount"))) > 0)) {
			// parseDouble throws a NumberFormatException, an IllegalArgumentException, for no number.
			throw new IllegalArgumentException("amount is not positive");
		}
		// The player leaves the pay screen without paying.
		send(8, new OrderInfo());
	}

	public void submitRoleData(Activity activity, SDKParams params) {
		if (!params.keySet().containsAll(Arrays.asList("roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"))) {
			throw new IllegalArgumentException("a role field is missing");
		}
		Log.i("UCGameSdk", "submitRoleData " + params);
	}

	public void exit(Activity activity, SDKParams params) {
		send(15, null);
	}

	private static void check(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException("activity is null");
		}
	}

	// Calls the receivers' methods subscribed to the event, with arg when they take one.
	private void send(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (SDKEventReceiver receiver : receivers) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							try {
								method.setAccessible(true);
								method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : new Object[] {arg});
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}
}

/*
 * One handler serves a free loopback port. The login path maps each non-empty sid to a user named
 * from its MD5, and the order path gives a known user with positive money a numbered order signed
 * with a random per-server key. Anything else answers 403.
 */
package com.shandagames.gameplus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the GHome server, a sign-in and billing server: its login and order paths on
 * 127.0.0.1 and a free port. A refusal has status 403.
 */
public final class GHomeServer implements HttpHandler {

	private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	private final String key = UUID.randomUUID().toString();
	private final Map<String, String> ucids = new HashMap<String, String>();
	private int orders;

	public GHomeServer() throws IOException {
		server.createContext("/", this);
		server.start();
	}

	public String getDomain() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] pair = field.split("=", 2);
			form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8"));
		}
		int status = 200;
		byte[] body;
		try {
			body = answer(exchange.getRequestURI().getPath(), form).toString().getBytes("UTF-8");
		} catch (Exception e) {
			status = 403;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private JSONObject answer(String path, Map<String, String> form) throws Exception {
		String sid = form.get("sid");
		if (path.equals("/v1/gchannel/third/account/uc/user") && sid != null && !sid.isEmpty()) {
			// The same sid always stands for the same UC account and so the same user.
			String ucid = md5(sid).substring(0, 16);
			ucids.put("gh" + ucid, ucid);
			return new JSONObject().put("userid", "gh" + ucid).put("ucid", ucid);
		}
		String ucid = ucids.get(form.get("userid"));
		String money = form.get("money");
		if (path.equals("/v1/ucpay/neworder") && ucid != null && Double.parseDouble(money) > 0) {
			String orderId = "G" + ++orders;
			return new JSONObject().put("gorder_id", orderId).put("money", money).put("ucid", ucid)
					.put("sign", md5("accountId=" + ucid + "amount=" + money + "callbackInfo=" + orderId
							+ "notifyUrl=" + form.get("notifyurl") + "signType=" + form.get("signtype") + key));
		}
		throw new IllegalArgumentException("refused: " + path);
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}

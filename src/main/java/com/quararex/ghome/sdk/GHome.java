/*
 * Connects the GHome channel base to the UC game SDK. One SDK event receiver is registered in
 * create and unregistered in destroy, while the init, login, logout, pay and extended-command
 * methods pass parameters to the SDK. Each request method first saves its activity and callback in
 * a field pair, because most results arrive later through the receiver's subscribed handlers,
 * which read that pair back. Exceptions thrown by an SDK call are answered at once through
 * doCallback with an error code. The shared sdkParams bag is rebuilt by init, pay and role
 * submission, and login passes whichever bag was built last.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.log.LogDebugger;
import com.shandagames.gameplus.qrcode.QRCodeScanActivity;
import com.shandagames.gameplus.qrcode.QRCodeStaticField;
import com.quararex.ghome.sdk.common.Constants;
import com.quararex.ghome.sdk.common.GHomeApiBase;
import com.quararex.ghome.sdk.common.GHomeChannelBase;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GHome extends GHomeChannelBase {

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static GHome instance = null;

	/**
	 * Null until channelInitialUI builds it; pay and role submission each replace it, so its
	 * contents depend on which of them ran last.
	 */
	private static SDKParams sdkParams;

	private static final String GHOME_KEY = "YOUR_GHOME_KEY";  //游戏Key，需要改写
	/**
	 * Both paths are appended to Config.DOMAIN by getLoginUrl and getOrderUrl.
	 */
	private static final String LOGIN_URL = "/v1/gchannel/third/account/uc/user"; //登录接入地址，勿需改写
	private static final String PAY_ORDER_URL = "/v1/ucpay/neworder"; //UC支付订单接入地址，勿需改写
	private static final String CHANNEL_MARKET_CODE = "G15"; //渠道代码，勿需改写
	private static final String CHANNEL_SDK_VERSION = "V7.3.4.2_201710181728"; //UC联运SDK的版本，勿需改写

	public static GHome getInstance() {
		if(instance == null) {
			instance = new GHome();
		}
		return instance;
	}
    
	@Override
	public void create(Activity activity) {
		super.create(activity);

		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Activity was brought to front rather than created.
			mRepeatCreate = true;
			// The duplicate activity finishes before it reads the intent or registers the
			// receiver, and the flag makes its destroy skip unregistering the receiver that an
			// earlier create registered.
			activity.finish();
			return ;
		}

		Intent intent = activity.getIntent();
		// Null when the launching intent carries no data URI; channelInitialUI sends it to the SDK
		// as pullup_info.
		pullUpInfo = intent.getDataString();
		
		// 注册事件监听器
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
	}

	@Override
	public void start(Activity activity) {
		super.start(activity);
		if (mRepeatCreate) {
		}
	}
	@Override
	public void restart(Activity activity) {
		super.restart(activity);
		if (mRepeatCreate) {
		}
	}
	@Override
	public void stop(Activity activity) {
		super.stop(activity);
		if (mRepeatCreate) {
		}
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mRepeatCreate) {
		}
	} 

	@Override
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity,requestCode, resultCode, data);
		if (mRepeatCreate) {
		}
	}
	@Override
	public void resume(Activity activity) {
		super.resume(activity);
		if (mRepeatCreate) {
		}
	}

	@Override
	public void pause(Activity activity) {
		super.pause(activity);
		if (mRepeatCreate) {
		}
	}

	

	@Override
	public void destroy(Activity activity) {
		super.destroy(activity);
		// Only a create that registered the receiver is paired with an unregister here.
		if (!mRepeatCreate) {
			// 反注册事件监听器
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		}
		// Reset so the flag covers one create/destroy pair only.
		mRepeatCreate = false;
	}
	

	@Override
	protected void channelInitialUI(Activity activity, Map<String, String> map, IGHomeApi.Callback callback) {
		// Saved for onInitSucc and onInitFailed, which answer later; onLogoutSucc falls back to
		// this pair when no logout was requested.
		initActivity = activity;
		initCallback = callback;
		try {
			// These four keys must hold decimal integers; a missing or non-numeric one reaches the
			// failure callback.
			int cpId = Integer.parseInt(map.get("cpId"));
			int ucgameId = Integer.parseInt(map.get("gameId"));
			int serverId =Integer.parseInt(map.get("serverID"));
			int orientation =Integer.parseInt(map.get("orientation"));
			boolean isPortrait = orientation==2;
			
			// 设置参数
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(ucgameId);
			gpi.setServerId(serverId);
			
			// 设置屏幕方向：2为竖屏，其余为横屏
			if(isPortrait){
				gpi.setOrientation(UCOrientation.PORTRAIT);
			}else{
				gpi.setOrientation(UCOrientation.LANDSCAPE);
			}
			
			// A fresh bag replaces any earlier one, and login passes this object unless pay or
			// role submission replaces it first.
			sdkParams = new SDKParams();
			sdkParams.put("logLevel", UCLogLevel.DEBUG); 
			sdkParams.put("debugMode", false);		
			sdkParams.put("gameParams",gpi);
			// Null unless create ran first and its intent carried data.
			sdkParams.put("pullup_info", pullUpInfo);

			// Returns no result; success or failure arrives through onInitSucc or onInitFailed.
			UCGameSdk.defaultSdk().initSdk(activity, sdkParams);

		}catch (Exception e) {
			e.printStackTrace();
			// Also catches exceptions from initSdk; the first argument 1 is the same one the
			// receiver's init handlers pass.
			doCallback(activity, callback, 1, "initialize failed:" + e.getMessage(), "", -10869610, Constants.getErrorMsg(-10869610), new HashMap<String,String>());
		}
	}

	@Override
	protected void channelLoginUI(Activity activity, IGHomeApi.Callback callback) {
		loginActivity = activity;
		loginCallback = callback;
		try {
			// The result arrives through onLoginSucc or onLoginFailed.
			UCGameSdk.defaultSdk().login(activity, sdkParams);
		} catch (AliNotInitException e) {
			LogDebugger.print("登录时渠道未初始化");
			// Both exceptions send the same failure reply; only the log line differs.
			doCallback(activity, callback, 2, "login failed:" + e.getMessage(), "", -10869608, Constants.getErrorMsg(-10869608), new HashMap<String,String>());
		} catch (AliLackActivityException e) {
			LogDebugger.print("登录时Activity为空");
			doCallback(activity, callback, 2, "login failed:" + e.getMessage(), "", -10869608, Constants.getErrorMsg(-10869608), new HashMap<String,String>());
		}
	}

	@Override
	protected void channelLogoutUI(Activity activity, IGHomeApi.Callback callback) {
		logoutActivity = activity;
		logoutCallback = callback;
		try{
			UCGameSdk.defaultSdk().logout(activity,null);
			// Success is reported as soon as logout returns, and onLogoutSucc may later send
			// another reply to the same saved callback.
			doCallback(activity, callback, 0, "", EMPTY_MAP);
		}catch (Exception e){			
			doCallback(activity, callback, 4, "logout failed:" + e.getMessage(), "", -10869606, Constants.getErrorMsg(-10869606), new HashMap<String,String>());
		}
	}

	@Override
	protected void channelPayUI(Activity activity, Map<String, String> params, IGHomeApi.Callback callback) {
		payActivity = activity;
		payCallback = callback;
		try {
			// 读取订单参数
			String customInfo = params.get("gorder_id");
			// A missing key puts a null value into the bag; money is passed on as text, without
			// parsing.
			String amount = params.get("money");
			String sign = params.get("sign");
			String UC_ID = params.get("ucid");

			// Replaces the init bag, so a later login call receives these payment fields.
			sdkParams = new SDKParams();
			sdkParams.put("callbackInfo", customInfo);
			sdkParams.put("notifyUrl", "http://payment.billing.example/sdk/uc/notify"); //不能改变
			sdkParams.put("amount", amount); // 透传money
			sdkParams.put("accountId", UC_ID);
			sdkParams.put("signType", "MD5");
			// The signature comes precomputed from params; MD5 names its scheme for the SDK.
			sdkParams.put("sign", sign);
			
			// The outcome arrives later through onPaySucc or onPayUserExit, which use payActivity
			// and payCallback.
			UCGameSdk.defaultSdk().pay(activity, sdkParams);
		} catch (IllegalArgumentException e) {
			// 参数错误异常处理
			LogDebugger.print("传入参数错误异常处理");
			e.printStackTrace();
			doCallback(activity, callback, 3, "pay failed:" + e.getMessage(), "", -10869604, Constants.getErrorMsg(-10869604), new HashMap<String,String>());
		} catch (AliLackActivityException e) {
			// activity为空，异常处理
			LogDebugger.print("activity为空，异常处理");
			e.printStackTrace();
			doCallback(activity, callback, 3, "pay failed:" + e.getMessage(), "", -10869604, Constants.getErrorMsg(-10869604), new HashMap<String,String>());
		} catch (Exception e) {
			e.printStackTrace();
			doCallback(activity, callback, 3, "pay failed:" + e.getMessage(), "", -10869604, Constants.getErrorMsg(-10869604), new HashMap<String,String>());
		}
	}
	
	@Override
	public void doExtendUI(Activity activity, int command,Map<String, String> args, IGHomeApi.Callback callback) {
		// The base receives a null callback, leaving every reply to this method or to the
		// receiver.
		super.doExtendUI(activity, command,args,null);
		Map<String,String> out = new HashMap<String, String>();
		// Every reply except the null-args error echoes the command number under this key.
		out.put("doExtendRequestCommand", String.valueOf(command));
		switch(command){			
		case 1003:
		case 1007: {
			// Null args gets an error reply, and no role data is submitted.
			if(args==null){
				doCallback(activity, callback,-10869612, Constants.getErrorMsg(-10869612), new HashMap<String,String>());
			}else{
				try {
					String data = args.get("data");
					// data must be a JSON object string; if it is missing or malformed, the
					// exception is swallowed below and the success reply is still sent.
					JSONObject jsonExData = new JSONObject(data);
					// optString returns an empty string for absent keys, so these values are never
					// null.
					String zoneId = jsonExData.optString("zoneId");
					String roleId = jsonExData.optString("roleId");
					String roleName = jsonExData.optString("roleName");
					String roleLevel = jsonExData.optString("roleLevel");
					String zoneName = jsonExData.optString("zoneName");

					String roleCreateTime = "";
					try{
						roleCreateTime = jsonExData.optString("roleCreateTime");
					}catch(Exception e1){
					}
					
					// Cut to at most 10 characters before parsing, e.g. "12345678901" becomes
					// "1234567890".
					if(roleLevel!=null && roleLevel.length()>10){
						roleLevel = roleLevel.substring(0,10);
					}
					if(roleCreateTime!=null && roleCreateTime.length()>10){
						roleCreateTime = roleCreateTime.substring(0,10);
					}
					
					sdkParams = new SDKParams();
					sdkParams.put("roleId", roleId);
					sdkParams.put("roleName", roleName);
					try{
						// Empty or non-numeric text makes parseLong throw, and the level falls
						// back to 0.
						sdkParams.put("roleLevel", Long.parseLong(roleLevel));
					}catch(Exception e1){
						sdkParams.put("roleLevel", 0L);
					}
					try{

						sdkParams.put("roleCTime", Long.parseLong(roleCreateTime));
					}catch(Exception e1){
						sdkParams.put("roleCTime", 0L);
					}
					sdkParams.put("zoneId", zoneId);
					sdkParams.put("zoneName", zoneName);
					
					// This receiver has no handler for role submission, so the caller's reply
					// comes from the line below.
					UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);

				}catch(Exception e){

				}

	            // Sent after every submission attempt, even one where parsing or the SDK call
	            // failed.
	            doCallback(activity, callback,0, "",out);
			}
		}
			break;
		case 1005: {
			// Saved for the exit event; a reply is sent from onExitSucc, or here if the SDK refuses,
			// and a cancelled exit sends none.
			extendActivity = activity;
			extendCallback = callback;
			try{
				UCGameSdk.defaultSdk().exit(activity, null);
			}catch(Exception e){
				doCallback(activity, callback,-10869614, Constants.getErrorMsg(-10869614), out);
			}
		}
			break;
		default:
            // Unknown commands get an error reply that still echoes the command number.
            doCallback(activity, callback,-10869613, Constants.getErrorMsg(-10869613), out);
            break;
		}
	}

	@Override
	protected String getChannelKey() {
		return GHOME_KEY;
	}

	@Override
	public String getChannelCode() {
		return CHANNEL_MARKET_CODE;
	}

	@Override
	protected String getChannelSDKVersion() {
		return CHANNEL_SDK_VERSION;
	}

	@Override
	protected String getGHomeSDKVersion() {
		return Version.VERSION;
	}

	@Override
	protected String getLoginUrl() {
		return Config.DOMAIN + LOGIN_URL;
	}

	@Override
	protected String getOrderUrl(){
		return Config.DOMAIN + PAY_ORDER_URL;
	}

	@Override
	public void scanQRCode(Activity activity, String eid, IGHomeApi.Callback callback) {

		LogDebugger.println("GHome.scanQRCode() ->activity="+activity + " , callback="+callback);

		// The callback, activity and eid are stored in static fields before the scanner starts,
		// and the intent itself carries nothing.
		QRCodeStaticField.qrcodeCallback = callback ;
		QRCodeStaticField.qrcodeActivity = activity ;
		QRCodeStaticField.qrcodeExtend = eid ;

		// Posts startActivity to the UI thread, so this method can be called from any thread.
		activity.runOnUiThread(new Runnable(){
			public void run() {
				activity.startActivity(new Intent(activity, QRCodeScanActivity.class));
			}
		});

	}
	
	 
	
	@Override
	 protected Map<String, String> getPayOrderParams() {
		 Map<String, String> payParams = new HashMap<String, String>();

		 // Same notify URL and sign type that channelPayUI passes to the SDK, here under
		 // lower-case keys.
		 payParams.put("notifyurl","http://payment.billing.example/sdk/uc/notify");
		 payParams.put("signtype","MD5");
		 
		 return payParams;
	 }

	 /**
	  * Each subscribed method is matched to an SDK event by its number and answers the callback
	  * saved by the request that started that operation.
	  */
	 private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

			/**
			 * 初始化成功
			 */
			@Subscribe(event = 1)
			private void onInitSucc() {
				GHomeApiBase.doCallback(initActivity, initCallback, 1, "initialize success", "", 0, "初始化成功", new HashMap<String,String>());
			}

			/**
			 * 初始化失败
			 */
			@Subscribe(event = 2)
			private void onInitFailed(String msg) {
				// Shows a toast and replies; the SDK message is appended with no separator.
				GHomeApiBase.doToastAndCallback(initActivity, initCallback, 1, "initialize failed" + msg, "", -10869610, Constants.getErrorMsg(-10869610), new HashMap<String,String>());
			}

			/**
			 * 登录成功
			 */
			@Subscribe(event = 4)
			private void onLoginSucc(String sid) {
				Map<String, String> data = new HashMap<String, String>();
				// The SDK session id goes back to the caller under the key sid.
				data.put("sid", sid);
				GHomeApiBase.doCallback(loginActivity, loginCallback, 0, "登录成功", data);
			}

			/**
			 * 登录失败
			 */
			@Subscribe(event = 5)
			private void onLoginFailed(String msg) {
				GHomeApiBase.doCallback(loginActivity, loginCallback, 2, "login failed:" + msg, "", -10869608, Constants.getErrorMsg(-10869608), new HashMap<String,String>());
			}

			/**
			 * 支付成功
			 */
			@Subscribe(event = 7)
			private void onPaySucc(OrderInfo orderInfo) {
				if (orderInfo == null) {
					GHomeApiBase.doCallback(payActivity, payCallback, 3, "pay failed: orderInfo=null", "", -10869604, Constants.getErrorMsg(-10869604), EMPTY_MAP);
					return;
				}
			}

			/**
			 * 支付退出
			 */
			@Subscribe(event = 8)
			private void onPayUserExit(OrderInfo orderInfo) {
				// The user leaving the pay screen is reported with code 0 and an empty map.
				GHomeApiBase.doCallback(payActivity, payCallback, 0, "", new HashMap<String,String>());
			}

			/**
			 * 注销成功
			 */
			@Subscribe(event = 13)
			private void onLogoutSucc() {
				// Replies to the logout caller if a logout was requested; otherwise it tells the
				// init caller and passes 1 instead of 0.
				if (logoutActivity != null){
					GHomeApiBase.doCallback(logoutActivity, logoutCallback, 4, "logout success", "", 0, "注销成功", new HashMap<String,String>());
				}else if (initActivity != null){
					GHomeApiBase.doCallback(initActivity, initCallback, 4, "logout success", "", 1, "注销成功", new HashMap<String,String>());
				}
			}

			/**
			 * 注销失败
			 */
			@Subscribe(event = 14)
			private void onLogoutFailed() {					
			}
			
			@Subscribe(event = 15)
			private void onExitSucc() {
				Map<String,String> out = new HashMap<String, String>();
				// Matches the reply shape of the other extended commands, so the caller sees 1005
				// echoed back.
				out.put("doExtendRequestCommand", String.valueOf(1005));
				GHomeApiBase.doCallback(extendActivity, extendCallback, 0, "", out);
			}
			
			@Subscribe(event = 16)
			private void onExitCanceled() {
			}

		};
		
		 /**
		  * Written in create and read by channelInitialUI.
		  */
		 private String pullUpInfo;
		 
		 /**
		  * Each pair below is written by one request method and read by the matching handlers; a
		  * newer request overwrites the older pair.
		  */
		 private Activity initActivity;
		 private IGHomeApi.Callback initCallback;
		 
		 private Activity loginActivity;
		 private IGHomeApi.Callback loginCallback;
		 
		 private Activity payActivity;
		 private IGHomeApi.Callback payCallback;
		 
		 private Activity logoutActivity;
		 private IGHomeApi.Callback logoutCallback;
		 
		 private Activity extendActivity;
		 private IGHomeApi.Callback extendCallback;
		
		 /**
		  * Set only when create sees a brought-to-front launch; that launch's destroy skips
		  * unregistering and clears it.
		  */
		 public boolean mRepeatCreate = false;	
}

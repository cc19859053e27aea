/*
 * Maps each failure status the adapter reports to the text shown to the player; any other code, 0
 * included, gets the default text.
 */
package com.quararex.ghome.sdk.common;

public final class Constants {

	/**
	 * The message shown to the player for each status code the adapter reports.
	 */
	public static String getErrorMsg(int code) {
		switch (code) {
		case -10869610:
			return "初始化失败";
		case -10869608:
			return "登录失败";
		case -10869604:
			return "支付失败";
		case -10869606:
			return "注销失败";
		case -10869612:
			return "参数错误";
		case -10869613:
			return "不支持的命令";
		case -10869614:
			return "退出失败";
		default:
			return "未知错误";
		}
	}
}

/*
 * Static slots that QRCodeScanActivity reads to build and send its answer.
 */
package com.shandagames.gameplus.qrcode;

import android.app.Activity;

import com.quararex.ghome.sdk.common.IGHomeApi;

/**
 * Stand-in for the gameplus library's scan request: what the scan screen answers, and to whom.
 */
public class QRCodeStaticField {

	public static IGHomeApi.Callback qrcodeCallback;
	public static Activity qrcodeActivity;
	public static String qrcodeExtend;
}

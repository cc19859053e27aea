/*
 * On creation, answers the stored callback with code 0 and the stored eid, then finishes.
 */
package com.shandagames.gameplus.qrcode;

import android.app.Activity;
import android.os.Bundle;

import com.quararex.ghome.sdk.common.GHomeApiBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the gameplus library's camera scan screen: with no camera, it answers the scan
 * request at once with code 0 and the eid it was handed, then closes.
 */
public class QRCodeScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> data = new HashMap<String, String>();
		data.put("eid", QRCodeStaticField.qrcodeExtend);
		GHomeApiBase.doCallback(QRCodeStaticField.qrcodeActivity, QRCodeStaticField.qrcodeCallback, 0, "", data);
		finish();
	}
}

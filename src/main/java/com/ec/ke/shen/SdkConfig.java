package com.ec.ke.shen;

import android.content.Context;

import com.ec.union.ecu.spg.tool.EPTool;

public class SdkConfig {

	private static final SdkConfig instance = new SdkConfig();

	public static SdkConfig getInstance() {
		return instance;
	}

	/**
	 * EC_SPLASH_TIMEOUT in milliseconds, 0 when it is not set.
	 */
	public int getSplashTimeout(Context context) {
		// getInt gives 0 both for a missing key and for a value that is not an int.
		return EPTool.getMetaData(context).getInt("EC_SPLASH_TIMEOUT", 0);
	}
}

/*
 * Writes messages to Android logcat under one fixed tag, but only when a marker file exists at the
 * root of external storage. Every level method calls hasResFlag, which checks for the file once
 * and keeps the answer in a static field for the life of the process. hasStrFlag does the same for
 * a second file and writes no log itself.
 */
package com.ec.ke.shen;

import android.os.Environment;
import android.util.Log;

import com.ec.union.ad.sdk.common.TextUtil;

import java.io.File;

public class DebugLog {

	private static String		LOG_TAG			= "v_log_tg";

	private static final String	DEBUG_FLAG_FILE	= "android.res";
	private static final String	STR_FLAG_FILE	= "android.str";

	// -1: not checked yet, 0: flag file present, 1: flag file absent
	private static int			resFlagState	= -1;
	private static int			strFlagState	= -1;

	public static void logError(String message) {
		// Null or empty messages are dropped even when logging is on.
		if (hasResFlag() && !TextUtil.isEmpty(message)) {
			Log.e(LOG_TAG, message);
		}
	}


	public static void logDebug(String message) {
		if (hasResFlag() && !TextUtil.isEmpty(message)) {
			Log.d(LOG_TAG, message);
		}
	}


	public static void logInfo(String message) {
		if (hasResFlag() && !TextUtil.isEmpty(message)) {
			Log.i(LOG_TAG, message);
		}
	}


	public static void logWarn(String message) {
		if (hasResFlag() && !TextUtil.isEmpty(message)) {
			Log.w(LOG_TAG, message);
		}
	}


	public static void logVerbose(String message) {
		if (hasResFlag() && !TextUtil.isEmpty(message)) {
			Log.v(LOG_TAG, message);
		}
	}

	/**
	 * Only the first call touches the file system; later calls return the cached state, so
	 * creating or deleting the file takes effect only after a restart. If the check throws, the
	 * state stays unset, false is returned, and the next call tries the file again.
	 */
	private static boolean hasResFlag() {
		try {
			if (resFlagState == 0) {
				return true;
			}
			if (resFlagState == 1) {
				return false;
			}
			File f = new File(Environment.getExternalStorageDirectory(), DEBUG_FLAG_FILE);
			if (f.exists()) {
				resFlagState = 0;
				return true;
			} else {
				resFlagState = 1;
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static boolean hasStrFlag() {
		try {
			if (strFlagState == 0) {
				return true;
			}
			if (strFlagState == 1) {
				return false;
			}
			File f = new File(Environment.getExternalStorageDirectory(), STR_FLAG_FILE);
			if (f.exists()) {
				strFlagState = 0;
				return true;
			} else {
				strFlagState = 1;
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

}

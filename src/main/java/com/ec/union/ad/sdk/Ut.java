/*
 * Static helpers for the ad SDK: logging through DebugLog, string values cached through
 * PrefsCache, comparing two times by calendar day, loading a class by name, and checking
 * orientation and network.
 */
package com.ec.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ec.ke.shen.DebugLog;
import com.ec.ke.shen.PrefsCache;
import com.ec.union.ad.sdk.common.TextUtil;

import java.util.Calendar;

public class Ut {

	/**
	 * Hidden strings are kept as they are given.
	 */
	public static String deCode(String text) {
		return text;
	}

	public static void logD(String message) {
		DebugLog.logDebug(message);
	}

	public static void logI(String message) {
		DebugLog.logInfo(message);
	}

	public static void setStringParam(Context context, String prefsName, String key, String value, int id) {
		// The int id is saved as a string here but passed as an int on read.
		PrefsCache.saveCachedValue(context, prefsName, key, value, String.valueOf(id));
	}

	public static String getStringParam(Context context, String prefsName, String key, String def, int id) {
		String value = PrefsCache.readCachedValue(context, prefsName, key, id);
		// def is returned only when the cache gives null; a stored empty string comes back as is.
		return value != null ? value : def;
	}

	public static void remove(Context context, String prefsName, String key) {
		PrefsCache.removeCachedValue(context, prefsName, key);
	}

	public static boolean isStringEmpty(String text) {
		return TextUtil.isEmpty(text);
	}

	/**
	 * Compares calendar year and day of year in the default time zone, so 23:59 and 00:01 of the
	 * next day count as different days though they are two minutes apart.
	 */
	public static boolean inSameDay(long first, long second) {
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(first);
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(second);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static Class<?> getCls(ClassLoader loader, String className) {
		try {
			// This also initializes the class; Throwable is caught so that linkage errors from a
			// missing platform library give null too.
			return Class.forName(className, true, loader);
		} catch (Throwable e) {
			return null;
		}
	}

	public static boolean isScreenOriatationLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isNetConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as disconnected.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}

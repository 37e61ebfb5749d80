/*
 * Stores string values in named SharedPreferences files together with a single "id" entry per
 * file. saveCachedValue writes that id with each value, and readCachedValue returns a value only
 * if the stored id matches the one it is given.
 */
package com.ec.ke.shen;

import android.content.Context;
import android.content.SharedPreferences;

import com.ec.union.ad.sdk.common.TextUtil;

public class PrefsCache {

	public static String readCachedValue(
		Context context,
		String prefsName,
		String key,
		int id) {
		if (context == null) {
			return null;
		}
		if (TextUtil.isEmpty(prefsName) || TextUtil.isEmpty(key)) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		try {
			// A missing id reads as "0", so a caller passing 0 to an empty file gets past this
			// check and then gets null. A non-numeric id also gives null, and a stored "--" is
			// reported as missing.
			int storedId = Integer.parseInt(prefs.getString("id", "0"));
			if (storedId == id) {
				String value = prefs.getString(key, "--");
				return !"--".equals(value) ? value : null;
			}
		} catch (NumberFormatException ignore) {
			// noop
		} catch (ClassCastException ignore) {
			// noop
		}
		return null;
	}

	public static void removeCachedValue(
		Context context,
		String prefsName,
		String key) {
		if (context == null) {
			return;
		}
		if (TextUtil.isEmpty(prefsName) || TextUtil.isEmpty(key)) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	public static void saveCachedValue(
		Context context,
		String prefsName,
		String key,
		String value,
		String id) {
		if (context == null) {
			return;
		}
		if (TextUtil.isEmpty(prefsName) || TextUtil.isEmpty(key)) {
			return;
		}
		if (value == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The id is kept per file, not per key, so saving key b with a new id makes later reads of
		// key a with the old id return null.
		editor.putString("id", id);
		editor.putString(key, value);
		editor.commit();
	}
}

/*
 * Public entry that hands permission checks to PermissionHelper, which either succeeds or asks and
 * fails.
 */
package com.ec.union.ad.sdk.api;

import android.app.Activity;

import com.ec.ke.shen.PermissionHelper;

public class ECAdEntry {

	public static void requestPermission(Activity activity, PermissionHelper.Callback callback) {
		PermissionHelper.request(activity, callback);
	}
}

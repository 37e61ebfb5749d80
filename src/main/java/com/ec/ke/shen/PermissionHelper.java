package com.ec.ke.shen;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the dangerous permissions that the app's manifest requests. When one is missing it asks
 * for the missing ones and answers a failure; the ad is tried again on a later call.
 */
public class PermissionHelper {

	public interface Callback {

		void onPermissionReqSuccess();

		void onPermissionReqFail();
	}

	/**
	 * The user's reply comes back to the activity's onRequestPermissionsResult under this code.
	 */
	private static final int REQUEST_CODE = 1024;

	/**
	 * Answers at once and never waits for the user's reply; a failure means a request was just
	 * shown.
	 */
	public static void request(Activity activity, Callback callback) {
		List<String> missing = new ArrayList<>();
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					// Only dangerous permissions need a runtime grant; all others are skipped.
					if (isDangerous(pm, permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (missing.isEmpty()) {
			callback.onPermissionReqSuccess();
		} else {
			activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
			callback.onPermissionReqFail();
		}
	}

	private static boolean isDangerous(PackageManager pm, String permission) {
		try {
			return pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
		} catch (Exception e) {
			// A permission the system does not know counts as not dangerous.
			return false;
		}
	}
}

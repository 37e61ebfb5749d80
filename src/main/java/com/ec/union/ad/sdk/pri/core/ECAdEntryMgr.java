package com.ec.union.ad.sdk.pri.core;

import android.os.Build;

import com.ec.ke.shen.AdFactory;
import com.ec.ke.shen.DeviceInfo;
import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECAdType;

import java.util.Locale;

public class ECAdEntryMgr {

	/**
	 * A platform is available when one of its adapter classes can be loaded.
	 */
	public static boolean isPlatformAvailable(String platform) {
		// Stops at the first adapter that loads; a null platform goes into the class name as
		// "null".
		for (ECAdType type : ECAdType.values()) {
			if (Ut.getCls(ECAdEntryMgr.class.getClassLoader(), AdFactory.getClassName(platform, type)) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * What the device tells without any permission.
	 */
	public static DeviceInfo getEntryInfo() {
		DeviceInfo info = new DeviceInfo();
		info.setBrand(Build.BRAND);
		info.setModel(Build.MODEL);
		info.setOsVersion(Build.VERSION.RELEASE);
		// The API level as text, for example "30".
		info.setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
		info.setLanguage(Locale.getDefault().getLanguage());
		return info;
	}
}

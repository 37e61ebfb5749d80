/*
 * Builds an ad adapter by reflection: the platform name and ad type give a class name, which is
 * loaded with the activity's class loader and instantiated, or null when that fails.
 */
package com.ec.ke.shen;

import android.app.Activity;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.IECAd;

public class AdFactory {

	/**
	 * A platform's adapter for a type is com.ec.union.ad.sdk.platform.&lt;platform&gt;.&lt;type&gt;Adapter.
	 */
	public static String getClassName(String platform, ECAdType adType) {
		// For platform x and BANNER this gives com.ec.union.ad.sdk.platform.x.BannerAdapter.
		return "com.ec.union.ad.sdk.platform." + platform + "." + adType.getAdType() + "Adapter";
	}

	public static IECAd create(Activity activity, String platform, ECAdType adType) {
		Class<?> cls = Ut.getCls(activity.getClassLoader(), getClassName(platform, adType));
		try {
			// Null when the class could not be loaded; a failed instantiation or cast is printed
			// and also yields null.
			return cls != null ? (IECAd) cls.newInstance() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.Map;

/**
 * A platform ad that can load and show in one call.
 */
public interface IECAdSync {

	/**
	 * extra carries string options beside the ext JSON.
	 */
	void loadAndShow(Activity activity, ViewGroup container, String sdkPosId, JSONObject ext, IECAdListener listener, Map<String, String> extra);
}

/*
 * AdFactory makes instances by reflection. load and show take the same position id, JSON extras
 * and listener. The on* methods mirror the host activity's lifecycle so the platform can follow
 * it.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * One ad platform's ad of one type.
 */
public interface IECAd {

	/**
	 * When a hook built for loading gets onAdReady for a video type, EventHook caches the adapter
	 * instance under its key.
	 */
	void load(Activity activity, ViewGroup container, String sdkPosId, JSONObject ext, IECAdListener listener);

	void show(Activity activity, ViewGroup container, String sdkPosId, JSONObject ext, IECAdListener listener);

	boolean isReady();

	void setVisibility(boolean visible);

	void entryAdScenario(String scenario);

	void onNewIntent(Activity activity, Intent intent);

	void onConfigurationChanged(Activity activity, Configuration config);

	void onSaveInstanceState(Activity activity, Bundle outState);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onStart(Activity activity);
}

package com.ec.union.ad.sdk.platform.local;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.IECAdSync;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an ad platform (no ad network can be had here), the base of the "local" platform's
 * adapters. Load answers ready, or failed for an empty sdkPosId; show puts a plain view of the
 * type's colour in the container and answers show, then reward for reward video, then dismiss for
 * the full-screen types. Every other call is recorded.
 */
public abstract class LocalAd implements IECAd, IECAdSync {

	public final List<String> calls = new ArrayList<>();
	private final int color;
	private final boolean reward;
	private final boolean fullScreen;
	private boolean ready;
	private View view;

	LocalAd(int color, boolean reward, boolean fullScreen) {
		this.color = color;
		this.reward = reward;
		this.fullScreen = fullScreen;
	}

	@Override
	public void load(Activity activity, ViewGroup container, String sdkPosId, JSONObject ext, IECAdListener listener) {
		calls.add("load " + sdkPosId + " " + ext);
		if (sdkPosId == null || sdkPosId.isEmpty()) {
			listener.onAdFailed(new ECAdError(1, "empty sdkPosId"));
			return;
		}
		ready = true;
		listener.onAdReady();
	}

	@Override
	public void show(Activity activity, ViewGroup container, String sdkPosId, JSONObject ext, IECAdListener listener) {
		calls.add("show " + sdkPosId);
		if (sdkPosId == null || sdkPosId.isEmpty()) {
			listener.onAdFailed(new ECAdError(1, "empty sdkPosId"));
			return;
		}
		ready = false;
		if (container != null) {
			view = new View(activity);
			view.setBackgroundColor(color);
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		listener.onAdShow();
		if (reward) listener.onAdReward();
		if (fullScreen) {
			if (view != null) container.removeView(view);
			listener.onAdDismissed();
		}
	}

	@Override
	public void loadAndShow(Activity activity, ViewGroup container, String sdkPosId, JSONObject ext, IECAdListener listener, Map<String, String> extra) {
		calls.add("loadAndShow " + extra);
		load(activity, container, sdkPosId, ext, listener);
		if (ready) show(activity, container, sdkPosId, ext, listener);
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void setVisibility(boolean visible) {
		calls.add("setVisibility " + visible);
		if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void entryAdScenario(String scenario) {
		calls.add("entryAdScenario " + scenario);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		calls.add("onNewIntent");
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration config) {
		calls.add("onConfigurationChanged");
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		calls.add("onSaveInstanceState");
	}

	@Override
	public void onResume(Activity activity) {
		calls.add("onResume");
	}

	@Override
	public void onPause(Activity activity) {
		calls.add("onPause");
	}

	@Override
	public void onStop(Activity activity) {
		calls.add("onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}

	@Override
	public void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	@Override
	public void onStart(Activity activity) {
		calls.add("onStart");
	}
}

/*
 * Wraps the game's listener for one load or show call and forwards every callback. For reward and
 * full-screen video, the controller's adMap and adKeySet, shared across hooks, track the cached
 * instance from ready to dismiss.
 */
package com.ec.union.ad.sdk.pri.core;

import android.app.Activity;

import com.ec.ke.shen.AdResult;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import java.util.Map;

/**
 * Passes a platform's callbacks on to the game's listener. A loaded reward or full-screen video is
 * kept in the controller under "adId_sdkPosId" until it is dismissed, so a later show reuses it.
 */
class EventHook implements IECAdListener {

	/**
	 * Only hooks built with this type cache on ready; hooks of other types just forward.
	 */
	private static final int TYPE_LOAD = 2;

	private final ECAdType adType;
	private final IECAdListener listener;
	private final AdController controller;
	private final int type;
	private final String key;

	EventHook(Activity activity, ECAdType adType, String adId, AdResult result, IECAdListener listener, AdController controller, int type, Map<String, String> extra, String sdkPosId) {
		this.adType = adType;
		this.listener = listener;
		this.controller = controller;
		this.type = type;
		// For adId a1 and sdkPosId p9 the key is "a1_p9".
		this.key = adId + "_" + sdkPosId;
	}

	private boolean isVideo() {
		return adType == ECAdType.REWARDVIDEO || adType == ECAdType.FULLVIDEO;
	}

	@Override
	public void onAdReady() {
		if (type == TYPE_LOAD && isVideo()) {
			// This stores controller.adInstance as it is when ready fires, so the controller must
			// still hold this load's adapter at that moment.
			controller.adMap.put(key, controller.adInstance);
			controller.adKeySet.add(key);
		}
		if (listener != null) listener.onAdReady();
	}

	@Override
	public void onAdShow() {
		if (listener != null) listener.onAdShow();
	}

	@Override
	public void onAdDismissed() {
		// Removal happens on any video dismiss, whether from a load or a show hook, so a cached
		// instance serves one showing.
		if (isVideo()) {
			controller.adMap.remove(key);
			controller.adKeySet.remove(key);
		}
		if (listener != null) listener.onAdDismissed();
	}

	@Override
	public void onAdReward() {
		if (listener != null) listener.onAdReward();
	}

	@Override
	public void onAdFailed(ECAdError error) {
		if (listener != null) listener.onAdFailed(error);
	}
}

/*
 * Ad lifecycle callbacks: ready, shown, dismissed, rewarded, and failed with an ECAdError.
 */
package com.ec.union.ad.sdk.platform;

public interface IECAdListener {

	void onAdReady();

	void onAdShow();

	void onAdDismissed();

	void onAdReward();

	void onAdFailed(ECAdError error);
}

package com.ec.union.ad.sdk.api;

public enum ECAdType {
	/**
	 * These names also build adapter class names, so renaming one stops that adapter from loading.
	 */
	SPLASH("Splash"),
	BANNER("Banner"),
	INTERSTITIAL("Interstitial"),
	REWARDVIDEO("RewardVideo"),
	FULLVIDEO("FullVideo"),
	FEED("Feed");

	private final String adType;

	ECAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * The name the back end knows the type by.
	 */
	public String getAdType() {
		return adType;
	}
}

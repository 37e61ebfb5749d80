package com.ec.union.ad.sdk.platform.local;

/**
 * Stand-in for an ad platform's rewardvideo adapter: see LocalAd.
 */
public class RewardVideoAdapter extends LocalAd {

	public RewardVideoAdapter() {
		super(0xFF6A1B9A, true, true);
	}
}

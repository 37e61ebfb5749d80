package com.ec.union.ad.sdk.platform.local;

/**
 * Stand-in for an ad platform's interstitial adapter: see LocalAd.
 */
public class InterstitialAdapter extends LocalAd {

	public InterstitialAdapter() {
		super(0xFFEF6C00, false, true);
	}
}

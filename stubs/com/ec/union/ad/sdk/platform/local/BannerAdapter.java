package com.ec.union.ad.sdk.platform.local;

/**
 * Stand-in for an ad platform's banner adapter: see LocalAd.
 */
public class BannerAdapter extends LocalAd {

	public BannerAdapter() {
		super(0xFF2E7D32, false, false);
	}
}

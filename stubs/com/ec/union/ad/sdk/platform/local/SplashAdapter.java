package com.ec.union.ad.sdk.platform.local;

/**
 * Stand-in for an ad platform's splash adapter: see LocalAd.
 */
public class SplashAdapter extends LocalAd {

	public SplashAdapter() {
		super(0xFF1565C0, false, true);
	}
}

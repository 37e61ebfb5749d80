package com.ec.union.ad.sdk.platform.local;

/**
 * Stand-in for an ad platform's fullvideo adapter: see LocalAd.
 */
public class FullVideoAdapter extends LocalAd {

	public FullVideoAdapter() {
		super(0xFFC62828, false, true);
	}
}

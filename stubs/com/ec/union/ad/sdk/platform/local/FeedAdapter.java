package com.ec.union.ad.sdk.platform.local;

import com.ec.union.ad.sdk.platform.IECAdFeedAdDataListener;

/**
 * Stand-in for an ad platform's feed adapter: see LocalAd. It takes a feed data listener and an
 * ad scenario.
 */
public class FeedAdapter extends LocalAd {

	public IECAdFeedAdDataListener feedAdDataListener;

	public FeedAdapter() {
		super(0xFF00838F, false, false);
	}

	public void setFeedAdDataListener(IECAdFeedAdDataListener listener) {
		feedAdDataListener = listener;
	}

	@Override
	public void entryAdScenario(String scenario) {
		super.entryAdScenario(scenario);
	}
}

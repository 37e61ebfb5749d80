package com.ec.union.ad.sdk.pri.core;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECSplashAd {

	/**
	 * Wraps the game's splash listener and remembers whether the ad showed and whether the game
	 * has already been sent on (the first dismiss); a later dismiss is not forwarded again.
	 */
	public static class ECSplashListener implements IECAdListener {

		private final IECAdListener listener;
		/**
		 * Set by the first onAdShow and never cleared.
		 */
		boolean hasShownAd;
		boolean hasJumped;

		public ECSplashListener(IECAdListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAdReady() {
			if (listener != null) listener.onAdReady();
		}

		@Override
		public void onAdShow() {
			hasShownAd = true;
			if (listener != null) listener.onAdShow();
		}

		@Override
		public void onAdDismissed() {
			// A platform may report dismiss more than once; only the first reaches the game, so it
			// moves on once.
			if (hasJumped) {
				return;
			}
			hasJumped = true;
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
}

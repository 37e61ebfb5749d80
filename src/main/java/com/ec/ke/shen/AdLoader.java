/*
 * Posts one availability check to the main looper; when it runs it reports code 100 with the slot
 * if the slot is set and its platform has a loadable adapter, else code 102 with a message.
 */
package com.ec.ke.shen;

import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.pri.core.ECAdEntryMgr;

/**
 * Answers, on the main looper, whether the slot's platform can show it.
 */
public class AdLoader {

	private final AdSlot slot;
	private final AdFrequencyController.ResultCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			AdResult result = new AdResult();
			if (slot != null && ECAdEntryMgr.isPlatformAvailable(slot.getPlatform())) {
				result.setCode("100");
				result.setSlot(slot);
			} else {
				result.setCode("102");
				result.setMessage("platform not available");
			}
			// A null callback still runs the check, but nobody hears the answer.
			if (callback != null) callback.onResult(result);
		}
	};

	public AdLoader(AdSlot slot, AdRule rule, AdFrequencyController.ResultCallback callback) {
		this.slot = slot;
		this.callback = callback;
	}

	public void start() {
		handler.post(answer);
	}

	/**
	 * This removes the check only while it is still queued; once it has run, the callback has
	 * already fired.
	 */
	public void cancel() {
		handler.removeCallbacks(answer);
	}
}

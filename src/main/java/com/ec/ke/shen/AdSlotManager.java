/*
 * Holds the newest AdResult per ad type in one static map; putResult replaces any earlier result
 * for that type.
 */
package com.ec.ke.shen;

import java.util.HashMap;
import java.util.Map;

/**
 * The last back-end result for each ad type.
 */
public class AdSlotManager {

	private static final Map<String, AdResult> results = new HashMap<>();

	public static void putResult(String adType, AdResult result) {
		results.put(adType, result);
	}

	public static AdSlot getSlot(String adType) {
		AdResult result = results.get(adType);
		// Null if no result is stored for the type or if that result has no slot.
		return result != null ? result.getSlot() : null;
	}
}

/*
 * A result for one ad position: a code and message, the back end's strategy and the slot to show;
 * AdLoader fills it with code 100 and a slot, or 102 and a message.
 */
package com.ec.ke.shen;

public class AdResult {

	private String code;
	private String message;
	private Strategy strategy;
	private AdSlot slot;

	public static class Strategy {

		private boolean rewardDirectly;

		public boolean isRewardDirectly() {
			return rewardDirectly;
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Strategy getStrategy() {
		return strategy;
	}

	public AdSlot getSlot() {
		return slot;
	}

	public void setSlot(AdSlot slot) {
		this.slot = slot;
	}
}

package com.ec.ke.shen;

/**
 * How often ads may show: on or off, at most so many a day in all and per slot, and the least
 * time between two.
 */
public class AdRule {

	private boolean enabled;
	private int maxTotalCount;
	private int maxSlotCount;
	/**
	 * Nothing here ensures a frequency is set; check for null before reading the interval.
	 */
	private Frequency frequency;

	public static class Frequency {

		/** milliseconds */
		private int interval;

		public int getInterval() {
			return interval;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getMaxTotalCount() {
		return maxTotalCount;
	}

	public int getMaxSlotCount() {
		return maxSlotCount;
	}

	public Frequency getFrequency() {
		return frequency;
	}
}

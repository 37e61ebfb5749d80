package com.ec.ke.shen;

/**
 * One ad slot of the back end: which platform shows it, under which of the platform's ids, and the
 * platform's settings as JSON text.
 */
public class AdSlot {

	private String id;
	private String platform;
	private String sdkPosId;
	/**
	 * Kept as text and not parsed here; null when never set.
	 */
	private String config;

	public String getId() {
		return id;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSdkPosId() {
		return sdkPosId;
	}

	public String getConfig() {
		return config;
	}
}

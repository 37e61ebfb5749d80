package com.ec.ke.shen;

/**
 * Asks the back end for the ad of one position.
 */
public class TriggerRequest {

	/**
	 * Gson sends these field names as the JSON keys, so renaming one changes the request.
	 */
	private String adType;
	private String posId;
	private DeviceInfo entryInfo;

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public void setEntryInfo(DeviceInfo entryInfo) {
		this.entryInfo = entryInfo;
	}
}

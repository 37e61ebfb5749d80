package com.ec.ke.shen;

/**
 * The back end's answer for one ad position.
 */
public class AdResponse {

	private String posId;
	/**
	 * Null when the back end's JSON has no result field.
	 */
	private AdResult result;

	public String getPosId() {
		return posId;
	}

	public AdResult getResult() {
		return result;
	}
}

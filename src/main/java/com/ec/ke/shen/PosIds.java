package com.ec.ke.shen;

/**
 * Fixed ad position ids per orientation, set by the optional ad helper module.
 */
public class PosIds {

	/**
	 * Null until the ad helper module sets them; each orientation has its own id.
	 */
	public static String feedLandscape;
	public static String feedPortrait;
	public static String bannerLandscape;
	public static String bannerPortrait;
	public static String interstitialLandscape;
	public static String interstitialPortrait;
	public static String rewardVideoLandscape;
	public static String rewardVideoPortrait;
	public static String splashLandscape;
	public static String splashPortrait;
	public static String fullVideoLandscape;
	public static String fullVideoPortrait;
}

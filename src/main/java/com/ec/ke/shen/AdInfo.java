package com.ec.ke.shen;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps each field from the short JSON keys m1 to m15. Several accessors read a different
 * field than their name: getPackageName uses m2 (adDesc), getDeveloper uses m6 (packageName),
 * getAppSize uses m12 (developer), and getDescription uses m8 (appSize). Renaming fields must keep
 * the SerializedName keys.
 */
public class AdInfo {

	@SerializedName("m1")
	private String adTitle;
	@SerializedName("m2")
	private String adDesc;
	@SerializedName("m3")
	private String iconUrl;
	@SerializedName("m4")
	private String imageUrl;
	@SerializedName("m5")
	private String clickUrl;
	@SerializedName("m6")
	private String packageName;
	@SerializedName("m7")
	private String appVersion;
	@SerializedName("m8")
	private String appSize;
	@SerializedName("m9")
	private String downloadUrl;
	/**
	 * Kept as the raw string from JSON. Nothing here checks its format.
	 */
	@SerializedName("m10")
	private String md5;
	@SerializedName("m11")
	private String appName;
	@SerializedName("m12")
	private String developer;
	@SerializedName("m13")
	private String permission;
	@SerializedName("m14")
	private String privacyUrl;
	/**
	 * Held as a String, so any comparison with an installed version code needs parsing first.
	 */
	@SerializedName("m15")
	private String versionCode;

	/**
	 * @return the adTitle
	 */
	public String getAdTitle() {
		return adTitle;
	}

	/**
	 * @param adTitle
	 *            the adTitle to set
	 */
	public void setAdTitle(
		String adTitle) {
		this.adTitle = adTitle;
	}

	/**
	 * @return the clickUrl
	 */
	public String getClickUrl() {
		return clickUrl;
	}

	/**
	 * @param clickUrl
	 *            the clickUrl to set
	 */
	public void setClickUrl(
		String clickUrl) {
		this.clickUrl = clickUrl;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(
		String appName) {
		this.appName = appName;
	}

	/**
	 * @return the md5
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * @param md5
	 *            the md5 to set
	 */
	public void setMd5(
		String md5) {
		this.md5 = md5;
	}

	/**
	 * @return the versionCode
	 */
	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * @param versionCode
	 *            the versionCode to set
	 */
	public void setVersionCode(
		String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * @return the iconUrl
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * @param iconUrl
	 *            the iconUrl to set
	 */
	public void setIconUrl(
		String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * @return the adDesc
	 */
	public String getPackageName() {
		return adDesc;
	}

	/**
	 * @param adDesc
	 *            the adDesc to set
	 */
	public void setPackageName(
		String adDesc) {
		this.adDesc = adDesc;
	}

	/**
	 * @return the privacyUrl
	 */
	public String getPrivacyUrl() {
		return privacyUrl;
	}

	/**
	 * @param privacyUrl
	 *            the privacyUrl to set
	 */
	public void setPrivacyUrl(
		String privacyUrl) {
		this.privacyUrl = privacyUrl;
	}

	/**
	 * @return the permission
	 */
	public String getPermission() {
		return permission;
	}

	/**
	 * @param permission
	 *            the permission to set
	 */
	public void setPermission(
		String permission) {
		this.permission = permission;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(
		String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(
		String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the packageName
	 */
	public String getDeveloper() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setDeveloper(
		String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadUrl
	 *            the downloadUrl to set
	 */
	public void setDownloadUrl(
		String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @return the developer
	 */
	public String getAppSize() {
		return developer;
	}

	/**
	 * @param developer
	 *            the developer to set
	 */
	public void setAppSize(
		String developer) {
		this.developer = developer;
	}

	/**
	 * @return the appSize
	 */
	public String getDescription() {
		return appSize;
	}

	/**
	 * @param appSize
	 *            the appSize to set
	 */
	public void setDescription(
		String appSize) {
		this.appSize = appSize;
	}

}

/*
 * Holds device and client details as a plain bean that Gson maps to and from JSON. Each field is
 * stored under a short numbered key instead of its Java name. The getters and setters only read
 * and write the fields, with no checks or conversion, so any value, including null, passes through
 * unchanged.
 */
package com.ec.ke.shen;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

	/**
	 * The keys p1 to p13 define the JSON form of this class: a Java field can be renamed freely,
	 * but changing a key changes what is written and which incoming JSON fields are read.
	 */
	@SerializedName("p1")
	private String channel;
	@SerializedName("p2")
	private String deviceId;
	@SerializedName("p3")
	private String osVersion;
	@SerializedName("p4")
	private String model;
	@SerializedName("p5")
	private String brand;
	@SerializedName("p6")
	private String imei;
	@SerializedName("p7")
	private String macAddress;
	@SerializedName("p8")
	private String ipAddress;
	@SerializedName("p9")
	private String appKey;
	@SerializedName("p10")
	private String sdkVersion;
	@SerializedName("p11")
	private String networkType;
	@SerializedName("p12")
	private String screenSize;
	@SerializedName("p13")
	private String language;

	/**
	 * Every value is kept as a String, including numeric-looking ones such as the versions or the
	 * screen size, so any parsing is left to the code that reads them.
	 */
	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(
		String appKey) {
		this.appKey = appKey;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(
		String channel) {
		this.channel = channel;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(
		String macAddress) {
		this.macAddress = macAddress;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(
		String deviceId) {
		this.deviceId = deviceId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(
		String model) {
		this.model = model;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(
		String imei) {
		this.imei = imei;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(
		String brand) {
		this.brand = brand;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(
		String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(
		String osVersion) {
		this.osVersion = osVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(
		String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(
		String networkType) {
		this.networkType = networkType;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(
		String screenSize) {
		this.screenSize = screenSize;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(
		String language) {
		this.language = language;
	}

}

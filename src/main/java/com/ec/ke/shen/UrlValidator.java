package com.ec.ke.shen;

public class UrlValidator {

	public static boolean isValid(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}

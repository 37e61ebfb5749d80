/*
 * True for null or zero-length text; whitespace counts as content.
 */
package com.ec.union.ad.sdk.common;

public class TextUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}

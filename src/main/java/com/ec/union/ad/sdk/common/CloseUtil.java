/*
 * Closes a Closeable, ignoring null and swallowing any exception from close.
 */
package com.ec.union.ad.sdk.common;

import java.io.Closeable;

public class CloseUtil {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignore) {
				// noop
			}
		}
	}
}

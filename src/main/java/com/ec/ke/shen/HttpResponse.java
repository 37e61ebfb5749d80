/*
 * Outcome of an HTTP call: the status code, the body text and any caught exception.
 */
package com.ec.ke.shen;

public class HttpResponse {

	public int statusCode;
	public String body;
	public Exception exception;
}

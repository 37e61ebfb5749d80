/*
 * One HTTP header as a name and value pair, both public and mutable.
 */
package com.ec.ke.shen;

public class HttpHeader {

	public String name;
	public String value;

	public HttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}
}

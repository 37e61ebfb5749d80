/*
 * One-method callback; AdConfigRequester passes null when no usable answer came.
 */
package com.ec.ke.shen;

public interface ResultCallback<T> {

	void onResult(T result);
}

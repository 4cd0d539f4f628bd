/*
 * Callback with two entry points: onResult receives a typed result, and onCode receives an int
 * code.
 */
package com.valvafen.logic.impl.request;

public interface RequestListener<T> {
	void onResult(T result);

	void onCode(int resultCode);
}

/*
 * A generic result callback that delivers a response either alone or with an int code; SoundLogic
 * and TicketLogic use it.
 */
package com.valvafen.logic;

public interface Callback<T> {

	void onResult(T response);

	void onResultWithCode(T response, int code);

}

/*
 * A single refresh() hook plus the STATE_NONE constant, which equals 0.
 */
package com.valvafen.logic;

public interface Refreshable {

	int STATE_NONE = 0;

	void refresh();

}

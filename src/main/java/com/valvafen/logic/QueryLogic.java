/*
 * Two text query overloads, one of which adds an extra string; both report through
 * QueryHelper.QueryListener.
 */
package com.valvafen.logic;

import com.valvafen.logic.impl.QueryHelper;

public interface QueryLogic {

	void query(String text, QueryHelper.QueryListener listener);

	void query(String text, String extra, QueryHelper.QueryListener listener);

}

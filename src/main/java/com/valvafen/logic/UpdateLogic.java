/*
 * A single update check whose outcome arrives through UpdateLogicImpl.UpdateCallback.
 */
package com.valvafen.logic;

import com.valvafen.logic.impl.UpdateLogicImpl;

public interface UpdateLogic {

	void checkUpdate(UpdateLogicImpl.UpdateCallback callback);

}

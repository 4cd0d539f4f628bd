/*
 * The parameter type is written fully qualified because it shares the simple name SyncListener
 * with this interface.
 */
package com.valvafen.logic;

import com.valvafen.logic.sync.SyncTask;

public interface SyncListener {

	void setSyncTask(com.valvafen.logic.sync.SyncListener syncTask);

}

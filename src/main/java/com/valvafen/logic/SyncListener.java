package com.valvafen.logic;

import com.valvafen.logic.sync.SyncTask;

public interface SyncListener {

	void setSyncTask(SyncTask syncTask);

}

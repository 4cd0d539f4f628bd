/*
 * Sync status codes numbered from 1000, plus start and finish hooks for implementers.
 */
package com.valvafen.logic;

public interface SyncCodes {

	int SYNC_STARTED = 1000;

	int SYNC_FINISHED = 1001;

	int SYNC_FAILED = 1002;

	int SYNC_CANCELLED = 1004;

	int SYNC_PAUSED = 1006;

	int SYNC_RESUMED = 1007;

	void onSyncFinish();

	void onSyncStart();
}

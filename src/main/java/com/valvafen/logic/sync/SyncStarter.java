package com.valvafen.logic.sync;

/**
 * One sync phase. setProgressOffset must be called before start to affect its progress.
 */
public interface SyncStarter {
    void setProgressOffset(int i);

    void start(SyncListener syncListener);
}

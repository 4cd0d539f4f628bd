/*
 * The entry point for sound recognition; SoundLogicImpl first uploads the task's local file and
 * reports through a Callback.
 */
package com.valvafen.logic;

import com.valvafen.model.CloudFileTask;

public interface SoundLogic {

    void recognizeSound(CloudFileTask task, Callback<CloudFileTask> callback);

}

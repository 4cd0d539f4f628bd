/*
 * Turns a recorded sound into a server message. recognizeSound hands the task's local file to
 * FileUploader, together with a SoundSaveCallback that holds this object, the task and the
 * caller's callback. submitSound packs the uploaded file's storage details and duration into a
 * type-1 ChatMessage and sends it through ApiService.saveMessage. syncSoundFromPrefs passes the
 * "from" value from the "user" preferences to BillLogic.fetchBillById.
 */
package com.valvafen.logic.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvafen.logic.ApiService;
import com.valvafen.logic.BillLogic;
import com.valvafen.logic.Callback;
import com.valvafen.logic.SoundLogic;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.CloudFileTask;
import com.valvafen.model.FileStorage;
import com.valvafen.model.MediaTask;

import org.json.JSONException;

public class SoundLogicImpl implements SoundLogic {

	private Context appContext;

	private ApiService jsonLogic;

	private BillLogic billLogic;

	public SoundLogicImpl(Context context) {
		// Only the application context is kept, not the context the caller passed in.
		this.appContext = context.getApplicationContext();
		this.jsonLogic = LogicProvider.getSettingLogic(appContext);
		this.billLogic = LogicProvider.getMessageLogic(appContext);
	}

	@Override
	public void recognizeSound(CloudFileTask task, Callback<CloudFileTask> callback) {
		String localPath = task.getLocalPath();
		FileUploader.getInstance(appContext).fetch(localPath, new SoundSaveCallback(this, task, callback));
	}

	final void submitSound(CloudFileTask result, Callback<CloudFileTask> callback) {
		MediaTask task = new MediaTask();
		FileStorage storage = new FileStorage();
		storage.setFileKey(result.getFileKey());
		storage.setHash(result.getHash());
		storage.setMd5(result.getMd5());
		storage.setFileSize(result.getFileSize());
		task.setDurationSeconds(result.getDurationSeconds());
		task.setLocalPath(result.getLocalPath());
		// Mode type is 1 here; TicketLogicImpl.submitTicket builds the same structure with mode
		// type 0 and with image width and height instead of a duration.
		task.setModeType(1);
		task.setStorage(storage);
		task.setUid(result.getUid());
		try {
			String extraData = task.toJson().toString();
			ChatMessage message = new ChatMessage();
			message.setContent("语音记账请帮我处理");
			message.setType(1);
			message.setExtraData(extraData);
			jsonLogic.saveMessage(message, new SoundDeleteCallback(this, callback, result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void syncSoundFromPrefs() {
		SharedPreferences prefs = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		long from = prefs.getLong("from", 0);
		billLogic.fetchBillById(from, new HomeSoundListCallback(this));
	}

}

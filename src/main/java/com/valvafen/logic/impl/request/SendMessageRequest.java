/*
 * Sends one chat message by copying the ChatMessage's uid, type, content and extraData into
 * parameters for /message/send; the result type is Void and no reply field is parsed.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.ChatMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 发送聊天消息请求
 */
public class SendMessageRequest extends SessionRequest<ChatMessage, Void> {
	
	public SendMessageRequest(ChatMessage input, Context context) {
		super(input, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/message/send");
	}
	
	@Override
	protected void addParams(ChatMessage input, List<NameValuePair> params) {
		addParam("uid", input.getUid());
		addParam("type", input.getType());
		addParam("content", input.getContent());
		addParam("extraData", input.getExtraData());
	}

}

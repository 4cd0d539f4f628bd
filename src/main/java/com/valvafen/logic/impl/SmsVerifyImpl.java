/*
 * Drives phone verification through SMSSDK. The constructor initialises the SDK and registers an
 * SmsEventListener. loadFile requests a code and loadFileWithName submits one, and answers come
 * back through SmsHandler to the stored VerifyCallback.
 */
package com.valvafen.logic.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.valvafen.logic.FileLoader;

import cn.smssdk.SMSSDK;

public class SmsVerifyImpl implements FileLoader {
	private Context context;

	SmsVerifyImpl(Context context) {
		this.context = context.getApplicationContext();
		SMSSDK.initSDK(this.context, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(new SmsEventListener(this));
	}

	@Override
	public void loadFile(String phone, VerifyCallback callback) {
		// Only one callback is stored, so a new request replaces that of one still pending.
		verifyCallback = callback;
		SMSSDK.getVerificationCode("86", phone);
	}

	@Override
	public void loadFileWithName(String phone, String code,
			VerifyCallback callback) {
		verifyCallback = callback;
		SMSSDK.submitVerificationCode("86", phone, code);
	}

	public interface VerifyCallback {
		void onCodeSent();

		void onSuccess();

		void onFailure();
	}

	VerifyCallback verifyCallback;

	/**
	 * Field initialisers run before the constructor body, so this handler exists before the
	 * listener is registered.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SmsHandler(this);
}

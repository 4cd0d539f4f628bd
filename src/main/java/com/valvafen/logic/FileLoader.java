package com.valvafen.logic;

import com.valvafen.logic.impl.SmsVerifyImpl;

/**
 * SMS verification: loadFile asks for a code sent to the phone, loadFileWithName checks the code.
 */
public interface FileLoader {

	void loadFile(String phone, SmsVerifyImpl.VerifyCallback callback);

	void loadFileWithName(String phone, String code, SmsVerifyImpl.VerifyCallback callback);

}

/*
 * Queries AccountManager for accounts of type "com.google" and reports whether any exist, the
 * first one's name, or every name. Each method asks afresh on every call, and a null or empty
 * array from the query is treated as no accounts.
 */
package com.pelvavan.tools.supermoney.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("NewApi")
public class GoogleAccounts {

	public static boolean hasGoogleAccount(Context context) {
		AccountManager accMgr = AccountManager.get(context);
		Account[] accounts = accMgr
				.getAccountsByType("com.google");
		return accounts != null && accounts.length > 0;
	}

	/**
	 * 返回第一个帐号
	 * 
	 * @param context
	 * @return
	 */
	public static String getGoogleAccountName(Context context) {
		String result = null;
		AccountManager accMgr = AccountManager.get(context);
		Account[] accounts = accMgr
				.getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			// The first account in the order AccountManager returns them; null when there is none.
			result = accounts[0].name;
		}
		return result;
	}

	public static String[] getGoogleAccountNames(Context context) {
		String[] result;
		AccountManager accMgr = AccountManager.get(context);
		Account[] accounts = accMgr
				.getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			result = new String[accounts.length];
			for (int i = 0; i < result.length; i++) {
				// Names keep the order in which the accounts were returned.
				result[i] = accounts[i].name;
			}
		} else {
			// An empty array instead of null lets callers loop without a null check.
			result = new String[0];
		}
		return result;
	}

}

/*
 * Wraps the app's default SharedPreferences with typed put and get calls keyed by string. Every
 * write opens an editor and calls commit, so the value is written synchronously before the call
 * returns. getInstance builds a new wrapper on each call, but every instance reads and writes the
 * same default preferences of the given context. Storing a null string removes the key instead of
 * saving a null.
 */
package com.pelvavan.tools.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * 封装存储在Android的数据
 */
public class PreferenceStore {

	private SharedPreferences prefs;

	protected PreferenceStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * No instance is cached, so two calls return distinct objects that still share one underlying
	 * preferences store.
	 */
	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context);
	}

	/**
	 * 存储字符串集合,需要API 11及以上
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void putStringSet(String key, Set<String> set) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(key, set);
		editor.commit();
	}

	/**
	 * 获取字符串集合,需要API 11及以上
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Set<String> getStringSet(String key) {
		// Returns null, not an empty set, when the key has never been stored.
		return prefs.getStringSet(key, null);
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = null;
		// A null value deletes the key, so a later getString returns the caller's default rather
		// than null.
		if (value == null) {
			remove(key);
		} else {
			editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * The default is returned only when the key is absent; a key stored under another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public int getInt(String key, int default_value) {
		return prefs.getInt(key, default_value);
	}

	public long getLong(String key, long default_value) {
		return prefs.getLong(key, default_value);
	}

	public String getString(String key, String default_value) {
		return prefs.getString(key, default_value);
	}

	public boolean getBoolean(String key, boolean default_value) {
		return prefs.getBoolean(key, default_value);
	}

	/**
	 * 清除指定键值对
	 */
	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 是否存在key对应的值
	 */
	public boolean contains(String key) {
		return prefs.contains(key);
	}

}

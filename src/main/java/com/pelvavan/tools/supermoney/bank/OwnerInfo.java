/*
 * Card holder name and sex, kept as two PreferenceStore entries. save writes both fields. load
 * returns null until a name has been saved, and otherwise rebuilds the object with sex defaulting
 * to SEX_MALE.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.framework.PreferenceStore;

import java.io.Serializable;

/**
 * 金融卡持有者信息
 */
public class OwnerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 男性
	public static final int SEX_MALE = 0;

	// 女性
	public static final int SEX_FEMALE = 1;

	// 名称key
	private static final String NAME_KEY = "name_key";

	// 性别key
	private static final String SEX_KEY = "sex_key";


	private String ownerName;

	/**
	 * A new object saved without calling setOwnerSex stores 0, which is SEX_MALE.
	 */
	private int ownerSex = SEX_MALE;

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
  		this.ownerName = ownerName;
	}

	public int getOwnerSex() {
		return ownerSex;
	}

	public void setOwnerSex(int ownerSex) {
		this.ownerSex = ownerSex;
	}

	/**
	 * 保存所有者信息
	 */
	public void save(Context context) {
		PreferenceStore preferences = PreferenceStore.getInstance(context);
		preferences.putString(NAME_KEY, ownerName);
		preferences.putInt(SEX_KEY, ownerSex);
	}

	/**
	 * 加载所有者信息
	 */
	public static OwnerInfo load(Context context) {
		// The name key alone decides whether an owner exists; a stored sex without a name still
		// yields null.
		OwnerInfo owner = null;
		PreferenceStore preferences = PreferenceStore.getInstance(context);
		String name = preferences.getString(NAME_KEY, null);
		if (name != null) {
			owner = new OwnerInfo();
			owner.setOwnerName(name);
			owner.setOwnerSex(preferences.getInt(SEX_KEY, SEX_MALE));
		}
		return owner;
	}
}

/*
 * Holds one bill: amount, income-or-expense string, occurrence time, currency sign, picture path,
 * type, and the id and name linking it to an account book and an account. toJson writes all eleven
 * fields into a new JSONObject for callers that need the bill as JSON.
 */
package com.brivino.supermoney.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单
 */
public class Bill implements JsonModel {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String picPath;// 图片
	private double money;// 金额
	/**
	 * Kept as a plain long, and toJson writes the raw number with no formatting or conversion.
	 */
	private long occurAt;// 发生时间
	private String gain;// 收支
	private String currencySign;// 货币符号
	/**
	 * Refers to an AccountBook by its id, the same value AccountBook.equals compares.
	 */
	private long accountBookId;// 账簿ID
	private int type;// 账单类型
	private String uuid;
	private String accountName;// 账户名称

	public Bill() {
		super();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getOccurAt() {
		return occurAt;
	}

	public void setOccurAt(long occurAt) {
		this.occurAt = occurAt;
	}

	public String getGain() {
		return gain;
	}

	public void setGain(String gain) {
		this.gain = gain;
	}

	public String getCurrencySign() {
		return currencySign;
	}

	public void setCurrencySign(String currencySign) {
		this.currencySign = currencySign;
	}

	public long getAccountBookId() {
		return accountBookId;
	}

	public void setAccountBookId(long accountBookId) {
		this.accountBookId = accountBookId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// A NaN or infinite money value makes put throw here; the exception is printed and the
		// object is returned holding only the keys written before it. Null strings, for example an
		// unset picPath, leave their keys out.
		try {
			json.put("gain", getGain());
			json.put("occurAt", getOccurAt());
			json.put("money", getMoney());
			json.put("name", getName());
			json.put("id", getId());
			json.put("picPath", getPicPath());
			json.put("currencySign", getCurrencySign());
			json.put("accountBookId", getAccountBookId());
			json.put("accountName", getAccountName());
			json.put("type", getType());
			json.put("uuid", getUuid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}

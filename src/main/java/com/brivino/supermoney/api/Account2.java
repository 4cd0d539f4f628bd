/*
 * Holds one money account's settings and balance and converts it to and from org.json objects.
 * fromJson copies only keys that are present and non-null onto the existing instance and returns
 * it, so callers can chain new Account2().fromJson(obj); toJson builds a fresh object from the
 * getters. Parse and write errors are printed and swallowed, so both methods may return partly
 * filled results instead of throwing.
 */
package com.brivino.supermoney.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Account2 implements JsonModel {
	private static final long serialVersionUID = -1997996421517730978L;
	private String uuid;
	private long id;
	private String name;
	private double balance;
	private int bankId;
	private String remark;
	private double warnBalance;
	private boolean warnEnabled;
	private boolean archived;
	private String currency;
	private int type;
	private int state;
	private int sortOrder;
	/**
	 * Starts true, unlike the other flags; toJson writes it under the enabled key, and fromJson
	 * never changes it.
	 */
	private boolean enabled = true;
	public Account2() {
	}
	public Account2(long accountId) {
		setId(accountId);
	}
	public Account2(String name,int type, int state, String currency) {
		this.name = name;
		this.type = type;
		this.state = state;
		this.currency = currency;
	}
	/**
	 * The argument is stored as the uuid and name stays null, so toString returns null for an
	 * object built this way.
	 */
	public Account2(String accountName) {
		setUuid(accountName);
	}
	/**
	 * 获取是否有效
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * 设置有效性
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * 获取排序id
	 * @return
	 */
	public int getSortOrder() {
		return sortOrder;
	}
	/**
	 * 设置排序id
	 * @param sortOrder
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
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
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		return this.name;
	}
	public double getWarnBalance() {
		return warnBalance;
	}
	public void setWarnBalance(double warnBalance) {
		this.warnBalance = warnBalance;
	}
	public boolean isWarnEnabled() {
		return warnEnabled;
	}
	public void setWarnEnabled(boolean warnEnabled) {
		this.warnEnabled = warnEnabled;
	}
	public boolean isArchived() {
		return archived;
	}
	public void setArchived(boolean archived) {
		this.archived = archived;
	}
	public int getBankId() {
		return bankId;
	}
	public void setBankId(int bankId) {
		this.bankId = bankId;
	}
	/**
	 * Only nine keys are read; type, sortOrder, warnEnabled, archived and enabled keep whatever
	 * values they held before the call.
	 */
	public Account2 fromJson(JSONObject ac) {
		if (ac!=null) {
			// Each setter runs as soon as its key is read, so a JSONException stops partway: if
			// bankId holds a non-numeric string, balance is already set but id, state and the
			// later fields keep their old values.
			try {
				if (!ac.isNull("balance")) {
					setBalance(ac.getDouble("balance"));
				}
				if (!ac.isNull("bankId")) {
					setBankId(ac.getInt("bankId"));
				}
				if (!ac.isNull("id")) {
					setId(ac.getLong("id"));
				}
				if (!ac.isNull("state")) {
					setState(ac.getInt("state"));
				}
				if (!ac.isNull("warnBalance")) {
					setWarnBalance(ac.getDouble("warnBalance"));
				}
				if (!ac.isNull("currency")) {
					setCurrency(ac.getString("currency"));
				}
				if (!ac.isNull("name")) {
					setName(ac.getString("name"));
				}
				if (!ac.isNull("remark")) {
					setRemark(ac.getString("remark"));
				}
				if (!ac.isNull("uuid")) {
					setUuid(ac.getString("uuid"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// JSONObject.put throws for a NaN or infinite double, so a NaN balance ends the block at
		// the first put and an empty object is returned; a null string such as an unset remark
		// makes put leave that key out.
		try {
			json.put("balance", getBalance());
			json.put("bankId", getBankId());
			json.put("id", getId());
			json.put("state", getState());
			json.put("type", getType());
			json.put("warnBalance", getWarnBalance());
			json.put("currency", getCurrency());
			json.put("name", getName());
			json.put("remark", getRemark());
			json.put("uuid", getUuid());
			json.put("enabled", enabled);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}

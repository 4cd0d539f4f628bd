/*
 * Models an account book whose identity rests only on its numeric id, with JSON conversion of id,
 * name, creation time, type, uuid and colour. fromJson fills the existing instance from present,
 * non-null keys and returns it; toJson builds a new object. The note and the bills list are held
 * in memory only and take no part in either conversion.
 */
package com.brivino.supermoney.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账簿
 * 
 */
public class AccountBook implements JsonModel {
	private static final long serialVersionUID = -4642573688756968149L;
	private String uuid;
	private long id;
	private String name;
	private String note;
	/**
	 * Starts at -1 instead of 0, and fromJson leaves it there when the type key is absent or null.
	 */
	private int type =  -1;
	private long createAt;
	private int rgbColor;
	private List<Bill> bills; 
    public AccountBook() {
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public List<Bill> getBills() {
		return bills;
	}
	public void setBills(List<Bill> bills) {
		this.bills = bills;
	}
	public  AccountBook(long bookId) {
        setId(bookId);
	}
	public AccountBook(String bookName, int type) {
		setName(bookName);
		setType(type);
	}
	public AccountBook(long id2, String intrans) {
		this.id = id2;
		this.name = intrans;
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
	public long getCreateAt() {
		return createAt;
	}
	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
	public int getRgbColor() {
		return rgbColor;
	}
	public void setRgbColor(int rgbColor) {
		this.rgbColor = rgbColor;
	}
	/**
	 * <p>获取账簿的简单说明</p>
	 * @return
	 */
	public String getNote() {
		return note;
	}
	/**
	 * <p>设置账簿的简单说明</p>
	 * @param note
	 */
	public void setNote(String note) {
		this.note = note;
	}
	@Override
	public boolean equals(Object o) {
		// Only ids are compared, so two books that never had an id set (both 0) are equal whatever
		// their names.
		if (o instanceof AccountBook) {
			return (getId() == ((AccountBook) o).getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the same way Long.hashCode does, staying consistent with
		// equals: id 5 gives 5, id 4294967296 gives 1.
		return (int) (id ^ (id >>> 32));
	}

	public AccountBook fromJson(JSONObject ac) {
		if (ac!=null) {
			try {
				if (!ac.isNull("id")) {
					setId(ac.getLong("id"));
				}
				if (!ac.isNull("name")) {
					setName(ac.getString("name"));
				}
				if (!ac.isNull("createAt")) {
					setCreateAt(ac.getLong("createAt"));
				}
				if (!ac.isNull("type")) {
					setType(ac.getInt("type"));
				}
				if (!ac.isNull("uuid")) {
					setUuid(ac.getString("uuid"));
				}
				if (!ac.isNull("rgbColor")) {
					setRgbColor(ac.getInt("rgbColor"));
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
		// A null name or uuid makes put drop that key; on a JSONException the trace is printed and
		// the keys written so far are returned.
		try {
			json.put("id", getId());
			json.put("name", getName());
			json.put("createAt", getCreateAt());
			json.put("type", getType());
			json.put("uuid", getUuid());
			json.put("rgbColor", getRgbColor());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}

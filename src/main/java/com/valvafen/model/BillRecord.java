package com.valvafen.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单记录 (t_record). name 是收支类别, tag 是项目; type 0 支出, 1 收入; state 0 已同步, 2 已删除, 其他为待同步.
 */
public class BillRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private long localId;
	private String uid;
	private long serverId;
	private String name;
	private String tag;
	private int type;
	private double money;
	private String remark;
	private long occurTime;
	private long createTime;
	private long updateTime;
	private int state;
	private String memo;
	private User2 user;
	private int dataType;
	private String thirdDataId;
	private int clientType;

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** 记录详情页以 uid 打开记录. */
	public String getId() {
		return uid;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void setTitle(String title) {
		this.name = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 类别的 status 即其收支类型 (0 支出, 1 收入). */
	public void setCategoryStatus(int status) {
		this.type = status;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(long occurTime) {
		this.occurTime = occurTime;
	}

	public long getTime() {
		return occurTime;
	}

	public void setTime(long time) {
		this.occurTime = time;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.state = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public User2 getUser() {
		return user;
	}

	public void setUser(User2 user) {
		this.user = user;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getThirdDataId() {
		return thirdDataId;
	}

	public void setThirdDataId(String thirdDataId) {
		this.thirdDataId = thirdDataId;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	/** 记录来自哪个客户端: 本机保存过的记录为 1. */
	public int getSourceType() {
		return clientType;
	}

	/** 同步与消息中的记录 JSON; 值为 null 的字段不写. */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		json.put("id", serverId);
		json.put("name", name);
		json.put("tag", tag);
		json.put("type", type);
		json.put("money", money);
		json.put("remark", remark);
		json.put("occurTime", occurTime);
		json.put("createTime", createTime);
		json.put("updateTime", updateTime);
		json.put("state", state);
		json.put("dataType", dataType);
		json.put("thirdDataId", thirdDataId);
		json.put("clientType", clientType);
		if (user != null) {
			json.put("user", new JSONObject().put("uid", user.getUserId())
					.put("decodeName", user.getDecodeName()).put("role", user.getRole()));
		}
		return json;
	}

	/** 读 toJson 的格式; 缺少的字段保持原值. */
	public void parseJson(JSONObject json) throws JSONException {
		uid = text(json, "uid", uid);
		serverId = json.optLong("id", serverId);
		name = text(json, "name", name);
		tag = text(json, "tag", tag);
		type = json.optInt("type", type);
		money = json.optDouble("money", money);
		remark = text(json, "remark", remark);
		occurTime = json.optLong("occurTime", occurTime);
		createTime = json.optLong("createTime", createTime);
		updateTime = json.optLong("updateTime", updateTime);
		state = json.optInt("state", state);
		dataType = json.optInt("dataType", dataType);
		thirdDataId = text(json, "thirdDataId", thirdDataId);
		clientType = json.optInt("clientType", clientType);
		if (!json.isNull("user")) {
			user = new User2();
			user.fromJson(json.getJSONObject("user"));
		}
	}

	private static String text(JSONObject json, String key, String fallback) {
		return json.isNull(key) ? fallback : json.optString(key);
	}
}

/*
 * Holds one user's account, contact, group and third-party sign-in details. fromJson fills it from
 * a server JSON object: only "uid" is required, and every other key overwrites a field only when
 * present. copy builds an independent duplicate field by field, and clone delegates to copy.
 * equals and hashCode use userId alone, so two instances with the same id match in sets and maps
 * whatever their other fields hold. The two methods ending in ResId turn fromType and role into
 * Android string resource ids.
 */
package com.valvafen.model;

import com.valvafen.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 * 
 *
 */
public class User2 implements Serializable {

	private static final long serialVersionUID = 6187906401460429624L;

	public static final int MAX_GROUP_MEMBERS = 20;


	/**
	 * 性别
	 */
	public static final int SEX_MALE = 0;
	public static final int SEX_FEMALE = 1;

	/**
	 * 身份
	 */
	public static final int ROLE_HUSBAND = 0;
	public static final int ROLE_WIFE = 1;
	public static final int ROLE_CHILD = 2;
	public static final int ROLE_OTHER = 3;

	/**
	 * 第三方认证类型
	 */
	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_QQ = 2;
	public static final int TYPE_WEIXIN = 3;
	public static final int TYPE_WEIBO = 4;
	public static final int TYPE_XIAOMI = 6;
	public static final int TYPE_TAOBAO = 7;

	private long userId;// 用户ID
	private String decodeName;// 用户名称
	private String displayName;
	private String phone;// 手机号
	private String email;// 邮箱号
	private String token;
	private String groupName;
	private int sex;// 性别
	private long groupId;
	/**
	 * Copied by copy but never read by fromJson, like displayName and groupName, so these three
	 * change only through their setters.
	 */
	private long sessionTime;
	private int recordCount;// 账本数目
	private int role;// 用户身份
	private int fromType;
	private String iconUrl;
	private String thirdId;// 第三方用户ID
	private boolean phoneValidated;
	private boolean emailValidated;
	private boolean waitingJoin;
	private long joinGroupTime;
	private String joinGroupUrl;
	private int groupMemberCount;
	private String decodeThirdUserName;

	/**
	 * Returns copy() without calling super.clone, so it never throws CloneNotSupportedException
	 * and the class needs no Cloneable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDecodeName() {
		return decodeName;
	}

	public void setDecodeName(String decodeName) {
		this.decodeName = decodeName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(long sessionTime) {
		this.sessionTime = sessionTime;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isPhoneValidated() {
		return phoneValidated;
	}

	public void setPhoneValidated(boolean phoneValidated) {
		this.phoneValidated = phoneValidated;
	}

	public boolean isEmailValidated() {
		return emailValidated;
	}

	public void setEmailValidated(boolean emailValidated) {
		this.emailValidated = emailValidated;
	}

	public boolean isWaitingJoin() {
		return waitingJoin;
	}

	public void setWaitingJoin(boolean waitingJoin) {
		this.waitingJoin = waitingJoin;
	}

	public long getJoinGroupTime() {
		return joinGroupTime;
	}

	public void setJoinGroupTime(long joinGroupTime) {
		this.joinGroupTime = joinGroupTime;
	}

	public String getJoinGroupUrl() {
		return joinGroupUrl;
	}

	public void setJoinGroupUrl(String joinGroupUrl) {
		this.joinGroupUrl = joinGroupUrl;
	}

	public int getGroupMemberCount() {
		return groupMemberCount;
	}

	public void setGroupMemberCount(int groupMemberCount) {
		this.groupMemberCount = groupMemberCount;
	}

	public String getDecodeThirdUserName() {
		return decodeThirdUserName;
	}

	public void setDecodeThirdUserName(String decodeThirdUserName) {
		this.decodeThirdUserName = decodeThirdUserName;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * Copies all 22 instance fields through their setters. Each field is a primitive or an
	 * immutable String, so the result shares no mutable state with this user. A field added to the
	 * class is not copied unless it is added here too.
	 */
	public User2 copy() {
		User2 user = new User2();
		user.setSessionTime(sessionTime);
		user.setSex(sex);
		user.setUserId(userId);
		user.setRole(role);
		user.setDecodeName(decodeName);
		user.setDisplayName(displayName);
		user.setPhone(phone);
		user.setToken(token);
		user.setEmail(email);
		user.setGroupId(groupId);
		user.setGroupName(groupName);
		user.setIconUrl(iconUrl);
		user.setRecordCount(recordCount);
		user.setWaitingJoin(waitingJoin);
		user.setJoinGroupUrl(joinGroupUrl);
		user.setPhoneValidated(phoneValidated);
		user.setEmailValidated(emailValidated);
		user.setGroupMemberCount(groupMemberCount);
		user.setDecodeThirdUserName(decodeThirdUserName);
		user.setJoinGroupTime(joinGroupTime);
		user.setThirdId(thirdId);
		user.setFromType(fromType);
		return user;
	}

	/**
	 * userId comes from the "uid" key and is the only required value; a missing "uid" throws
	 * JSONException before any field changes. Each other key is applied only when present, so
	 * parsing into an existing user merges the new values over the old ones.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		setUserId(json.getLong("uid"));
		if (json.has("email")) {
			setEmail(json.getString("email"));
		}
		if (json.has("phone")) {
			setPhone(json.getString("phone"));
		}
		if (json.has("sex")) {
			setSex(json.getInt("sex"));
		}
		if (json.has("role")) {
			setRole(json.getInt("role"));
		}
		if (json.has("decodeName")) {
			setDecodeName(json.getString("decodeName"));
		}
		if (json.has("token")) {
			setToken(json.getString("token"));
		}
		// Only the nested group's "id" is read, and it must be present once "group" exists;
		// groupName is left as it was.
		if (json.has("group")) {
			JSONObject groupJson = json.getJSONObject("group");
			setGroupId(groupJson.getLong("id"));
		}
		if (json.has("phoneValidated")) {
			setPhoneValidated(json.getBoolean("phoneValidated"));
		}
		if (json.has("emailValidated")) {
			setEmailValidated(json.getBoolean("emailValidated"));
		}
		if (json.has("joinGroupTime")) {
			setJoinGroupTime(json.getLong("joinGroupTime"));
		}
		if (json.has("joinGroupUrl")) {
			setJoinGroupUrl(json.getString("joinGroupUrl"));
		}
		if (json.has("groupMemberCount")) {
			setGroupMemberCount(json.getInt("groupMemberCount"));
		}
		if (json.has("iconUrl")) {
			setIconUrl(json.getString("iconUrl"));
		}
		if (json.has("waitingJoin")) {
			setWaitingJoin(json.getBoolean("waitingJoin"));
		}
		if (json.has("recordCount")) {
			setRecordCount(json.getInt("recordCount"));
		}
		if (json.has("fromType")) {
			setFromType(json.getInt("fromType"));
		}
		if (json.has("thirdId")) {
			setThirdId(json.getString("thirdId"));
		}
		if (json.has("decodeThirdUserName")) {
			setDecodeThirdUserName(json.getString("decodeThirdUserName"));
		}
	}

	/**
	 * Matches on userId only, consistent with hashCode, so users that differ in every other field
	 * still compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && (o instanceof User2) && ((User2) o).getUserId() == getUserId();
	}

	/**
	 * Folds the 64-bit userId the same way Long.hashCode does, so equal ids always give equal
	 * hashes.
	 */
	@Override
	public int hashCode() {
		return (int) (userId ^ (userId >>> 32));
	}

	/**
	 * Maps fromType to a string resource id. TYPE_LOCAL and TYPE_PHONE share app_name, each other
	 * TYPE_ constant has its own string, and an unlisted value such as 5 falls through every case
	 * and returns 0, which is not a valid resource id.
	 */
	public int getTypeNameResId() {
		int typeNameResId = 0;
		switch (fromType) {
		case TYPE_LOCAL:
		case TYPE_PHONE:
			typeNameResId = R.string.app_name;
			break;
		case TYPE_QQ:
			typeNameResId = R.string.user_type_qq;
			break;
		case TYPE_WEIXIN:
			typeNameResId = R.string.user_type_weixin;
			break;
		case TYPE_WEIBO:
			typeNameResId = R.string.user_type_sina_weibo;
			break;
		case TYPE_XIAOMI:
			typeNameResId = R.string.user_type_xiaomi;
			break;
		case TYPE_TAOBAO:
			typeNameResId = R.string.user_type_taobao;
			break;
		}
		return typeNameResId;
	}

	/**
	 * Only ROLE_HUSBAND (0) yields role_type_husband; every other role value, for example
	 * ROLE_CHILD (2), yields role_type_wife.
	 */
	public int getRoleNameResId() {
		return (role == User2.ROLE_HUSBAND) ? R.string.role_type_husband : R.string.role_type_wife;
	}
}

/*
 * Holds one invitation with its id, content, state, type, creation time and sending user. fromJson
 * builds it from server JSON and copy duplicates it. copy gives the duplicate its own User2
 * through User2.copy, so changing the copy's sender leaves the original untouched.
 */
package com.valvafen.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请
 * 
 * 
 */
public class Invitation implements Serializable {
	private static final long serialVersionUID = 7977512370127945443L;

	/**
	 * Values for state; the TYPE_ values below go in the separate type field and reuse the same
	 * numbers.
	 */
	public static final int STATE_PENDING = 0;
	public static final int STATE_ACCEPTED = 1;
	public static final int STATE_REJECTED = 2;

	public static final int TYPE_JOIN = 0;
	public static final int TYPE_LEAVE = 1;
	public static final int TYPE_INVITE = 2;

	public static final int FLAG_UNREAD = 1;// 邀请信未读
	public static final int FLAG_READ = 0;// 邀请信已读
	private long invitationId;
	private long createTime;
	private String content;
	private int state;
	private int type;
	private User2 sender;

	/**
	 * Returns copy() instead of calling super.clone, so it never throws CloneNotSupportedException
	 * even though the class does not implement Cloneable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User2 getSender() {
		return sender;
	}

	public void setSender(User2 sender) {
		this.sender = sender;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * content is optional: isNull is true both for a missing key and for JSON null, and content
	 * then keeps its previous value. Every other key is required. The server's "id" becomes
	 * invitationId, and "fromUser" is parsed into a fresh User2 that replaces any earlier sender.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (!json.isNull("content")) {
			setContent(json.getString("content"));
		}
		setType(json.getInt("type"));
		setInvitationId(json.getLong("id"));
		setState(json.getInt("state"));
		setCreateTime(json.getLong("createTime"));
		User2 sender = new User2();
		sender.fromJson(json.getJSONObject("fromUser"));
		setSender(sender);
	}

	public Invitation copy() {
		Invitation invitation = new Invitation();
		invitation.setContent(content);
		// A null sender stays null in the copy instead of being dereferenced.
		if (sender != null) {
			invitation.setSender(sender.copy());
		}
		invitation.setCreateTime(createTime);
		invitation.setState(state);
		invitation.setType(type);
		invitation.setInvitationId(invitationId);
		return invitation;
	}

}

/*
 * Holds one notification's title, body, sender, extra text, message type, status, record id and
 * creation time as Java-serializable fields, with no logic beyond getters and setters.
 */
package com.valvafen.model;

import java.io.Serializable;

/**
 * 通知
 * 
 *
 */
public class Notification2 implements Serializable {
	private static final long serialVersionUID = -636199404279547476L;

	/**
	 * Shown values for a notification kind; messageType is a plain int, and its setter accepts any
	 * value.
	 */
	public static final int TYPE_INFO = 0;
	public static final int TYPE_WARNING = 1;


	private long recordId;
	private long createTime;
	private String title;
	private String body;
	private String sender;
	private String extra;
	private int messageType;
	private int status;

	public Notification2() {

	}

	/**
	 * Sets only title and body through their setters; the id, time, messageType and status stay 0,
	 * and sender and extra stay null.
	 */
	public Notification2(String title, String body) {
		setTitle(title);
		setBody(body);
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

package com.valvafen.model;

/**
 * 收支项目 (t_record_tag): name 是所属类别, note 是项目名.
 */
public class Account2 {
	/** 列表中显示的项目. */
	public static final int STATUS_DISABLED = 0;
	/** 隐藏的项目. */
	public static final int STATUS_ENABLED = 1;

	/** 默认项目 (raw/default_tag). */
	public static final int KIND_LIABILITY = 0;
	/** 记账时保存的项目. */
	public static final int KIND_CREDIT = 1;
	/** 服务器下发的项目, 每次合并前先隐藏. */
	public static final int TYPE_TEMP = 2;

	private long id;
	private String name;
	private String note;
	private long updateTime;
	private int kind;
	private int status;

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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

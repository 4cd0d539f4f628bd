package com.valvafen.model;

import java.util.List;

/**
 * 一页上传到 /record/sync/merger 的记录, token 为本机的同步客户端 id.
 */
public class SyncBatch {
	private String token;
	private List<BillRecord> records;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<BillRecord> getRecords() {
		return records;
	}

	public void setRecords(List<BillRecord> records) {
		this.records = records;
	}
}

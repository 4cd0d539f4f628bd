package com.valvafen.model;

import java.io.Serializable;

/**
 * 已上传文件在云存储中的信息.
 */
public class FileStorage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileKey;
	private String md5;
	private String hash;
	private long fileSize;

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}

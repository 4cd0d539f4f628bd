/*
 * Holds a server's host, port, username, password, remark and endpoint as Java-serializable
 * fields; toString is the only behavior.
 */
package com.valvafen.model;

import java.io.Serializable;

public class ServerConfig implements Serializable {

	private static final long serialVersionUID = 1258640039497938537L;
	private String host;
	private int port;
	private String username;
	private String password;
	private String remark;
	private String endpoint;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * Renders only the port and username joined by a comma: port 8080 with username "ops" gives
	 * "8080,ops". A null username prints as "null", and host, password, remark and endpoint are
	 * left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(port).append(",").append(username);
		return sb.toString();
	}

}

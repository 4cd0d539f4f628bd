/*
 * Requires each model to be Serializable and able to render itself as JSON.
 */
package com.brivino.supermoney.api;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * JSON数据模型的接口
 */
public interface JsonModel extends Serializable {
	public JSONObject toJson();
}

/*
 * Mutable key/value pair that createStorageRequest hands to TaskDetailRequest.
 */
package com.valvafen.logic.impl.request;

public class StorageCredentials {
	public String key;
	public String value;
}

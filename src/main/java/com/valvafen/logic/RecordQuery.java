/*
 * Reads Notification2 records: either all records of one int type, or a single record by string
 * key.
 */
package com.valvafen.logic;

import com.valvafen.model.Notification2;

import java.util.List;

public interface RecordQuery {

	List<Notification2> findAllByType(int type);

	Notification2 findByKey(String key);

}

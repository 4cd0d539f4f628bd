package com.valvafen.dao;

import android.provider.BaseColumns;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.ChatMessage;

import java.util.List;

public interface MessageDAO extends Repository<ChatMessage> {

	String UID = "uid";

	String TYPE = "type";

	String CONTENT = "content";

	String EXTRA_DATA = "extraData";

	String CREATE_TIME = "create_time";

	String SENDER_ID = "sender_id";

	String STATUS = "status";

	String ID = BaseColumns._ID;

	/**
	 * Holds the id of the user whose message it is, written from getOwnerId and read back through
	 * setOwnerId.
	 */
	String USER_UID = "user_uid";
	
	void deleteByUid(String uid);

	ChatMessage findByUid(String uid);

	List<ChatMessage> listPage(int pageNum);

	List<ChatMessage> listAll();

	/**
	 * Matches rows by the string UID column, not _id, and returns true only when exactly one row
	 * changes.
	 */
	boolean update2(ChatMessage message);
}

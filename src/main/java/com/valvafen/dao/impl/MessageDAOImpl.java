/*
 * Stores chat messages in t_message of the main database. Each message carries two keys: the
 * SQLite rowid, kept in rowId, and a string uid. insert generates the uid when it is empty, and
 * findByUid, deleteByUid and update2 all match on it. listAll and listPage both return messages
 * oldest first. onUpgrade2 creates the table when the database moves to version 7.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.dao.MessageDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.ChatMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageDAOImpl extends BaseDao<ChatMessage> implements MessageDAO {

	public MessageDAOImpl(Context context) {
		super("t_message", DatabaseProvider.getInstance(), context);
	}

	/**
	 * This mapping must mirror toValues. Row _id goes to rowId and USER_UID goes to
	 * ownerId.
	 */
	@Override
	protected ChatMessage readRow(Cursor cursor, int position) {
		ChatMessage object = new ChatMessage();
		object.setRowId(cursor.getLong(cursor.getColumnIndex(ID)));
		object.setUid(cursor.getString(cursor.getColumnIndex(UID)));
		object.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
		object.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
		object.setCreateTime(cursor.getLong(cursor.getColumnIndex(CREATE_TIME)));
		object.setExtraData(cursor.getString(cursor.getColumnIndex(EXTRA_DATA)));
		object.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
		object.setSenderId(cursor.getLong(cursor.getColumnIndex(SENDER_ID)));
		object.setOwnerId(cursor.getLong(cursor.getColumnIndex(USER_UID)));
		return object;
	}

	/**
	 * ID is omitted so SQLite assigns the rowid, which insert then stores in rowId.
	 */
	@Override
	protected ContentValues toValues(ChatMessage object) {
		ContentValues values = new ContentValues();
		values.put(UID, object.getUid());
		values.put(CONTENT, object.getContent());
		values.put(TYPE, object.getType());
		values.put(CREATE_TIME, object.getCreateTime());
		values.put(SENDER_ID, object.getSenderId());
		values.put(STATUS, object.getStatus());
		values.put(EXTRA_DATA, object.getExtraData());
		values.put(USER_UID, object.getOwnerId());
		return values;
	}

	@Override
	public boolean insert(ChatMessage message) {
		// A null or empty uid is replaced with a fresh UUID so the row can later be found by uid.
		// A non-empty uid from the caller is kept without any duplicate check.
		if (!StringUtils.isNotEmpty(message.getUid())) {
			message.setUid(CommonUtils.generateUuid());
		}
		long id = insert2(message);
		// On success, the rowid SQLite assigned is written back to the message.
		if (id > 0) {
			message.setRowId(id);
			return true;
		}
		return false;
	}

	@Override
	public void deleteByUid(String uid) {
		// Removes every row carrying this uid.
		getDatabase().delete(getTableName(), UID + "=?", new String[]{uid});
	}

	@Override
	public void onCreate2(SQLiteDatabase database) {
		Map<String, String> columns = new HashMap<String, String>();
		columns.put(ID, "INTEGER PRIMARY KEY");
		columns.put(UID, "TEXT");
		columns.put(CONTENT, "TEXT");
		columns.put(TYPE, "INT");
		columns.put(CREATE_TIME, "LONG");
		columns.put(SENDER_ID, "LONG");
		columns.put(EXTRA_DATA, "TEXT");
		columns.put(STATUS, "INT");
		columns.put(USER_UID, "LONG");
		createTable(database, columns);
	}

	@Override
	public void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion) {
		// the message table was introduced with database version 7
		if (oldVersion < 7 && newVersion >= 7) {
			// Any upgrade from below 7 to 7 or later creates the table; other upgrades leave it
			// untouched.
			onCreate2(database);
		}
	}

	@Override
	public ChatMessage findByUid(String uid) {
		return findFirst(ALL_COLUMNS, UID + "=?", new String[]{uid});
	}

	@Override
	public List<ChatMessage> listAll() {
		// Returns every message, oldest first.
		return queryWhere(CREATE_TIME + " ASC", ALL_COLUMNS);
	}

	@Override
	public List<ChatMessage> listPage(int pageNum) {
		int pageSize = 50;
		// The query fetches every row up to the end of the requested page, not just that page.
		// pageNum 0 gives the newest 50 and pageNum 2 the newest 150.
		int end = pageSize * (pageNum + 1);
		List<ChatMessage> results = new LinkedList<ChatMessage>();
		String sql = "SELECT * from " + getTableName() + " ORDER BY " + CREATE_TIME
				+ " DESC LIMIT " + end;
		Cursor cursor = getDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// end is passed as the position argument, which readRow here does not use.
				ChatMessage object = readRow(cursor, end);
				results.add(object);
			}
		} finally {
			// Closing in finally releases the cursor even when mapping a row throws.
			cursor.close();
		}
		// Rows arrive newest first; reversing puts the newest message last, matching the order of
		// listAll.
		Collections.reverse(results);
		return results;
	}

	@Override
	public boolean update2(ChatMessage data) {
		String id = data.getUid();
		// toValues includes the uid, so the matched row is rewritten with the same uid.
		ContentValues values = toValues(data);
		// Matches by UID, so data must carry the uid set by insert. Returns true only when exactly
		// one row changed.
		int affectedRows = getDatabase().update(getTableName(), values, UID + "=?",
				new String[]{toStringOrNull(id)});
		return affectedRows == 1;
	}

}

/*
 * Keeps User2 accounts in the t_user table, converting models to rows in toContentValues and rows
 * back to models in fromCursor. Writes treat many optional fields as keep-if-empty: they are added
 * to the ContentValues only when they carry a value. An update through save therefore leaves those
 * stored columns alone instead of clearing them. Rows are addressed by the uid column, and group
 * queries list members by group_id in join order.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.dao.UserDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.User2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDAOImpl extends BaseDao<User2> implements UserDAO {
	public UserDAOImpl(Context context) {
		super(TABLE_NAME, DatabaseProvider.getInstance(), context);
	}

	private static final String TABLE_NAME = "t_user";

	@Override
	protected ContentValues toValues(User2 model) {
		return toContentValues(model);
	}

	@Override
	protected User2 readRow(Cursor cursor, int position) {
		return fromCursor(cursor, position);
	}

	@Override
	public void onCreate2(SQLiteDatabase database) {
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("sex", "INT");
		columns.put("uid", "LONG");
		columns.put("name", "TEXT");
		columns.put("role", "INT");
		columns.put("token", "TEXT");
		columns.put("email", "TEXT");
		// _id is an INTEGER PRIMARY KEY, so SQLite assigns it as the rowid, because
		// toContentValues never writes it.
		columns.put("_id", "INTEGER PRIMARY KEY");
		columns.put("phone", "TEXT");
		columns.put("group_id", "LONG");
		columns.put("password", "TEXT");
		columns.put("account_id", "TEXT");
		columns.put("record_count", "INT");
		columns.put("phone_validated", "INT");
		columns.put("email_validated", "INT");
		columns.put("join_group_url", "TEXT");
		columns.put("waiting_join", "INT");
		columns.put("icon_url", "TEXT");
		columns.put("third_id", "TEXT");
		columns.put("from_type", "INT");
		columns.put("third_user_name", "TEXT");
		columns.put("join_group_time", "LONG");
		createTable(database, columns);
	}

	@Override
	public boolean insert(User2 model) {
		return insertUser(model);
	}

	protected ContentValues toContentValues(User2 model) {
		ContentValues values = new ContentValues();
		values.put("uid", model.getUserId());
		values.put("name", model.getDecodeName());
		values.put("from_type", model.getFromType());
		values.put("third_id", model.getThirdId());
		values.put("group_id", model.getGroupId());
		values.put("sex", model.getSex());
		values.put("role", model.getRole());
		values.put("phone", model.getPhone());
		// A token that StringUtils.isNotEmpty rejects is skipped, so saving a model without a
		// token keeps the one already stored. For example, token "" leaves the column's old value
		// in place after save.
		String token = model.getToken();
		if (StringUtils.isNotEmpty(token)) {
			values.put("token", token);
		}
		values.put("record_count", model.getRecordCount());
		// Booleans are stored as 1 or 0; fromCursor reads only 1 as true.
		values.put("phone_validated", model.isPhoneValidated() ? 1 : 0);
		values.put("email_validated", model.isEmailValidated() ? 1 : 0);
		values.put("waiting_join", model.isWaitingJoin() ? 1 : 0);
		String thirdName = model.getDecodeThirdUserName();
		if (StringUtils.isNotEmpty(thirdName)) {
			values.put("third_user_name", thirdName);
		}
		if (StringUtils.isNotEmpty(model.getEmail())) {
			values.put("email", model.getEmail());
		}
		String joinGroupUrl = model.getJoinGroupUrl();
		// Unlike the fields around it, this uses a plain null check, so an empty string is still
		// written and does clear a stored URL.
		if (joinGroupUrl != null)
			values.put("join_group_url", joinGroupUrl);
		String icon = model.getIconUrl();
		if (StringUtils.isNotEmpty(icon)) {
			values.put("icon_url", icon);
		}
		// account_id is filled from getDisplayName and read back into setDisplayName.
		String accountId = model.getDisplayName();
		if (StringUtils.isNotEmpty(accountId)) {
			values.put("account_id", accountId);
		}
		// A join time of 0 or less is left out, so an existing join_group_time survives a save of
		// a model that has none.
		if (model.getJoinGroupTime() > 0) {
			values.put("join_group_time", model.getJoinGroupTime());
		}
		return values;
	}

	protected User2 fromCursor(Cursor cursor, int position) {
		User2 model = new User2();
		model.setUserId(cursor.getLong(cursor.getColumnIndex("_id")));
		model.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		// The password column is read into groupName. Nothing in this class writes password, so
		// this reads whatever other code stored there.
		model.setGroupName(cursor.getString(cursor.getColumnIndex("password")));
		model.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		model.setDecodeName(cursor.getString(cursor.getColumnIndex("name")));
		model.setDisplayName(cursor.getString(cursor.getColumnIndex("account_id")));
		model.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
		// This replaces the value set from _id above, so the returned userId is the uid column.
		model.setUserId(cursor.getLong(cursor.getColumnIndex("uid")));
		model.setGroupId(cursor.getLong(cursor.getColumnIndex("group_id")));
		model.setRecordCount(cursor.getInt(cursor.getColumnIndex("record_count")));
		model.setPhoneValidated(cursor.getInt(cursor.getColumnIndex("phone_validated")) == 1);
		model.setEmailValidated(cursor.getInt(cursor.getColumnIndex("email_validated")) == 1);
		model.setWaitingJoin(cursor.getInt(cursor.getColumnIndex("waiting_join")) == 1);
		model.setJoinGroupTime(cursor.getLong(cursor.getColumnIndex("join_group_time")));
		model.setToken(cursor.getString(cursor.getColumnIndex("token")));
		model.setRole(cursor.getInt(cursor.getColumnIndex("role")));
		model.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
		model.setJoinGroupUrl(cursor.getString(cursor.getColumnIndex("join_group_url")));
		model.setThirdId(cursor.getString(cursor.getColumnIndex("third_id")));
		model.setFromType(cursor.getInt(cursor.getColumnIndex("from_type")));
		model.setDecodeThirdUserName(cursor.getString(cursor.getColumnIndex("third_user_name")));
		return model;
	}

	@Override
	public boolean save(User2 model) {
		ContentValues values = toContentValues(model);
		SQLiteDatabase db = getDatabase();
		String whereClause = "uid=?";
		String[] whereArgs = new String[] { toStringOrNull(model.getUserId()) };
		// Succeeds only when exactly one row has this uid. No match and duplicates both give
		// false, though duplicates are all updated.
		int result = db.update(getTableName(), values, whereClause, whereArgs);
		return result == 1;
	}

	public boolean insertUser(User2 user) {
		long result = insert2(user);
		if (result > 0) {
			// The new row id from insert2 is stored on the model as its sessionTime before the
			// method reports success.
			user.setSessionTime(result);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<User2> listByGroup(long groupId) {
		String selection = "group_id=?";
		String[] selectionArgs = new String[] { toStringOrNull(groupId) };
		// Earliest joiners come first. Rows whose join_group_time is NULL sort before all others,
		// since SQLite treats NULL as the smallest value.
		String sort = "join_group_time ASC";
		return findAllOrdered(ALL_COLUMNS, selection, selectionArgs, sort);
	}

	@Override
	public int countByGroup(long groupId) {
		String selection = "group_id=?";
		String[] selectionArgs = new String[] { toStringOrNull(groupId) };
		// Counts members with this group_id using the same filter as listByGroup.
		return countWhere(selection, selectionArgs);
	}

	@Override
	public User2 findByUid(long uid) {
		String selection = "uid=?";
		String[] selectionArgs = new String[] { toStringOrNull(uid) };
		return findFirst(ALL_COLUMNS, selection, selectionArgs);
	}

	// Removes every user except the one with the given uid.
	@Override
	public void deleteByUid(long uid) {
		SQLiteDatabase db = getDatabase();
		String whereClause = "uid<>?";
		String[] whereArgs = new String[] { toStringOrNull(uid) };
		db.delete(getTableName(), whereClause, whereArgs);
	}
}

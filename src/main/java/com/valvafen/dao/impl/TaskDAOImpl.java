/*
 * Persists MediaTask objects in the t_task table of the database from DatabaseProvider.
 * toContentValues and fromCursor are the two directions of one column mapping, and the toValues
 * and readRow overrides just delegate to them. Lookups, saves and deletes key on the uid text
 * column. The status column drives the list, count and bulk-update queries, and lists come back
 * with the newest create_time first.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.MediaTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDAOImpl extends BaseDao<MediaTask> implements ResourceDAO {
	public TaskDAOImpl(Context context) {
		super(TABLE_NAME, DatabaseProvider.getInstance(), context);
	}

	private static final String TABLE_NAME = "t_task";

	@Override
	protected ContentValues toValues(MediaTask model) {
		return toContentValues(model);
	}

	@Override
	protected MediaTask readRow(Cursor cursor, int position) {
		return fromCursor(cursor, position);
	}

	@Override
	public void onCreate2(SQLiteDatabase database) {
		// _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. toContentValues
		// never supplies it, so SQLite assigns it on insert.
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("_id", "INTEGER PRIMARY KEY");
		columns.put("svr_id", "LONG");
		columns.put("uid", "TEXT");
		columns.put("md5", "TEXT");
		columns.put("create_time", "LONG");
		columns.put("download_url", "TEXT");
		columns.put("status", "INT");
		columns.put("local_path", "TEXT");
		columns.put("file_key", "TEXT");
		columns.put("hash", "TEXT");
		columns.put("user_uid", "LONG");
		columns.put("file_size", "TEXT");
		columns.put("water_mark_url", "TEXT");
		columns.put("water_mark_info", "TEXT");
		columns.put("width", "INT");
		columns.put("height", "INT");
		columns.put("mode_type", "INT");
		columns.put("task_type", "INT");
		columns.put("sound_duration_seconds", "INT");
		createTable(database, columns);
	}

	@Override
	public void onUpgrade2(SQLiteDatabase database, int oldVerion, int newVersion) {
		// Any upgrade from below 6 to 6 or later creates the table; other upgrades leave it
		// untouched.
		if (oldVerion < 6 && newVersion >= 6) {
			onCreate2(database);
		}
	}

	@Override
	public boolean insert(MediaTask model) {
		return insertTask(model);
	}

	protected MediaTask fromCursor(Cursor cursor, int position) {
		MediaTask model = new MediaTask();
		// The column mapping does not follow names one to one: svr_id feeds taskId, download_url
		// feeds path and user_uid feeds uploadedSize. These match the pairs written in
		// toContentValues.
		model.setTaskId(cursor.getLong(cursor.getColumnIndex("svr_id")));
		model.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
		model.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
		model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		model.setPath(cursor.getString(cursor.getColumnIndex("download_url")));
		model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
		model.setFileKey(cursor.getString(cursor.getColumnIndex("file_key")));
		model.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
		model.setHash(cursor.getString(cursor.getColumnIndex("hash")));
		model.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
		model.setUploadedSize(cursor.getLong(cursor.getColumnIndex("user_uid")));
		model.setWaterMarkPath(cursor.getString(cursor.getColumnIndex("water_mark_url")));
		model.setWaterMarkInfo(cursor.getString(cursor.getColumnIndex("water_mark_info")));
		model.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		model.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
		model.setModeType(cursor.getInt(cursor.getColumnIndex("mode_type")));
		model.setTaskType(cursor.getInt(cursor.getColumnIndex("task_type")));
		model.setDurationSeconds(cursor.getInt(cursor.getColumnIndex("sound_duration_seconds")));
		return model;
	}

	protected ContentValues toContentValues(MediaTask model) {
		ContentValues values = new ContentValues();
		values.put("uid", model.getUid());
		values.put("md5", model.getMd5());
		values.put("svr_id", model.getTaskId());
		values.put("status", model.getStatus());
		values.put("create_time", model.getCreateTime());
		values.put("download_url", model.getPath());
		values.put("hash", model.getHash());
		values.put("file_size", model.getFileSize());
		values.put("file_key", model.getFileKey());
		values.put("user_uid", model.getUploadedSize());
		values.put("local_path", model.getLocalPath());
		values.put("water_mark_url", model.getWaterMarkPath());
		values.put("water_mark_info", model.getWaterMarkInfo());
		values.put("width", model.getWidth());
		values.put("height", model.getHeight());
		values.put("sound_duration_seconds", model.getDurationSeconds());
		values.put("mode_type", model.getModeType());
		values.put("task_type", model.getTaskType());
		return values;
	}

	/**
	 * Succeeds only when insert2 returns a positive row id; 0 or a negative value such as -1
	 * counts as failure.
	 */
	public boolean insertTask(MediaTask task) {
		long id = insert2(task);
		return id > 0;
	}

	@Override
	public List<MediaTask> findAll() {
		String sort = "create_time DESC";
		return queryWhere(sort, ALL_COLUMNS);
	}

	@Override
	public MediaTask findByUid(String uid) {
		String selection = "uid=?";
		String[] selectionArgs = new String[] { uid };
		return findFirst(ALL_COLUMNS, selection, selectionArgs);
	}

	@Override
	public boolean save(MediaTask model) {
		// Every mapped column is overwritten, including svr_id and status, so pass a fully
		// populated model rather than a partial one.
		ContentValues values = toContentValues(model);
		SQLiteDatabase db = getDatabase();
		String whereClause = "uid=?";
		String[] whereArgs = new String[] { toStringOrNull(model.getUid()) };
		int result = db.update(getTableName(), values, whereClause, whereArgs);
		// update returns the number of matched rows, so this is false both when no row has the uid
		// and when several do. For example, two rows sharing a uid are both rewritten, yet the
		// call returns false.
		return result == 1;
	}

	@Override
	public List<MediaTask> listByStatus(int uploading) {
		String selection = "status=?";
		String[] selectionArgs = new String[] { toStringOrNull(uploading) };
		String sort = "create_time DESC";
		return findAllOrdered(ALL_COLUMNS, selection, selectionArgs, sort);
	}

	@Override
	public void updateStatus(int fromStatus, int toStatus) {
		ContentValues values = new ContentValues();
		values.put("status", toStatus);
		SQLiteDatabase db = getDatabase();
		String whereClause = "status=?";
		String[] whereArgs = new String[] { toStringOrNull(fromStatus) };
		db.update(getTableName(), values, whereClause, whereArgs);
	}

	@Override
	public void deleteByUid(String uid) {
		SQLiteDatabase db = getDatabase();
		String whereClause = "uid=?";
		String[] whereArgs = new String[] { uid };
		db.delete(getTableName(), whereClause, whereArgs);
	}

	@Override
	public int countByStatus(int finish) {
		String selection = "status=?";
		String[] selectionArgs = new String[] { toStringOrNull(finish) };
		return countWhere(selection, selectionArgs);
	}
}

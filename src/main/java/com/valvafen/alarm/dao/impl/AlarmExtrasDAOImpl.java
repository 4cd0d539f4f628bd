/*
 * Stores an alarm's extras as one row per key in the "alarm_extra" table, linked to the alarm
 * table's _id by alarm_id. saveExtras expands an AlarmExtras map into rows, getExtras folds an
 * alarm's rows back into a map, and deleteExtras removes them all. The column map puts no
 * constraint on alarm_id or key, so saving the same map twice stores duplicate rows; updateAlarm
 * deletes before it saves again.
 */
package com.valvafen.alarm.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.db.base.BaseDAO;
import com.valvafen.alarm.model.AlarmExtra;
import com.valvafen.alarm.model.AlarmExtras;
import com.valvafen.alarm.dao.AlarmExtrasDAO;
import com.valvafen.alarm.dao.DaoConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闹钟附加属性数据操作接口实现
 */
public class AlarmExtrasDAOImpl extends BaseDAO implements AlarmExtrasDAO {

	@Override
	protected ContentValues toContentValues(Object item) {
		// The cast means a non-AlarmExtra item throws ClassCastException.
		return extraToValues((AlarmExtra) item);
	}

	@Override
	protected Object fromCursor(Cursor cursor, int index) {
		return cursorToExtra(cursor, index);
	}

	@Override
	public boolean saveItem(Object item) {
		return saveExtra((AlarmExtra) item);
	}

	public AlarmExtrasDAOImpl(Context context) {
		super("alarm_extra", DaoConfig.getDatabaseName(), context);
	}

	@Override
	public void onCreateTable(SQLiteDatabase sqlDB) {
		Map<String, String> columnMap = new HashMap<String, String>();
		columnMap.put("_id", "INTEGER PRIMARY KEY");
		columnMap.put("alarm_id", "LONG");
		columnMap.put("value", "TEXT");
		columnMap.put("key", "INT");
		createTable(sqlDB, columnMap);
	}

	/**
	 * Unlike cursorToAlarm, columns are read unguarded, so the projection must include alarm_id,
	 * value and key; _id is not read.
	 */
	protected AlarmExtra cursorToExtra(Cursor cursor, int count) {
		AlarmExtra extra = new AlarmExtra();
		extra.setAlarmId(cursor.getLong(cursor.getColumnIndex("alarm_id")));
		extra.setValue(cursor.getString(cursor.getColumnIndex("value")));
		extra.setKey(cursor.getInt(cursor.getColumnIndex("key")));
		return extra;
	}

	protected ContentValues extraToValues(AlarmExtra item) {
		ContentValues values = null;
		// A null item gives null values instead of an empty set.
		if (item == null) {
			values = null;
		} else {
			values = new ContentValues();
			values.put("alarm_id", item.getAlarmId());
			values.put("key", item.getKey());
			values.put("value", item.getValue());
		}
		return values;
	}

	public boolean saveExtra(AlarmExtra item) {
		return false;
	}

	@Override
	public boolean saveExtras(AlarmExtras extras) {
		if (extras == null) {
			return false;
		}
		HashMap<Integer, String> extraMap = extras.getExtraMap();
		Integer[] keySets = extraMap.keySet().toArray(new Integer[] {});
		for (Integer key : keySets) {
			String value = extraMap.get(key);
			AlarmExtra ext = new AlarmExtra();
			ext.setKey(Integer.valueOf(key).intValue());
			ext.setValue(value);
			ext.setAlarmId(extras.getAlarmId());
			insert(ext);
		}
		return true;
	}

	@Override
	public AlarmExtras getExtras(long alarmId) {
		// An alarm with no rows still gets a non-null, empty AlarmExtras carrying its id.
		AlarmExtras alarmExtras = new AlarmExtras();
		alarmExtras.setAlarmId(alarmId);
		List<AlarmExtra> extras = queryList(columns, "alarm_id=?", new String[] { asString(alarmId) }, null);
		for (AlarmExtra extra : extras) {
			alarmExtras.put(extra.getKey(), extra.getValue());
		}
		return alarmExtras;
	}

	@Override
	public void deleteExtras(long alarmId) {
		// Deleting for an id with no rows is a no-op.
		getDatabase().delete(getTableName(), "alarm_id=?", new String[] { asString(alarmId) });
	}

	@Override
	public List<AlarmExtra> getExtrasByKeyValue(AlarmExtra extra) {
		// Matches on both the key and the exact value string; the alarm id of the passed extra is
		// ignored.
		String[] selectionArgs = new String[] { asString(extra.getKey()), extra.getValue() };
		return queryList(columns, "key=? AND value=?", selectionArgs, null);
	}

}

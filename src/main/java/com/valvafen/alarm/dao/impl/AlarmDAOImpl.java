/*
 * Maps Alarm objects to and from rows of the "alarm" table and runs the scheduling queries over
 * them. Each alarm's extras live in a separate table, reached through an AlarmExtrasDAOImpl
 * created in the constructor. Writes go through alarmToValues, which turns booleans into 1/0 and
 * the cyclic list into a comma-joined string; reads go through cursorToAlarm, which reverses both
 * and loads the extras by row id. Insert, update and delete each touch the extras table only after
 * the alarm row change succeeds, so the alarm's _id is the link between the two tables.
 */
package com.valvafen.alarm.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.db.base.BaseDAO;
import com.pelvavan.tools.supermoney.util.TimeUtils;
import com.valvafen.alarm.dao.AlarmDAO;
import com.valvafen.alarm.model.Alarm;
import com.valvafen.alarm.model.AlarmExtra;
import com.valvafen.alarm.model.AlarmExtras;
import com.valvafen.alarm.util.AlarmUids;
import com.valvafen.alarm.dao.AlarmExtrasDAO;
import com.valvafen.alarm.dao.DaoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闹钟数据操作接口实现
 */
public class AlarmDAOImpl extends BaseDAO implements AlarmDAO {
	/**
	 * Integer form of the booleans stored in is_enabled and the is_allowed_* columns; the queries
	 * also reuse DISABLED (0) as the status value they match.
	 */
	private static final int ENABLED = 1, DISABLED = 0;
	/**
	 * DAO for the alarm_extra table, opened on the same DaoConfig database name; every read,
	 * insert, update and delete of an alarm also goes through it.
	 */
	private AlarmExtrasDAO extrasDAO;

	@Override
	protected ContentValues toContentValues(Object item) {
		// The cast means a non-Alarm item throws ClassCastException.
		return alarmToValues((Alarm) item);
	}

	@Override
	protected Object fromCursor(Cursor cursor, int index) {
		return cursorToAlarm(cursor, index);
	}

	@Override
	public boolean saveItem(Object item) {
		// Routes generic saves through addAlarm, so they also get a uid, a create_time stamp and
		// their extras written.
		return addAlarm((Alarm) item);
	}

	public AlarmDAOImpl(Context context) {
		super("alarm", DaoConfig.getDatabaseName(), context);
		extrasDAO = new AlarmExtrasDAOImpl(context);
	}

	@Override
	public void onCreateTable(SQLiteDatabase sqlDB) {
		Map<String, String> columnMap = new HashMap<String, String>();
		// An INTEGER PRIMARY KEY column makes SQLite assign _id on insert; addAlarm takes that
		// returned rowid as the alarm id.
		columnMap.put("_id", "INTEGER PRIMARY KEY");
		columnMap.put("uid", "TEXT");
		columnMap.put("remark", "TEXT");
		columnMap.put("title", "TEXT");
		columnMap.put("create_time", "LONG");
		columnMap.put("type", "INT");
		columnMap.put("start_time", "LONG");
		columnMap.put("cyclic_size", "INT");
		columnMap.put("cyclic_type", "INT");
		columnMap.put("cyclic_data", "TEXT");
		columnMap.put("next_time", "LONG");
		columnMap.put("is_enabled", "INT");
		columnMap.put("status", "INT");
		columnMap.put("from_alarm_uid", "TEXT");
		columnMap.put("on_time", "LONG");
		columnMap.put("is_allowed_delay_do", "INT");
		columnMap.put("is_allowed_early_do", "INT");
		createTable(sqlDB, columnMap);
	}

	/**
	 * Each column is read only if the cursor's projection holds it (getColumnIndex gives -1
	 * otherwise), so missing columns leave the Alarm's own defaults.
	 */
	protected Alarm cursorToAlarm(Cursor cursor, int count) {
		Alarm alarm = new Alarm();
		int index = -1;
		// 主键
		index = cursor.getColumnIndex("_id");
		if (index > -1) {
			alarm.setId(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("uid");
		if (index > -1) {
			alarm.setUid(cursor.getString(index));
		}
		// 附加属性
		AlarmExtras extras = extrasDAO.getExtras(alarm.getId());
		alarm.setExtras(extras);
		// 循环大小
		index = cursor.getColumnIndex("cyclic_size");
		if (index > -1) {
			alarm.setCyclicSize(cursor.getInt(index));
		}
		// 循环类型
		index = cursor.getColumnIndex("cyclic_type");
		if (index > -1) {
			alarm.setCyclicType(cursor.getInt(index));
		}
		// 循环数据
		index = cursor.getColumnIndex("cyclic_data");
		if (index > -1) {
			String cyclicDateData = cursor.getString(index);
			// A null column yields a null list rather than an empty one.
			List<Long> cyclicData = parseCyclicData(cyclicDateData);
			alarm.setCyclicData(cyclicData);
		}
		// 开始时间
		index = cursor.getColumnIndex("start_time");
		if (index > -1) {
			alarm.setStartTime(cursor.getLong(index));
		}
		// 下次提醒时间
		index = cursor.getColumnIndex("next_time");
		if (index > -1) {
			alarm.setNextTime(cursor.getLong(index));
		}
		// 创建时间
		index = cursor.getColumnIndex("create_time");
		if (index > -1) {
			alarm.setCreateTime(cursor.getLong(index));
		}
		// 是否启用
		index = cursor.getColumnIndex("is_enabled");
		if (index > -1) {
			// Any stored value other than 1 reads as false.
			alarm.setEnabled(cursor.getInt(index) == ENABLED ? true : false);
		}
		// 是否允许推迟执行
		index = cursor.getColumnIndex("is_allowed_delay_do");
		if (index > -1) {
			alarm.setAllowedDelayDo(cursor.getInt(index) == ENABLED);
		}
		// 是否允许提前执行
		index = cursor.getColumnIndex("is_allowed_early_do");
		if (index > -1) {
			alarm.setAllowedEarlyDo(cursor.getInt(index) == ENABLED);
		}
		// 标题
		index = cursor.getColumnIndex("title");
		if (index > -1) {
			alarm.setTitle(cursor.getString(index));
		}
		// 备注
		index = cursor.getColumnIndex("remark");
		if (index > -1) {
			alarm.setRemark(cursor.getString(index));
		}
		// 类型
		index = cursor.getColumnIndex("type");
		if (index > -1) {
			alarm.setType(cursor.getInt(index));
		}
		// 上次执行时间
		index = cursor.getColumnIndex("on_time");
		if (index > -1) {
			alarm.setOnTime(cursor.getLong(index));
		}
		// 状态
		index = cursor.getColumnIndex("status");
		if (index > -1) {
			alarm.setStatus(cursor.getInt(index));
		}
		// 来自于哪个闹钟
		index = cursor.getColumnIndex("from_alarm_uid");
		if (index > -1) {
			alarm.setFromAlarmUid(cursor.getString(index));
		}
		return alarm;
	}

	/**
	 * _id is not put, so updates rely on their "_id=?" clause to pick the row; extras are not part
	 * of this row and are written separately.
	 */
	protected ContentValues alarmToValues(Alarm item) {
		ContentValues values = new ContentValues();
		values.put("create_time", item.getCreateTime());
		values.put("cyclic_size", item.getCyclicSize());
		values.put("cyclic_type", item.getCyclicType());
		values.put("start_time", item.getStartTime());
		values.put("next_time", item.getNextTime());
		values.put("remark", item.getRemark());
		values.put("title", item.getTitle());
		values.put("type", item.getType());
		values.put("uid", item.getUid());
		values.put("create_time", item.getCreateTime());
		values.put("status", item.getStatus());
		values.put("on_time", item.getOnTime());
		values.put("is_enabled", item.isEnabled() ? ENABLED : DISABLED);
		values.put("is_allowed_early_do", item.isAllowedEarlyDo() ? ENABLED : DISABLED);
		values.put("is_allowed_delay_do", item.isAllowedDelayDo() ? ENABLED : DISABLED);
		// A null list stays null; [1, 3, 5] becomes "1,3,5".
		String cyclicDateData = joinCyclicData(item.getCyclicData());
		values.put("cyclic_data", cyclicDateData);
		String fromAlarmUid = item.getFromAlarmUid();
		// Only put when non-null, so an update with a null from-uid leaves the stored value as it
		// was instead of clearing it.
		if (fromAlarmUid != null) {
			values.put("from_alarm_uid", fromAlarmUid);
		}
		return values;
	}

	/**
	 * A null column gives a null list. For example, "1,3,5" gives [1, 3, 5]. An empty string
	 * gives an empty list.
	 */
	private List<Long> parseCyclicData(String cyclicDateData) {
		List<Long> result = null;
		if (cyclicDateData != null) {
			result = new ArrayList<Long>();
			// The length check skips empty pieces, e.g. "1,,3" gives [1, 3]; a non-numeric piece
			// makes Long.valueOf throw NumberFormatException.
			String[] split = cyclicDateData.split(",");
			for (String data : split) {
				if (data.length() > 0) {
					result.add(Long.valueOf(data));
				}
			}
		}
		return result;
	}

	/**
	 * Inverse of parseCyclicData: null stays null, an empty list gives "", and [1, 3, 5] gives
	 * "1,3,5".
	 */
	private String joinCyclicData(List<Long> data) {
		String result = null;
		if (data == null) {
			result = null;
		} else {
			StringBuilder builder = new StringBuilder();
			for (Long date : data) {
				// The comma goes before every element except the first, so there is no trailing
				// separator.
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(date);
			}
			result = builder.toString();
		}
		return result;
	}

	@Override
	public boolean addAlarm(Alarm item) {
		if (item != null) {
			// 无效的UID就给个新的
			if (!AlarmUids.isValid(item.getUid())) {
				item.setUid(AlarmUids.generate());
			}
			// 设置创建时间
			item.setCreateTime(System.currentTimeMillis());
			ContentValues values = alarmToValues(item);
			long id = getDatabase().insert(getTableName(), null, values);
			// SQLiteDatabase.insert returns -1 on error, so a positive id means the row exists;
			// the result of saveExtras is not checked, so true vouches only for the alarm row.
			if (id > 0) {
				item.setId(id);
				AlarmExtras extras = item.getExtras();
				if (extras != null) {
					// The extras need the alarm id as their link, which is only known after the
					// insert.
					extras.setAlarmId(item.getId());
					extrasDAO.saveExtras(item.getExtras());
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean updateAlarm(Alarm item) {
		ContentValues values = alarmToValues(item);
		int updateCount = getDatabase().update(getTableName(), values, "_id=?",
				new String[] { asString(item.getId()) });
		if (updateCount == 1) {
			extrasDAO.deleteExtras(item.getId());
			AlarmExtras extras = item.getExtras();
			if (extras != null) {
				extras.setAlarmId(item.getId());
				extrasDAO.saveExtras(extras);
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public List<Alarm> getAllAlarms() {
		// Uses the inherited columns projection; soonest next_time first.
		return super.queryAll("next_time ASC", columns);
	}

	@Override
	public Alarm getAlarmById(long id) {
		return (Alarm) queryOne(columns, "_id=?", new String[] { asString(id) });
	}

	@Override
	public Alarm getAlarmByUid(String uid) {
		// Returns before querying so no null is bound as the "uid=?" argument.
		if (uid == null) {
			return null;
		}
		return (Alarm) queryOne(columns, "uid=?", new String[] { uid });
	}

	@Override
	public Alarm getAlarmByType(int alarmType) {
		return (Alarm) queryOne(columns, "type=?", new String[] { asString(alarmType) });
	}

	@Override
	public Alarm getNextAlarm() {
		String selection = "next_time>? AND is_enabled=? AND status=?";
		String[] selectionArgs = new String[] { asString(System.currentTimeMillis()), asString(ENABLED),
				asString(DISABLED) };
		String orderBy = "next_time ASC";
		return (Alarm) queryFirst(columns, selection, selectionArgs, orderBy);
	}

	@Override
	public List<Alarm> getAlarmsAtTime(long time) {
		String[] selectionArgs = new String[] { asString(time), asString(ENABLED), asString(DISABLED) };
		String selection = "next_time=? AND is_enabled=? AND status=?";
		String sortOrder = "next_time DESC";
		return queryList(columns, selection, selectionArgs, sortOrder);
	}

	@Override
	public List<Alarm> getDueAlarms() {
		String[] selectionArgs = new String[] { asString(System.currentTimeMillis()), asString(ENABLED),
				asString(DISABLED) };
		String selection = "next_time<=? AND is_enabled=? AND status=?";
		String sortOrder = "next_time DESC";
		return queryList(columns, selection, selectionArgs, sortOrder);
	}

	@Override
	public boolean deleteAlarm(long id) {
		// Extras are deleted only when exactly one alarm row went, so an unknown id changes
		// nothing.
		boolean success = getDatabase().delete(getTableName(), "_id=?", new String[] { asString(id) }) == 1;
		if (success) {
			extrasDAO.deleteExtras(id);
		}
		return success;
	}

	@Override
	public boolean updateNextTime(long id, long nextTime) {
		ContentValues values = new ContentValues();
		values.put("next_time", nextTime);
		// Writes only next_time; the other columns and the extras stay as they are.
		getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(id) });
		return false;
	}

	@Override
	public List<Alarm> getTodayAlarms(boolean reduceConditions) {
		long[] timeRange = TimeUtils.getTodayRange();
		List<Alarm> todayAlarms = null;
		final String sql;
		if (reduceConditions) {
			sql = "next_time>? AND next_time<? AND is_enabled=? ";
		} else {
			sql = "next_time>? AND next_time<? AND is_enabled=? " + " AND status=0";
		}
		String selectionArgs[] = new String[] { asString(timeRange[0]), asString(timeRange[1]), asString(ENABLED) };
		todayAlarms = queryList(columns, sql, selectionArgs, "next_time ASC");
		return todayAlarms;
	}

	@Override
	public List<Alarm> getTodayAndUpcomingAlarms() {
		long[] timeRange = TimeUtils.getTodayRange();
		List<Alarm> executedAlarm = getTodayAlarms(true);
		List<Alarm> incomingAlarms = queryList(columns, "next_time>? AND is_enabled=? AND status=?",
				new String[] { asString(timeRange[1]), asString(ENABLED), asString(DISABLED) },
				"next_time ASC");
		List<Alarm> result = new ArrayList<Alarm>();
		result.addAll(executedAlarm);
		result.addAll(incomingAlarms);
		return result;
	}

	@Override
	public List<Alarm> getAlarmsByTypes(String fromAlarmUid, Integer... types) {
		if (types == null || types.length == 0) {
			return new ArrayList<Alarm>();
		}
		String selection = "(";
		int count = types.length;
		String[] selectionArgs = new String[fromAlarmUid != null ? count + 1 : count];
		selectionArgs[0] = fromAlarmUid;
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				selection += " OR ";
			}
			selection += "type=?";
			selectionArgs[i] = asString(types[i]);
		}
		selection += ")";
		if (fromAlarmUid != null) {
			selection += " AND from_alarm_uid=?";
			selectionArgs[count] = fromAlarmUid;
		}
		String sortOrder = "next_time ASC";
		return queryList(columns, selection, selectionArgs, sortOrder);
	}

	@Override
	public int countByStatus(int status) {
		String selection = "status=?";
		String[] selectionArgs = new String[] { asString(status) };
		return count(selection, selectionArgs);
	}

	@Override
	public int countByType(int type) {
		String selection = "type=?";
		String[] selectionArgs = new String[] { asString(type) };
		return count(selection, selectionArgs);
	}

	@Override
	public int countByTypeAndStatus(int type, int status) {
		String selection = "type=? AND status=?";
		String[] selectionArgs = new String[] { asString(type), asString(status) };
		return count(selection, selectionArgs);
	}

	@Override
	public List<Alarm> getAlarmsByExtra(AlarmExtra extra) {
		List<AlarmExtra> extras = extrasDAO.getExtrasByKeyValue(extra);
		List<Alarm> alarms = new ArrayList<Alarm>();
		if (extras != null) {
			for (AlarmExtra e : extras) {
				Alarm alarm = getAlarmById(e.getAlarmId());
				if (alarm != null) {
					alarms.add(alarm);
				}
			}
		}
		return alarms;
	}

	@Override
	public List<Alarm> getAlarmsByType(int type) {
		// Latest next_time first, unlike getAlarmsByTypes, which sorts ascending.
		return queryList(columns, "type=?", new String[] { asString(type) }, "next_time DESC");
	}

	@Override
	public void deleteAlarmsExceptTypes(Integer... types) {
		String selection = null;
		int size = types.length;
		String[] selectionArgs = new String[size];
		for (int i = 0; i < size; i++) {
			selection = (selection == null ? "" : (selection + " AND ")) + "type<>?";
			selectionArgs[i] = String.valueOf(types[i]);
		}
		List<Long> ids = new ArrayList<Long>();
		// Ids are collected before the delete because extras are keyed by alarm id and the rows
		// are gone afterwards; the same selection and args keep both steps on the same rows.
		Cursor cursor = getDatabase().query(getTableName(), new String[] { "_id" }, selection, selectionArgs,
				null, null, null);
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
		} finally {
			// In finally, so the cursor is closed even if reading throws.
			cursor.close();
		}
		getDatabase().delete(getTableName(), selection, selectionArgs);
		for (Long id : ids) {
			extrasDAO.deleteExtras(id);
		}
	}

}

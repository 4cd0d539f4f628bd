/*
 * Stores bill records in the SQLite table t_record through BaseDao, converting each BillRecord to
 * column values in recordToValues and back in cursorToRecord. Most queries build a WHERE clause
 * from SqlSelection pieces. The usual base is state<>2, to which an optional inclusive occur_time
 * range from DateUtils.getMonthRange may be added, followed by an OR list of user_uid placeholders
 * from buildUserFilter. Row lists go through BaseDao finders. Aggregates run raw GROUP BY queries
 * and read cursor columns by position into maps keyed by user, type or year-month. Inserts pass
 * through insert3, which assigns a uid first, and update matches rows by that uid.
 */
package com.valvafen.dao.impl;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.framework.database.SqlSelection;
import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.CategoryStat;
import com.valvafen.model.Reference;
import com.valvafen.model.User2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BillRecord DAO implement
 * 
 */
@SuppressLint("UseSparseArrays")
public class RecordDAOImpl extends BaseDao<BillRecord> implements RecordDAO {

	/**
	 * Binds this DAO to the t_record table and the shared DatabaseProvider instance used by every
	 * getDatabase() call below.
	 */
	public RecordDAOImpl(Context context) {
		super("t_record", DatabaseProvider.getInstance(), context);
	}

	@Override
	public void onCreate2(SQLiteDatabase db) {
		// The map is a HashMap, so the column order of the created table is unspecified. Every
		// read goes by column name or by an explicit column list, so the order does not matter.
		Map<String, String> clumnsMap = new HashMap<String, String>();
		clumnsMap.put("type", "INT");
		clumnsMap.put("uid", "TEXT");
		clumnsMap.put("name", "TEXT");
		clumnsMap.put("svr_id", "LONG");
		// An INTEGER PRIMARY KEY column is SQLite's alias for the rowid, which is the row id
		// insert3 copies into the record's local id.
		clumnsMap.put("id", "INTEGER PRIMARY KEY");
		clumnsMap.put("money", "FLOAT");
		clumnsMap.put("remark", "TEXT");
		clumnsMap.put("occur_time", "LONG");
		clumnsMap.put("update_time", "LONG");
		clumnsMap.put("create_time", "LONG");
		clumnsMap.put("category_uid", "TEXT");
		clumnsMap.put("user_uid", "LONG");
		clumnsMap.put("user_name", "TEXT");
		clumnsMap.put("state", "INT");
		clumnsMap.put("tag", "TEXT");
		clumnsMap.put("client_type", "INT");
		clumnsMap.put("data_type", "INT");
		clumnsMap.put("third_data_id", "TEXT");
		// user_role is part of the create map as well as the upgrade, so fresh and upgraded
		// databases end up with the same columns.
		clumnsMap.put("user_role", "INT");
		createTable(db, clumnsMap);
	}

	@Override
	public void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only databases coming from version 2 or lower get the user_role column. For example, an
		// upgrade from 2 to 3 adds it, while an upgrade from 3 to 4 skips this block.
		if (oldVersion <= 2) {
			Map<String, String> clumnsMap = new HashMap<String, String>();
			clumnsMap.put("user_role", "INT");
			addColumns(db, clumnsMap);
		}
	}

	/**
	 * BaseDao hook for writes; it shares recordToValues with update so that both paths store the
	 * same columns.
	 */
	@Override
	protected ContentValues toValues(BillRecord obj) {
		return recordToValues(obj);
	}

	/**
	 * BaseDao hook for reads; the finders used below (findFirst, findAllOrdered, findPage) produce
	 * records through this method.
	 */
	@Override
	protected BillRecord readRow(Cursor cursor, int offset) {
		return cursorToRecord(cursor, offset);
	}

	/**
	 * Routes the BaseDao insert through insert3, so every insert gets a uid and a local id.
	 */
	@Override
	public boolean insert(BillRecord obj) {
		return insert3(obj);
	}

	/**
	 * offset is ignored and each column is looked up by name, so the cursor must contain every
	 * column read here. findByDate supplies such a list explicitly.
	 */
	protected BillRecord cursorToRecord(Cursor cursor, int offset) {
		BillRecord record = new BillRecord();
		record.setLocalId(cursor.getLong(cursor.getColumnIndex("id")));
		record.setUid(cursor.getString(cursor.getColumnIndex("uid")));
		record.setName(cursor.getString(cursor.getColumnIndex("name")));
		record.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
		record.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
		record.setOccurTime(cursor.getLong(cursor.getColumnIndex("occur_time")));
		record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
		record.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
		// The category_uid column is carried in the record's memo field, both here and in
		// recordToValues.
		record.setMemo(cursor.getString(cursor.getColumnIndex("category_uid")));
		record.setType(cursor.getInt(cursor.getColumnIndex("type")));
		record.setState(cursor.getInt(cursor.getColumnIndex("state")));

		// A User2 is built for every row, so getUser() on a record loaded here is never null.
		User2 user = new User2();
		user.setRole(cursor.getInt(cursor.getColumnIndex("user_role")));
		user.setDecodeName(cursor.getString(cursor.getColumnIndex("user_name")));
		user.setUserId(cursor.getLong(cursor.getColumnIndex("user_uid")));
		record.setUser(user);
		record.setTag(cursor.getString(cursor.getColumnIndex("tag")));
		record.setServerId(cursor.getLong(cursor.getColumnIndex("svr_id")));
		record.setDataType(cursor.getInt(cursor.getColumnIndex("data_type")));
		record.setThirdDataId(cursor.getString(cursor.getColumnIndex("third_data_id")));
		record.setClientType(cursor.getInt(cursor.getColumnIndex("client_type")));
		return record;
	}

	/**
	 * id is never put into the values, so the primary key is left to SQLite on insert and stays
	 * unchanged on update.
	 */
	protected ContentValues recordToValues(BillRecord record) {
		ContentValues values = new ContentValues();
		values.put("uid", record.getUid());
		values.put("name", record.getName());
		values.put("money", record.getMoney());
		values.put("create_time", record.getCreateTime());
		values.put("occur_time", record.getOccurTime());
		values.put("update_time", record.getUpdateTime());
		values.put("category_uid", record.getMemo());
		values.put("type", record.getType());
		values.put("state", record.getState());
		values.put("svr_id", record.getServerId());
		values.put("data_type", record.getDataType());
		values.put("third_data_id", record.getThirdDataId());
		// an unset client type (0) is stored as 1
		if (record.getClientType() == 0) {
			// The default is written back into the record object, so after any insert or update
			// the caller's record also reads 1.
			record.setClientType(1);
		}
		values.put("client_type", record.getClientType());
		values.put("tag", record.getTag());
		values.put("remark", record.getRemark());
		User2 user = record.getUser();
		// Without a user, the three user columns are omitted. An insert then leaves them NULL, and
		// an update leaves their stored values untouched.
		if (user != null) {
			long user_uid = user.getUserId();
			String user_name = user.getDecodeName();
			int user_role = user.getRole();
			values.put("user_uid", user_uid);
			values.put("user_name", user_name);
			values.put("user_role", user_role);
		}
		return values;
	}

	@Override
	public List<BillRecord> listAll() {
		return queryWhere("occur_time DESC", ALL_COLUMNS);
	}

	@Override
	public boolean update(BillRecord record) {
		String uid = record.getUid();
		ContentValues values = recordToValues(record);
		int count = getDatabase().update(getTableName(), values, "uid=?", new String[] { toStringOrNull(uid) });
		return count == 1;
	}

	/**
	 * When insert2 returns a positive row id, that id becomes the record's local id. On any other
	 * result the record keeps its old local id, but a freshly generated uid stays set on it.
	 */
	public boolean insert3(BillRecord record) {

		// 自动生成唯一ID
		if (!StringUtils.isNotEmpty(record.getUid())) {
			// This runs only when the uid is null or empty, so a uid supplied by the caller is
			// kept and must be unique for update and findById to hit a single row.
			record.setUid(CommonUtils.generateUuid());
		}
		boolean isSuccess = false;
		long rowId = insert2(record);
		if (rowId > 0) {
			isSuccess = true;
			record.setLocalId(rowId);
		}
		return isSuccess;
	}

	/**
	 * Matches rows not in state 2 whose update_time is at or after lastSyncTime. The bound is
	 * inclusive, so with lastSyncTime 1000 a row updated at exactly 1000 is returned again.
	 */
	private SqlSelection buildUpdatedSinceFilter(long lastSyncTime, long[] userIds) {
		List<String> argsList2 = new ArrayList<String>();
		argsList2.add(toStringOrNull(2));
		argsList2.add(toStringOrNull(lastSyncTime));
		SqlSelection selection2 = new SqlSelection("state<>? AND update_time>=? ", argsList2);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		return selection2;
	}

	@Override
	public List<BillRecord> listSince(long lastSyncTime, long[] userIds) {
		// The guard returns before buildUserFilter, which reads userIds.length and therefore
		// cannot take a null array.
		if (userIds == null || userIds.length == 0) {
			return new ArrayList<BillRecord>();
		} else {
			SqlSelection selection2 = buildUpdatedSinceFilter(lastSyncTime, userIds);
			// Newest occurrence comes first, and rows with the same occur_time are ordered by
			// creation time, newest first.
			return findAllOrdered(ALL_COLUMNS, selection2.getClause(), selection2.toArgsArray(), "occur_time DESC,create_time DESC");
		}
	}

	@Override
	public int countSince(long lastSyncTime, long[] userIds) {
		// Same guard as listSince: no users means zero without a query.
		if (userIds == null || userIds.length == 0) {
			return 0;
		} else {
			SqlSelection selection2 = buildUpdatedSinceFilter(lastSyncTime, userIds);
			return countWhere(selection2.getClause(), selection2.toArgsArray());
		}
	}

	@Override
	public List<BillRecord> listByDate(int cycle, int value, int type, long[] userIds) {
		// A cycle or value of -1 drops the date range, so listByDate(-1, 5, type, ids) returns
		// every non-deleted record of that type for those users.
		String selection = "type=? AND state<>?";
		List<String> argsList = new ArrayList<String>();
		argsList.add(toStringOrNull(type));
		argsList.add(toStringOrNull(2));
		if (cycle != -1 && value != -1) {
			long[] monthRanage = DateUtils.getMonthRange(cycle, value);
			selection += " AND occur_time>=? AND occur_time<=? ";
			argsList.add(toStringOrNull(monthRanage[0]));
			argsList.add(toStringOrNull(monthRanage[1]));
		}
		SqlSelection selection2 = new SqlSelection(selection, argsList);
		final SqlSelection userFilter = buildUserFilter(userIds);
		selection2.and(userFilter);
		return findAllOrdered(ALL_COLUMNS, selection2.getClause(), selection2.toArgsArray(), "occur_time DESC,create_time DESC");
	}

	@Override
	public List<BillRecord> listByMonth(int cycle, int value, long[] userIds) {
		// Unlike listByDate, this method has no -1 shortcut; the month range is always applied.
		long[] monthRanage = DateUtils.getMonthRange(cycle, value);
		List<String> argsList2 = new ArrayList<String>();
		argsList2.add(toStringOrNull(2));
		argsList2.add(toStringOrNull(monthRanage[0]));
		argsList2.add(toStringOrNull(monthRanage[1]));
		SqlSelection selection2 = new SqlSelection("state<>? AND occur_time>=? AND occur_time<=? ", argsList2);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		return findAllOrdered(ALL_COLUMNS, selection2.getClause(), selection2.toArgsArray(), "occur_time DESC,create_time DESC");
	}

	@Override
	public List<BillRecord> listBetween(long startTime, long endTime, long[] userIds) {
		List<String> argsList2 = new ArrayList<String>();
		argsList2.add(toStringOrNull(2));
		argsList2.add(toStringOrNull(startTime));
		argsList2.add(toStringOrNull(endTime));
		// Both bounds are inclusive, so records exactly at startTime or at endTime are included.
		SqlSelection selection2 = new SqlSelection("state<>? AND occur_time>=? AND occur_time<=? ", argsList2);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		return findAllOrdered(ALL_COLUMNS, selection2.getClause(), selection2.toArgsArray(), "occur_time DESC,create_time DESC");
	}

	@Override
	public List<BillRecord> listPage(int pageSize, int pageIndex) {
		// Here state 0 is excluded rather than state 2, and no user filter is applied. pageSize
		// and pageIndex are handed to BaseDao.findPage unchanged.
		return findPage(ALL_COLUMNS, "state<>?", new String[] { toStringOrNull(0) }, "occur_time DESC", pageSize, pageIndex);
	}

	@Override
	public BillRecord findById(String entryUid) {
		// Looks a record up by its string uid, not by its local id. entryUid is passed as the
		// argument directly.
		return findFirst(ALL_COLUMNS, "uid=?", new String[] { entryUid });
	}

	/**
	 * Arguments are appended in the same order their placeholders join the clause. For example,
	 * type 1, cycle -1 and name "Food" give "state<>? AND type=? AND name=?" with arguments 2, 1
	 * and "Food", then the user filter.
	 */
	private SqlSelection buildTypeNameFilter(int type, int cycle, int value, String name, long[] userIds) {
		String selection = "state<>? AND type=?";
		List<String> argsList = new ArrayList<String>();
		argsList.add(toStringOrNull(2));
		argsList.add(toStringOrNull(type));
		if (cycle != -1 && value != -1) {
			long[] monthRanage = DateUtils.getMonthRange(cycle, value);
			argsList.add(toStringOrNull(monthRanage[0]));
			argsList.add(toStringOrNull(monthRanage[1]));
			selection += " AND occur_time>=? AND occur_time<=?";
		}

		if (name != null) {
			selection += " AND name=?";
			argsList.add(name);
		}
		SqlSelection sqlSelection = new SqlSelection(selection, argsList);
		SqlSelection userSqlSelection = buildUserFilter(userIds);
		sqlSelection.and(userSqlSelection);
		return sqlSelection;
	}

	@Override
	public Map<Long, Double> sumByUser(int type, int cycle, int value, String name, long[] userIds) {
		Map<Long, Double> infos = new HashMap<Long, Double>();
		SqlSelection sqlSelection = buildTypeNameFilter(type, cycle, value, name, userIds);
		String[] columns = { "SUM(money)", "user_uid" };
		Cursor c = getDatabase().query(getTableName(), columns, sqlSelection.getClause(), sqlSelection.toArgsArray(), "user_uid", null, null);
		try {
			if (c.moveToFirst()) {
				do {
					double money = c.getDouble(0);
					long t = c.getLong(1);
					infos.put(t, money);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return infos;
	}

	@Override
	public Map<Long, Double> sumAllByUser(int type, long[] userIds) {
		// This method builds its own parenthesised OR list inline. For ids {5, 7} the clause
		// becomes "state<>? AND type=? AND (user_uid=? OR user_uid=?)" with arguments 2, type, 5
		// and 7. An empty array adds no user condition, so the sums cover every user.
		int len = userIds.length;
		Map<Long, Double> infos = new HashMap<Long, Double>();
		String sqlClause = "state<>? AND type=?";
		String[] args = new String[2 + userIds.length];
		args[0] = toStringOrNull(2);
		args[1] = toStringOrNull(type);
		for (int i = 0; i < len; i++) {
			if (i == 0) {
				sqlClause += " AND (";
			} else {
				sqlClause += " OR ";
			}
			args[2 + i] = toStringOrNull(userIds[i]);
			sqlClause += "user_uid=?";
			if (i == len - 1) {
				sqlClause += ")";
			}
		}
		String[] columns = { "SUM(money)", "user_uid" };
		Cursor c = getDatabase().query(getTableName(), columns, sqlClause, args, "user_uid", null, null);
		try {
			if (c.moveToFirst()) {
				do {
					double money = c.getDouble(0);
					long t = c.getLong(1);
					infos.put(t, money);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return infos;
	}

	@Override
	public Map<Long, Integer> countByUser(int cycle, int value) {
		Map<Long, Integer> infos = new HashMap<Long, Integer>();
		long[] monthRanage = DateUtils.getMonthRange(cycle, value);
		String selection = "state<>?  AND occur_time>=? AND occur_time<=?";
		String[] args = new String[] { toStringOrNull(2), toStringOrNull(monthRanage[0]), toStringOrNull(monthRanage[1]) };
		// COUNT(money) counts the rows in the month whose money is not NULL, grouped per user. No
		// user filter is applied, so every user with rows in the month appears.
		String[] columns = { "COUNT(money)", "user_uid" };
		Cursor c = getDatabase().query(getTableName(), columns, selection, args, "user_uid", null, null);
		try {
			if (c.moveToFirst()) {
				do {
					int count = c.getInt(0);
					long t = c.getLong(1);
					infos.put(t, count);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return infos;
	}

	// 得到各类型记录的总额
	@Override
	public Map<Integer, Double> sumByType(long[] userIds) {
		// User ids are written into the clause as literals instead of placeholders, so args holds
		// only the state value. For ids {5, 7} the clause becomes "state<>?  AND (user_uid=5 OR
		// user_uid=7)". An empty array leaves just "state<>? ".
		Map<Integer, Double> infos = new HashMap<Integer, Double>();
		String sqlClause = "state<>? ";
		String keyForUserUids = null;
		for (long userId : userIds) {
			if (keyForUserUids == null) {
				keyForUserUids = " AND (";
			} else {
				keyForUserUids += " OR ";
			}
			keyForUserUids += "user_uid=" + userId;
		}

		if (keyForUserUids != null) {
			keyForUserUids += ")";
			sqlClause = "state<>? " + keyForUserUids;
		}

		String[] args = new String[] { toStringOrNull(2) };
		String[] columns = { "SUM(money)", "type" };
		Cursor c = getDatabase().query(getTableName(), columns, sqlClause, args, "type", null, null);
		try {
			if (c.moveToFirst()) {
				do {
					double money = c.getDouble(0);
					int type = c.getInt(1);
					// Each type's total is passed through MoneyFormat.round before it is stored,
					// unlike the raw sums from sumByUser.
					infos.put(type, MoneyFormat.round(money));
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return infos;
	}

	@Override
	public void updateStatus(long id, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Targets one row by its local id; the number of changed rows is discarded.
		getDatabase().update(getTableName(), values, "id=?", new String[] { toStringOrNull(id) });
	}

	@Override
	public void resetSyncState(int state) {
		// Deletes, rather than updates, every row whose state equals the argument.
		getDatabase().delete(getTableName(), "state=?", new String[] { toStringOrNull(state) });
	}

	@Override
	public void deleteById(long id) {
		// Removes the row by its local id; deleteByUid below removes rows by uid instead.
		getDatabase().delete(getTableName(), "id=?", new String[] { toStringOrNull(id) });
	}

	@Override
	public void deleteByUid(String uid) {
		getDatabase().delete(getTableName(), "uid=?", new String[] { toStringOrNull(uid) });
	}

	@Override
	public int count3() {
		// Counts rows whose state is not 0, across all users. Most other counts exclude state 2
		// and apply a user filter.
		return countWhere("state<>?", new String[] { toStringOrNull(0) });
	}

	@Override
	public int countByDate(int cycle, int value, int type, long[] userIds) {
		// The month range is always applied here, while a type of -1 means rows of any type are
		// counted.
		long[] range = DateUtils.getMonthRange(cycle, value);
		String selection = "state<>? AND occur_time>=? AND occur_time<=?";
		List<String> argList = new ArrayList<String>();
		argList.add(toStringOrNull(2));
		argList.add(toStringOrNull(range[0]));
		argList.add(toStringOrNull(range[1]));
		if (type != -1) {
			selection += " AND type=?";
			argList.add(toStringOrNull(type));
		}
		SqlSelection selection2 = new SqlSelection(selection, argList);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		return countWhere(selection2.getClause(), selection2.toArgsArray());
	}

	@Override
	public int count(long[] userIds) {
		List<String> argList = new ArrayList<String>();
		argList.add(toStringOrNull(2));
		SqlSelection selection2 = new SqlSelection("state<>?", argList);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		// Counts the non-deleted rows owned by the given users, with no date or type limit.
		return countWhere(selection2.getClause(), selection2.toArgsArray());
	}

	@Override
	public void deleteByCategory(long userId) {
		// Deletes every row whose user_uid differs from userId, leaving only that user's records.
		getDatabase().delete(getTableName(), "user_uid<>?", new String[] { toStringOrNull(userId) });
	}

	/**
	 * Adds up all values of the map and returns 0 for an empty map.
	 */
	private double sumValues(Map<Long, Double> daySums) {
		Object[] keys = daySums.keySet().toArray();
		double sum = 0;
		for (Object key : keys) {
			sum += daySums.get(key);
		}
		return sum;
	}

	@Override
	public List<Budget> listBudgets(int cycle, int yos, int type, long[] userIds) {
		// The overall total comes from sumByUser with no name filter. When cycle and yos are not
		// -1, it covers the same rows as the grouped query below, so the spent percentages add up
		// to about 100.
		Map<Long, Double> daySums = sumByUser(type, cycle, yos, null, userIds);
		double sum = sumValues(daySums);
		long[] monthRanage = DateUtils.getMonthRange(cycle, yos);
		List<String> argsList = new ArrayList<String>();
		argsList.add(toStringOrNull(monthRanage[0]));
		argsList.add(toStringOrNull(monthRanage[1]));
		argsList.add(toStringOrNull(type));
		argsList.add(toStringOrNull(2));
		SqlSelection selection = new SqlSelection("occur_time>=? AND occur_time<=? AND type=? AND state<>?", argsList);
		SqlSelection filterSelection = buildUserFilter(userIds);
		selection.and(filterSelection);
		// The second string expands into two result columns, so the cursor holds name at 0, the
		// summed money at 1 and the row count at 2. ORDER BY money refers to the alias, which
		// sorts the groups by their sum, largest first.
		String[] columns = { "name", "SUM(money) as money, COUNT(id)" };
		Cursor c = getDatabase().query(getTableName(), columns, selection.getClause(), selection.toArgsArray(), "name", null, "money DESC");
		List<Budget> result = new ArrayList<Budget>();
		try {
		if (c.moveToFirst()) {
			do {
				Budget stat = new Budget();
				// Values are placed into Budget fields by position: ratio receives the overall
				// total, year the row count, limit the group's sum, and period, priority and
				// sortOrder the type, cycle and yos. spent is the group's share in percent; for
				// example, a sum of 30 out of a total of 120 gives 30*100/120 = 25.
				stat.setRatio(sum);
				stat.setYear(c.getInt(2));
				stat.setLimit(c.getDouble(1));
				stat.setName(c.getString(0));
				stat.setPeriod(type);
				stat.setPriority(cycle);
				stat.setSortOrder(yos);
				stat.setSpent(MoneyFormat.round(stat.getLimit() * 100 / sum));
				result.add(stat);
			} while (c.moveToNext());
		}
		} finally {
			c.close();
		}
		return result;
	}

	@Override
	public void updateUserName(long userId, String userName) {
		ContentValues values = new ContentValues();
		values.put("user_name", userName);
		getDatabase().update(getTableName(), values, "user_uid=?", new String[] { toStringOrNull(userId) });
	}

	@Override
	public List<Reference> listAllReferences(long[] userIds) {
		List<Reference> userInfos = new ArrayList<Reference>();
		List<String> argList = new ArrayList<String>();
		argList.add(toStringOrNull(2));
		SqlSelection selection2 = new SqlSelection("state<>? ", argList);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		String[] columns = { "COUNT(id) as cnt", "user_uid", "user_name" };
		Cursor c = getDatabase().query(getTableName(), columns, selection2.getClause(), selection2.toArgsArray(), "user_uid", null, "cnt DESC");
		try {
			if (c.moveToFirst()) {
				do {
					Reference userInfo = new Reference();
					userInfo.setIndex(c.getInt(0));
					userInfo.setKey(c.getLong(1));
					userInfo.setName(c.getString(2));
					userInfos.add(userInfo);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return userInfos;
	}

	/**
	 * Joins one "user_uid=?" per id with OR and keeps the arguments in the same order. For
	 * example, {5, 7} gives "user_uid=? OR user_uid=?" with arguments 5 and 7, and an empty array
	 * gives an empty clause with no arguments. No parentheses are added here; because AND binds
	 * tighter than OR, the grouping depends on how SqlSelection combines the pieces.
	 */
	private SqlSelection buildUserFilter(long[] userIds) {
		List<String> argsList = new ArrayList<String>();
		String selection = "";
		for (int i = 0; i < userIds.length; i++) {
			if (i > 0) {
				selection += " OR ";
			}
			selection += "user_uid=?";
			argsList.add(toStringOrNull(userIds[i]));
		}
		SqlSelection selection2 = new SqlSelection(selection, argsList);
		return selection2;
	}

	@Override
	public List<Reference> listReferences(int cycle, int value, long[] userIds) {
		long[] range = DateUtils.getMonthRange(cycle, value);
		List<Reference> userInfos = new ArrayList<Reference>();
		List<String> argList = new ArrayList<String>();
		argList.add(toStringOrNull(2));
		argList.add(toStringOrNull(range[0]));
		argList.add(toStringOrNull(range[1]));

		final SqlSelection userFilter = buildUserFilter(userIds);

		SqlSelection selection2 = new SqlSelection("state<>? AND occur_time>=? AND occur_time<=?", argList);
		// This is the month-limited form of listAllReferences. The user filter is joined through
		// appendWith with "AND" rather than through and().
		selection2.appendWith(userFilter, "AND");

		String[] columns = { "COUNT(id) as cnt", "user_uid", "user_name" };
		Cursor c = getDatabase().query(getTableName(), columns, selection2.getClause(), selection2.toArgsArray(), "user_uid", null, "cnt DESC");
		try {
			if (c != null && c.moveToFirst()) {
				do {
					Reference userInfo = new Reference();
					userInfo.setIndex(c.getInt(0));
					userInfo.setKey(c.getLong(1));
					userInfo.setName(c.getString(2));
					userInfos.add(userInfo);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return userInfos;
	}

	@Override
	public long[] getTimeRange(long[] userIds) {
		List<String> argList = new ArrayList<String>();
		argList.add(toStringOrNull(2));
		SqlSelection selection2 = new SqlSelection("state<>?", argList);
		final SqlSelection userFilter = buildUserFilter(userIds);
		selection2.and(userFilter);
		String[] columns = { "MIN(occur_time)", "MAX(occur_time)" };
		// An aggregate query without GROUP BY returns one row even when nothing matches, with NULL
		// values. The fallback of {-1, -1} is therefore reached only when the cursor is null or
		// has no row.
		Cursor c = getDatabase().query(getTableName(), columns, selection2.getClause(), selection2.toArgsArray(), null, null, null);
		try {
			if (c != null && c.moveToNext()) {
				return new long[] { c.getLong(0), c.getLong(1) };
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return new long[] { -1, -1 };
	}

	@Override
	public BillRecord findByThirdData(String thirdDataId, int dataType) {
		// A dataType of 0 or a null thirdDataId returns null without running any query.
		if (dataType == 0 || thirdDataId == null) {
			return null;
		}
		return findFirst(ALL_COLUMNS, "data_type=? AND third_data_id=?", new String[] { toStringOrNull(dataType), thirdDataId });
	}

	@Override
	public void deleteByType(int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Passing null as the WHERE clause sets the given state on every row of the table; no rows
		// are deleted.
		getDatabase().update(getTableName(), values, null, null);

	}

	@Override
	public void updateUserName(long oldUid, long newUid, String chinese) {
		ContentValues values = new ContentValues();
		values.put("user_uid", newUid);
		values.put("user_name", chinese);
		// Moves all rows from oldUid to newUid and writes the new display name on them in the same
		// update.
		getDatabase().update(getTableName(), values, "user_uid=?", new String[] { toStringOrNull(oldUid) });
	}

	@Override
	public List<BillRecord> listByBudget(String name, int type, int cycle, int value, long[] userIds) {
		// Uses the same filter as sumByUser, so with identical arguments these are exactly the
		// records whose amounts that method sums.
		SqlSelection sqlSelection = buildTypeNameFilter(type, cycle, value, name, userIds);
		return findAllOrdered(ALL_COLUMNS, sqlSelection.getClause(), sqlSelection.toArgsArray(), "occur_time DESC");
	}

	@Override
	public List<BillRecord> listByUser(long userId, int cycle, int value) {
		long[] range = DateUtils.getMonthRange(cycle, value);
		String selection = "user_uid=? AND occur_time>=? AND occur_time<=? AND state<>?";
		String[] args = new String[] { toStringOrNull(userId), toStringOrNull(range[0]), toStringOrNull(range[1]), toStringOrNull(2) };
		return findAllOrdered(ALL_COLUMNS, selection, args, "occur_time DESC");
	}
	
	@Override
	public BillRecord findByDate(int type, int cycle, int value, long[] userIds){
		long[] range = DateUtils.getMonthRange(cycle, value);
		List<String> argsList = new ArrayList<String>();
		argsList.add(toStringOrNull(2));
		argsList.add(toStringOrNull(range[0]));
		argsList.add(toStringOrNull(range[1]));
		argsList.add(toStringOrNull(type));
		
		SqlSelection selection = new SqlSelection("state<>? AND occur_time>=? AND occur_time<=? AND type=?", argsList);
		SqlSelection userSelection = buildUserFilter(userIds);
		selection.and(userSelection);
		
		// With a single MAX aggregate, SQLite takes the bare columns from the row holding the
		// maximum. The query therefore yields the largest-amount record for the type in the month,
		// with every column cursorToRecord reads.
		return findFirst(new String[]{"MAX(money)", "id", "category_uid", "create_time",
					"id", "data_type","third_data_id","name","occur_time",
					"remark","state","svr_id","tag","type","uid","money","update_time","user_name","user_uid","user_role","client_type"},
				selection.getClause(), selection.toArgsArray());
	}

	/**
	 * Matches the non-deleted rows whose tag column equals the tag argument exactly, for the given
	 * users.
	 */
	private SqlSelection buildTagFilter(String tag, long[] userIds) {
		List<String> argsList2 = new ArrayList<String>();
		argsList2.add(toStringOrNull(2));
		argsList2.add(tag);
		SqlSelection selection2 = new SqlSelection("state<>? AND tag=?", argsList2);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		return selection2;
	}

	@Override
	public int countByName(String tag, long[] userIds) {
		SqlSelection selection2 = buildTagFilter(tag, userIds);
		return countWhere(selection2.getClause(), selection2.toArgsArray());
	}

	@Override
	public int countByTypeAndName(int type, String name, long[] userIds) {
		List<String> argsList = new ArrayList<String>();
		// No state condition is applied, so rows in state 2 are counted too.
		argsList.add(toStringOrNull(name));
		argsList.add(toStringOrNull(type));
		SqlSelection selection2 = new SqlSelection("name=? AND type=?", argsList);
		SqlSelection filterSelection = buildUserFilter(userIds);
		selection2.and(filterSelection);
		return countWhere(selection2.getClause(), selection2.toArgsArray());
	}

	@Override
	public List<BillRecord> listByName(String tag, long[] userIds) {
		SqlSelection labelQuery = buildTagFilter(tag, userIds);
		return findAllOrdered(ALL_COLUMNS, labelQuery.getClause(), labelQuery.toArgsArray(), "occur_time DESC,create_time DESC");

	}

	@Override
	public List<BillRecord> search(String keyword, long[] userIds) {
		// Wrapping the keyword in % gives a substring match. A % or _ inside the keyword acts as a
		// wildcard, and a null keyword becomes the text "%null%". money LIKE ? compares the
		// number's text form, and SQLite's LIKE ignores case for ASCII letters.
		String likeKw = "%" + keyword + "%";
		List<String> argsList2 = new ArrayList<String>();
		argsList2.add(likeKw);
		argsList2.add(likeKw);
		argsList2.add(likeKw);
		argsList2.add(likeKw);
		argsList2.add(toStringOrNull(2));
		SqlSelection selection2 = new SqlSelection("(name LIKE ? OR tag LIKE ? OR money LIKE ? OR remark LIKE ?) AND state<>?", argsList2);
		SqlSelection t = buildUserFilter(userIds);
		selection2.and(t);
		return findAllOrdered(ALL_COLUMNS, selection2.getClause(), selection2.toArgsArray(), "occur_time DESC,create_time DESC");
	}

	@Override
	public double sumTotal(int type, long[] userIds) {
		List<String> argsList = new ArrayList<String>();
		argsList.add(toStringOrNull(type));
		SqlSelection selection2 = new SqlSelection("type=?", argsList);
		final SqlSelection userFilter = buildUserFilter(userIds);
		selection2.and(userFilter);

		// occur_time is treated as milliseconds and divided down to seconds. 'unixepoch' without
		// 'localtime' puts the month boundaries in UTC.
		String[] columns = { "sum(money) as s ,strftime('%Y-%m',datetime(" + "occur_time" + " / 1000, 'unixepoch')) as ym" };
		Cursor c = getDatabase().query(getTableName(), columns, selection2.getClause(), selection2.toArgsArray(), "ym", null, "s DESC");
		try {
			if (c.moveToFirst()) {
				return c.getDouble(0);
			}
		} finally {
			c.close();
		}
		return 0;
	}

	@Override
	public Map<String, CategoryStat> statByCategory(int type, long[] userIds) {
		List<String> argsList = new ArrayList<String>();
		argsList.add(toStringOrNull(type));
		SqlSelection userFilter = new SqlSelection("type=?", argsList);
		final SqlSelection userSelection = buildUserFilter(userIds);
		userFilter.and(userSelection);

		String[] columns = { "sum(money) ,strftime('%Y-%m',datetime(" + "occur_time" + " / 1000, 'unixepoch')) as ym" };
		// result is a HashMap, so the ORDER BY has no effect on the order of the returned map.
		Cursor c = getDatabase().query(getTableName(), columns, userFilter.getClause(), userFilter.toArgsArray(), "ym", null, "occur_time DESC");
		Map<String, CategoryStat> result = new HashMap<String, CategoryStat>();
		try {
			if (c.moveToFirst()) {
				do {
					double money = c.getDouble(0);
					String ym = c.getString(1);
					CategoryStat stat = new CategoryStat();
					// The "yyyy-MM" key is split in two: typeId receives the month number and
					// count receives the year minus 1. For example, a year Y with month part 04
					// gives typeId 4 and count Y-1.
					String[] yearMonth = ym.split("-");
					stat.setAmount(money);
					stat.setTypeId(Integer.valueOf(yearMonth[1]));
					stat.setCount(Integer.valueOf(yearMonth[0]) - 1);
					result.put(ym, stat);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * Requires an exact match on both name and tag, with no state condition, so rows in any state
	 * match.
	 */
	private SqlSelection buildNameTagFilter(String name, String tag, long[] userIds) {
		List<String> argsList = new ArrayList<String>();
		argsList.add(name);
		argsList.add(tag);
		SqlSelection sqlSelection = new SqlSelection("name=? AND tag=?", argsList);
		final SqlSelection userSqlSelection = buildUserFilter(userIds);
		sqlSelection.and(userSqlSelection);
		return sqlSelection;
	}

	@Override
	public void save(String name, String tag, String nName, String nTag, long[] userIds) {
		SqlSelection selection = buildNameTagFilter(name, tag, userIds);
		ContentValues values = new ContentValues();
		values.put("name", nName);
		values.put("tag", nTag);
		// Every matched row gets the new name and tag, and its state is set to 1 in the same
		// update.
		values.put("state", 1);
		getDatabase().update(getTableName(), values, selection.getClause(), selection.toArgsArray());
	}

	@Override
	public int countMatching(String name, String tag, long[] userIds) {
		// A null or empty name or tag returns 0 without running a query.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(tag)) {
			return 0;
		}
		SqlSelection sqlSelection = buildNameTagFilter(name, tag, userIds);
		return countWhere(sqlSelection.getClause(), sqlSelection.toArgsArray());
	}

}

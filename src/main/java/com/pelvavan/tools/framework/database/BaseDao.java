/*
 * Base class for a data-access object bound to one SQLite table. Subclasses turn cursor rows into
 * objects with readRow and objects into ContentValues with toValues; the query helpers here run
 * the SQL, map each row through readRow and close the cursor. Every DAO of one database shares a
 * DbHelper kept per database name. On first open or a version change, that helper builds each
 * table class listed in the DbConfig through its Context constructor and calls onCreate2 or
 * onUpgrade2 on it. The DDL helpers build CREATE, ALTER and DROP statements from the table name
 * and maps of column names to types.
 */
package com.pelvavan.tools.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelvavan.tools.supermoney.util.DeviceEnv;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDao<T> implements TableSchema {


	/**
	 * 数据库读写
	 */
	private SQLiteDatabase database;
	/**
	 * Used in every query and DDL statement here, concatenated into SQL without quoting.
	 */
	private String tableName;
	// Prevent Context leaks.
	private Context context;
	/** 帮助类 */
	private DbHelper helper;

	/**
	 * @param tableName
	 *            表名
	 * @param config
	 * @param context
	 */
	public BaseDao(String tableName, DbConfig config, Context context) {
		this.tableName = tableName;
		// Only the application context is kept, and DbHelper receives that same context.
		this.context = context.getApplicationContext();
		// If a helper for this database name already exists it is reused, and this config is not
		// consulted again.
		this.helper = DbHelper.getInstance(this.context, config);
	}

	public void setDatabase(SQLiteDatabase database) {
		// An injected handle is used until it is closed; getDatabase then replaces it with the
		// helper's writable database.
		this.database = database;
	}

	public synchronized SQLiteDatabase getDatabase() {
		// Opens the writable database lazily and reopens it if the stored handle was closed; the
		// method is synchronized on this DAO.
		if (this.database == null || !this.database.isOpen()) {
			this.database = helper.getWritableDatabase();
		}
		return this.database;
	}

	/**
	 * 获取数据库文件的路径
	 */
	protected final String getReadableDatabasePath() {
		// Opening through the helper creates the file, and runs onCreate, if it is missing; the
		// file is then closed so PreloadedDao can overwrite it at this path.
		SQLiteDatabase db = helper.getReadableDatabase();
		db.close();
		return db.getPath();
	}

	/**
	 * 更新表数据
	 * 
	 * @param from
	 *            旧版本
	 * @param to
	 *            新版本
	 */
	@Override
	public void onUpgrade2(SQLiteDatabase db, int from, int to) {
		// Implements by subclass...
	}

	protected List<T> toList(Cursor cursors) {
		int length0 = cursors.getCount();
		return readList(cursors, length0);
	}

	/**
	 * Maps rows from the first onward until the cursor ends or limit rows are read, passing each
	 * row's 0-based index to readRow. The cursor is closed even if readRow throws. Example: 10
	 * rows with limit 3 give 3 objects.
	 */
	protected List<T> readList(Cursor cursors, int limit) {
		List<T> lists = new ArrayList<T>();
		int index = 0;
		cursors.moveToFirst();
		try {
			while (!cursors.isAfterLast() && index < limit) {
				lists.add(readRow(cursors, index));
				cursors.moveToNext();
				index++;
			}
		} finally {
			cursors.close();
		}

		return lists;
	}

	/**
	 * Receives each row object as readEach reads it.
	 */
	public interface RowCallback<T> {
		void accept(T out);
	}

	/**
	 * Like readList without a limit, but hands each row to the callback, if it is not null, before
	 * adding it to the returned list.
	 */
	protected List<T> readEach(Cursor cursors, RowCallback<T> callback) {
		List<T> lists = new ArrayList<T>();
		int index = 0;
		cursors.moveToFirst();
		try {
			while (!cursors.isAfterLast()) {
				T row = readRow(cursors, index);
				if (callback != null) {
					callback.accept(row);
				}
				lists.add(row);
				index++;
				cursors.moveToNext();
			}
		} finally {
			cursors.close();
		}

		return lists;
	}

	public List<T> queryWhere(String selection, String... columns) {
		return queryWith(getDatabase(), selection, columns);
	}

	public List<T> queryWith(SQLiteDatabase db, String selection,
			String... columns) {
		// selection goes into the orderBy position of query, with no where clause, so every row is
		// returned, sorted by it.
		Cursor c = db.query(tableName, columns, null, null, null, null,
				selection);
		return toList(c);
	}

	public List<T> queryPage(String selection, int page, int rows,
			String... columns) {
		// The limit string "page,rows" uses SQLite's offset,count form, so page is a row offset:
		// page 20 with rows 10 yields rows 21 to 30. selection again lands in the orderBy
		// position.
		Cursor c = getDatabase().query(this.tableName, columns, null, null,
				null, null, selection, page + "," + rows);
		return toList(c);
	}

	public void deleteAll() {
		// A null where clause deletes every row but keeps the table.
		getDatabase().delete(tableName, null, null);
	}

	protected String toStringOrNull(Object object) {
		String result = null;
		if (object != null) {
			result = object.toString();
		}
		return result;
	}

	protected void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	/**
	 * Runs the statements in list order; a null list is a no-op.
	 */
	protected void execAll(SQLiteDatabase db, List<String> sqls) {
		if (sqls != null) {
			for (String sql : sqls) {
				db.execSQL(sql);
			}
		}
	}

	protected static final String[] ALL_COLUMNS = { "*" };

	public List<T> findAll() {
		Cursor cursor = getDatabase().query(tableName, ALL_COLUMNS, null, null,
				null, null, null);
		return toList(cursor);
	}

	public int count2() {
		// An empty cursor gives 0, and the cursor is closed in every case.
		Cursor cursor = getDatabase().query(tableName, new String[] { "COUNT(*)" }, null, null,
				null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			} else {
				return 0;
			}
		} finally {
			cursor.close();
		}

	}

	/**
	 * Create tables
	 * 
	 * @param tableFields
	 *            Fields to be created
	 */
	protected void createTable(SQLiteDatabase db,
			Map<String, String> tableFields) {
		// Column order follows the map's key order. Example: with a table named t and keys id then
		// name, mapped to INTEGER PRIMARY KEY and TEXT, the statement is CREATE TABLE t(id INTEGER
		// PRIMARY KEY,name TEXT).
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE " + tableName + "(");
		Object[] names = tableFields.keySet().toArray();
		for (Object o : names) {
			String type = tableFields.get(o);
			sb.append(o + " " + type);
			// Comparing references with the last key leaves out the comma after the final column.
			if (o != names[names.length - 1])
				sb.append(",");
		}
		sb.append(")");
		db.execSQL(sb.toString());

	}

	protected long insert2(T row) {
		return insertWith(getDatabase(), row);
	}

	protected long insertWith(SQLiteDatabase db, T row) {
		long id;
		ContentValues values = toValues(row);
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		id = db.insert(getTableName(), null, values);
		return id;
	}

	/**
	 * 新增多个字段
	 * 
	 * @param columns
	 *            Fields to be added
	 */
	protected void addColumns(SQLiteDatabase db, Map<String, String> columns) {
		// Each entry becomes its own ALTER TABLE ... ADD statement with the column name in
		// backquotes; a null map adds nothing.
		if (columns != null) {
			Object[] names = columns.keySet().toArray();
			for (Object name : names) {
				String type = columns.get(name);
				StringBuffer sb = new StringBuffer();
				sb.append("ALTER TABLE " + tableName + " ADD `" + name.toString() + "` "
						+ type);
				db.execSQL(sb.toString());
			}
		}

	}

	protected String getTableName() {
		return tableName;
	}

	protected Cursor queryCursor(String[] columns, String whereClause,
			String[] whereArgs, String sortOrder, String limit) {
		String qryLimit = limit;
		// When DeviceEnv.getSdkInt() reports 3 or less, the limit is dropped and all matching rows
		// come back. The caller owns the returned cursor and must close it.
		if (DeviceEnv.getSdkInt() <= 3) {
			qryLimit = null;
		}

		Cursor cursor = getDatabase().query(getTableName(),
				columns, whereClause, whereArgs, null, null, sortOrder,
				qryLimit);
		return cursor;
	}

	protected Cursor queryCursorLimit(String[] columns, String whereClause,
			String[] whereArgs, String limit) {
		String qryLimit = limit;
		if (DeviceEnv.getSdkInt() <= 3) {
			// Same SDK rule as queryCursor, but with no sort order.
			qryLimit = null;
		}
		Cursor cursor = getDatabase().query(getTableName(),
				columns, whereClause, whereArgs, null, null, null,
				qryLimit);
		return cursor;
	}

	protected final T findFirst(String[] columns, String whereClause,
			String[] whereArgs) {
		// Unsorted, so which matching row counts as first is left to SQLite.
		return findFirstOrdered(columns, whereClause, whereArgs, null);
	}

	protected T findFirstOrdered(String[] columns, String selection,
			String[] selectionArgs, String order) {
		T result = null;
		Cursor c = getDatabase().query(getTableName(), columns,
				selection, selectionArgs, null, null, order);
		try {
			// Null when nothing matches; only the first row is read.
			if (c.moveToFirst()) {
				result = readRow(c, 0);
			}
		} finally {
			c.close();
		}
		return result;
	}

	protected List<T> findAllOrdered(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		return findAllWith(getDatabase(), columns, selection,
				selectionArgs, sortOrder);
	}

	protected List<T> findPage(String[] columns, String selection,
			String[] selectionArgs, String sortOrder, int page, int rows) {
		// Same offset,count limit form as queryPage.
		Cursor c = getDatabase().query(this.tableName, columns, selection,
				selectionArgs, null, null, sortOrder, page + "," + rows);
		return toList(c);
	}

	protected List<T> findAllWith(SQLiteDatabase db,
			String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = db.query(getTableName(), columns, selection,
				selectionArgs, null, null, sortOrder);
		return toList(c);
	}

	protected int countWhere(String selection, String[] selectionArgs) {
		// Returns 0 if the cursor is empty.
		Cursor c = getDatabase().query(getTableName(),
				new String[] { "count(*)" }, selection, selectionArgs, null,
				null, null);
		try {
			if (c.moveToFirst()) {
				return c.getInt(0);
			} else {
				return 0;
			}
		} finally {
			c.close();
		}
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * 封装行数据
	 * 
	 * @param cursor
	 * @param index
	 * @return Row object
	 */
	protected abstract T readRow(Cursor cursor, int index);

	/**
	 * Must give the column values that insertWith writes for one row.
	 */
	protected abstract ContentValues toValues(T row);

	/**
	 * 数据库连接器，负责创建和更新表.
	 */
	protected static final class DbHelper extends SQLiteOpenHelper {
		/**
		 * One helper per database name for the whole process; the context and config of the first
		 * caller are kept.
		 */
		private static Map<String, DbHelper> instances = new HashMap<String, BaseDao.DbHelper>();

		private Context context;
		private DbConfig config;

		public static DbHelper getInstance(Context context, DbConfig config) {
			// Keyed by config.getName(), so two configs with the same name share one helper.
			DbHelper helper = instances.get(config.getName());
			if (helper == null) {
				helper = new DbHelper(context, config);
				instances.put(config.getName(), helper);
			}
			return helper;
		}

		private DbHelper(Context context, DbConfig config) {
			// No cursor factory is used; SQLiteOpenHelper compares config.getVersion() with the
			// file's version to choose onCreate or onUpgrade.
			super(context, config.getName(), null, config.getVersion());
			this.context = context;
			this.config = config;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each table class needs a public constructor taking a Context; a failure is logged
			// and rethrown, so creation stops at the first table that fails.
			for (Class<? extends TableSchema> tableClazz : this.config
					.getTables()) {
				try {
					Constructor<? extends TableSchema> construct = tableClazz
							.getConstructor(Context.class);
					TableSchema table = construct.newInstance(context);
					table.onCreate2(db);
				} catch (Exception e) {
					Log.e("SQLiteManager.onCreate",
							"create table  " + tableClazz.getName(), e);
					throw new RuntimeException(e);
				}
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("SQLiteManager.onUpdate", "update start...");
			// Every listed table gets onUpgrade2 with both versions and decides itself what to
			// change; BaseDao's default does nothing.
			for (Class<? extends TableSchema> tableClazz : this.config
					.getTables()) {
				try {
					Constructor<? extends TableSchema> construct = tableClazz
							.getConstructor(Context.class);
					TableSchema table = construct.newInstance(context);
					table.onUpgrade2(db, oldVersion, newVersion);
				} catch (Exception e) {
					Log.e("SQLiteManager.onUpdate",
							"update table " + tableClazz.getName(), e);
					throw new RuntimeException(e);
				}
			}
		}
	}
	
}

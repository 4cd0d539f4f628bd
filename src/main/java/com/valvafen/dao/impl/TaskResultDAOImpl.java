/*
 * Stores Transaction2 records in the t_ticket_result table, grouped by the ticket_svr_id column
 * that the list and delete methods filter on. toContentValues and fromCursor are the write and
 * read halves of one column mapping, reached through the toValues and readRow overrides. The
 * upgrade hook adds the address and remark columns for databases at version 1 or below. onCreate2
 * already includes those columns for new installs.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.valvafen.dao.TicketDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.Transaction2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskResultDAOImpl extends BaseDao<Transaction2> implements TicketDAO {
	public TaskResultDAOImpl(Context context) {
		super(TABLE_NAME, DatabaseProvider.getInstance(), context);
	}

	private static final String TABLE_NAME = "t_ticket_result";

	@Override
	protected ContentValues toValues(Transaction2 model) {
		return toContentValues(model);
	}

	@Override
	protected Transaction2 readRow(Cursor cursor, int position) {
		return fromCursor(cursor, position);
	}

	@Override
	public void onCreate2(SQLiteDatabase database) {
		Map<String, String> columns = new HashMap<String, String>();
		// The id column is filled from the model's transactionId on every write rather than
		// generated by SQLite.
		columns.put("id", "LONG");
		columns.put("money", "FLOAT");
		columns.put("name", "TEXT");
		columns.put("occur_time", "LONG");
		columns.put("tag", "TEXT");
		columns.put("ticket_svr_id", "LONG");
		columns.put("type", "INT");
		columns.put("address", "TEXT");
		columns.put("remark", "TEXT");
		createTable(database, columns);
	}

	@Override
	public void onUpgrade2(SQLiteDatabase database, int oldVerion, int newVersion) {
		// Runs for any newVersion as long as oldVerion is 1 or less. For example, 1→3 adds the
		// columns while 2→3 changes nothing here.
		if (oldVerion <= 1) {
			Map<String, String> columns = new HashMap<String, String>();
			columns.put("address", "TEXT");
			columns.put("remark", "TEXT");
			addColumns(database, columns);
		}
	}

	@Override
	public boolean insert(Transaction2 model) {
		return insertTaskResult(model);
	}

	protected Transaction2 fromCursor(Cursor cursor, int position) {
		Transaction2 model = new Transaction2();
		model.setTransactionId(cursor.getLong(cursor.getColumnIndex("id")));
		model.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
		model.setName(cursor.getString(cursor.getColumnIndex("name")));
		model.setOccurTime(cursor.getLong(cursor.getColumnIndex("occur_time")));
		model.setTag(cursor.getString(cursor.getColumnIndex("tag")));
		model.setType(cursor.getInt(cursor.getColumnIndex("type")));
		// ticket_svr_id fills the model's ledgerId, the same pairing that toContentValues writes.
		model.setLedgerId(cursor.getLong(cursor.getColumnIndex("ticket_svr_id")));
		model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		model.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
		return model;
	}

	protected ContentValues toContentValues(Transaction2 model) {
		ContentValues values = new ContentValues();
		values.put("id", model.getTransactionId());
		values.put("money", model.getMoney());
		values.put("name", model.getName());
		values.put("occur_time", model.getOccurTime());
		values.put("tag", model.getTag());
		values.put("ticket_svr_id", model.getLedgerId());
		values.put("type", model.getType());
		values.put("remark", model.getRemark());
		values.put("address", model.getAddress());
		return values;
	}

	public boolean insertTaskResult(Transaction2 task) {
		long id = insert2(task);
		// Only a positive id from insert2 counts as success.
		return id > 0;
	}

	@Override
	public List<Transaction2> listByUser(long ticketId) {
		String selection = "ticket_svr_id=?";
		String[] selectionArgs = new String[] { toStringOrNull(ticketId) };
		String sort = "occur_time DESC";
		return findAllOrdered(ALL_COLUMNS, selection, selectionArgs, sort);
	}

	@Override
	public void deleteByUser(long ticketId) {
		SQLiteDatabase db = getDatabase();
		String whereClause = "ticket_svr_id=?";
		// Removes every row for this ticketId at once; the count of deleted rows is discarded.
		String[] whereArgs = new String[] { toStringOrNull(ticketId) };
		db.delete(getTableName(), whereClause, whereArgs);
	}

}

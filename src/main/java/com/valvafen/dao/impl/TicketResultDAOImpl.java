/*
 * Stores TicketItem rows in the "t_ticket_result" table through BaseDAO, each row tagged with a
 * ticket_svr_id. onCreateTable builds the schema, and onUpgradeTable adds the address and remark
 * columns to databases at version 1 or below. readResult and toValues convert between rows and
 * items, and the untyped BaseDAO hooks delegate to them. Reads and deletes act on all items of one
 * ticket_svr_id at once.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.db.dao.BaseDAO;
import com.valvafen.dao.TicketResultDAO;
import com.valvafen.dao.db.DatabaseInfo;
import com.valvafen.model.TicketItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketResultDAOImpl extends BaseDAO
		implements TicketResultDAO {

	public TicketResultDAOImpl(Context context) {
		super("t_ticket_result", DatabaseInfo.getInstance(), context);
	}

	@Override
	public void onCreateTable(SQLiteDatabase db) {
		Map<String, String> columns = new HashMap<String, String>();
		// id is a plain LONG column filled from the item, not an INTEGER PRIMARY KEY, so SQLite
		// neither assigns it nor keeps it unique.
		columns.put("id", "LONG");
		// Declared FLOAT, which SQLite stores with REAL affinity, so readResult reads it back with
		// getDouble.
		columns.put("money", "FLOAT");
		columns.put("name", "TEXT");
		columns.put("occur_time", "LONG");
		columns.put("tag", "TEXT");
		columns.put("ticket_svr_id", "LONG");
		columns.put("type", "INT");
		columns.put("address", "TEXT");
		columns.put("remark", "TEXT");
		createTable(db, columns);
	}

	@Override
	public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 or older gets the two columns; a newly created table already has them.
		if (oldVersion <= 1) {
			Map<String, String> columns = new HashMap<String, String>();
			columns.put("address", "TEXT");
			columns.put("remark", "TEXT");
			addColumns(db, columns);
		}
	}

	/**
	 * Columns are looked up by name, so the projection must contain all nine of them.
	 */
	protected TicketItem readResult(Cursor cursor, int pos) {
		TicketItem item = new TicketItem();
		item.setId(cursor.getLong(cursor.getColumnIndex("id")));
		item.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setOccurTime(cursor.getLong(cursor.getColumnIndex("occur_time")));
		item.setTag(cursor.getString(cursor.getColumnIndex("tag")));
		item.setType(cursor.getInt(cursor.getColumnIndex("type")));
		item.setTicketSvrId(
				cursor.getLong(cursor.getColumnIndex("ticket_svr_id")));
		item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		item.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
		return item;
	}

	/**
	 * Writes all nine columns, including id, so insert stores the item's own id value.
	 */
	protected ContentValues toValues(TicketItem item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("money", item.getMoney());
		values.put("name", item.getName());
		values.put("occur_time", item.getOccurTime());
		values.put("tag", item.getTag());
		values.put("ticket_svr_id", item.getTicketSvrId());
		values.put("type", item.getType());
		values.put("remark", item.getRemark());
		values.put("address", item.getAddress());
		return values;
	}

	public boolean saveResult(TicketItem item) {
		// True when insert returns a positive row id.
		return insert(item) > 0;
	}

	@Override
	public List<TicketItem> getByTicketId(long ticketId) {
		// Returns all items of one ticket, newest occur_time first.
		return query(projection, "ticket_svr_id=?", new String[] { toArg(ticketId) },
				"occur_time DESC");
	}

	@Override
	public void deleteByTicketId(long ticketId) {
		// Removes every item with this ticket_svr_id in one statement.
		getDatabase().delete(getTableName(), "ticket_svr_id=?", new String[] { toArg(ticketId) });
	}

	@Override
	public boolean add(Object object) {
		return saveResult((TicketItem) object);
	}

	@Override
	protected Object fromCursor(Cursor cursor, int pos) {
		return readResult(cursor, pos);
	}

	@Override
	protected ContentValues toContentValues(Object obj) {
		return toValues((TicketItem) obj);
	}
}

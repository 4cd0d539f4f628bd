/*
 * Stores Ticket objects in the "t_ticket" table through BaseDAO. onCreateTable and onUpgradeTable
 * define the schema. readTicket and toValues convert between cursor rows or ContentValues and a
 * Ticket, and the untyped BaseDAO hooks fromCursor, toContentValues and add delegate to them. List
 * queries return the newest create_time first. uid is the key for fetching, updating and deleting
 * single tickets, and status drives the list and bulk-update calls.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.pelvavan.tools.framework.db.dao.BaseDAO;
import com.valvafen.dao.TicketDAO;
import com.valvafen.dao.db.DatabaseInfo;
import com.valvafen.model.Ticket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketDAOImpl extends BaseDAO implements TicketDAO {

    public TicketDAOImpl(Context context) {
        // Passes the table name and the shared DatabaseInfo instance to BaseDAO; the methods below
        // reach the table through getDatabase and getTableName.
        super("t_ticket", DatabaseInfo.getInstance(), context);

    }

    @Override
    public void onCreateTable(SQLiteDatabase db) {
        Map<String, String> columns = new HashMap<String, String>();
        // An INTEGER PRIMARY KEY aliases SQLite's rowid, so the value is assigned on insert;
        // toValues never sets it.
        columns.put(BaseColumns._ID, "INTEGER PRIMARY KEY");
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
        // A freshly created table already holds the four columns that onUpgradeTable adds, so both
        // paths end with the same column set.
        createTable(db, columns);
    }

    @Override
    public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases at version 1 or below get the watermark and size columns; from version 2
        // upward this method changes nothing.
        if (oldVersion <= 1) {
            Map<String, String> columns = new HashMap<String, String>();
            columns.put("water_mark_url", "TEXT");
            columns.put("water_mark_info", "TEXT");
            columns.put("width", "INT");
            columns.put("height", "INT");
            addColumns(db, columns);
        }
    }

    /**
     * Columns are looked up by name, so the cursor's projection must include each one; _ID is not
     * copied into the Ticket.
     */
    protected Ticket readTicket(Cursor cursor, int pos) {
        Ticket ticket = new Ticket();
        ticket.setSvrId(cursor.getLong(cursor.getColumnIndex("svr_id")));
        ticket.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        ticket.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        ticket.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        ticket.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
        ticket.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        ticket.setFileKey(cursor.getString(cursor.getColumnIndex("file_key")));
        ticket.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
        ticket.setHash(cursor.getString(cursor.getColumnIndex("hash")));
        ticket.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
        ticket.setUserUid(cursor.getLong(cursor.getColumnIndex("user_uid")));
        ticket.setWaterMarkUrl(cursor.getString(cursor.getColumnIndex("water_mark_url")));
        ticket.setWaterMarkInfo(cursor.getString(cursor.getColumnIndex("water_mark_info")));
        ticket.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        ticket.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        return ticket;
    }

    /**
     * Maps every stored column except _ID, so an insert gets a new row id and an update rewrites
     * all other fields, uid included.
     */
    protected ContentValues toValues(Ticket obj) {
        ContentValues cv = new ContentValues();
        cv.put("uid", obj.getUid());
        cv.put("md5", obj.getMd5());
        cv.put("svr_id", obj.getSvrId());
        cv.put("status", obj.getStatus());
        cv.put("create_time", obj.getCreateTime());
        cv.put("download_url", obj.getDownloadUrl());
        cv.put("hash", obj.getHash());
        cv.put("file_size", obj.getFileSize());
        cv.put("file_key", obj.getFileKey());
        cv.put("user_uid", obj.getUserUid());
        cv.put("local_path", obj.getLocalPath());
        cv.put("water_mark_url", obj.getWaterMarkUrl());
        cv.put("water_mark_info", obj.getWaterMarkInfo());
        cv.put("width", obj.getWidth());
        cv.put("height", obj.getHeight());
        return cv;
    }

    public boolean saveTicket(Ticket ticket) {
        // True when insert returns a positive value, meaning a new row id; the values come from
        // toContentValues and then toValues.
        return insert(ticket) > 0;
    }

    @Override
    public List<Ticket> getAll() {
        // Returns all tickets, newest create_time first.
        return queryAll("create_time DESC", projection);
    }

    @Override
    public Ticket getByUid(String uid) {
        // Matches on uid and casts the first row, which BaseDAO builds through fromCursor.
        return (Ticket) queryFirst(projection, "uid=?", new String[]{uid});
    }

    @Override
    public boolean add(Object object) {
        return saveTicket((Ticket) object);
    }

    @Override
    protected Object fromCursor(Cursor cursor, int pos) {
        return readTicket(cursor, pos);
    }

    @Override
    public boolean update2(Ticket ticket) {
        ContentValues cv = toValues(ticket);
        int count = getDatabase().update(getTableName(), cv, "uid=?", new String[]{
                toArg(ticket.getUid())});
        return count == 1;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        return toValues((Ticket) obj);
    }

    @Override
    public List<Ticket> getByStatus(int status) {
        // Returns tickets with the given status, newest first; toArg turns the int into the string
        // argument the selection needs.
        return query(projection, "status=?", new String[]{
                toArg(status)}, "create_time DESC");
    }

    @Override
    public void updateStatus(int oldStatus, int newStatus) {
        // Moves every row with oldStatus to newStatus in one statement. The changed-row count is
        // dropped, so callers can't tell whether any row matched.
        ContentValues values = new ContentValues();
        values.put("status", newStatus);
        getDatabase().update(getTableName(), values, "status=?", new String[]{
                toArg(oldStatus)});
    }

    @Override
    public void deleteByUid(String uid) {
        // Deletes every row with this uid; if none match, nothing changes.
        getDatabase().delete(getTableName(), "uid=?", new String[]{uid});
    }
}

/*
 * Stores payout and income categories in t_category of the main database, with each row mapped to
 * a Notification2. Title holds the name, body the icon, sender the first letter, extra the pinyin,
 * status the record type, messageType the type and createTime the last use time. Every insert,
 * including seeding, goes through upsertCategory, which derives the pinyin fields from the name
 * and then inserts. onCreate2 and onUpgrade2 seed rows from the default_category raw JSON.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.util.JsonUtils;
import com.pelvavan.tools.supermoney.util.PinyinUtils;
import com.valvafen.R;
import com.valvafen.dao.CategoryDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.Notification2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收支类别DAO
 * <p/>
 */
public class CategoryDAOImpl extends BaseDao<Notification2> implements CategoryDAO {

    public CategoryDAOImpl(Context context) {
        // Binds this DAO to table t_category in the database that DatabaseProvider describes.
        super("t_category", DatabaseProvider.getInstance(), context);
    }

    /**
     * This mapping must mirror toValues. getColumnIndex returns -1 for a column the table
     * lacks, and reading index -1 throws.
     */
    @Override
    protected Notification2 readRow(Cursor cursor, int position) {
        Notification2 result = new Notification2();
        result.setRecordId(cursor.getLong(cursor.getColumnIndex(ID)));
        result.setSender(cursor.getString(cursor.getColumnIndex(FIRST_LETTER)));
        result.setExtra(cursor.getString(cursor.getColumnIndex(PINYIN)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(NAME)));
        result.setBody(cursor.getString(cursor.getColumnIndex(ICON)));
        result.setCreateTime(cursor.getLong(cursor.getColumnIndex(LAST_USE_TIME)));
        result.setMessageType(cursor.getInt(cursor.getColumnIndex(TYPE)));
        result.setStatus(cursor.getInt(cursor.getColumnIndex(RECORD_TYPE)));
        return result;
    }

    @Override
    protected ContentValues toValues(Notification2 category) {
        ContentValues values = new ContentValues();
        // ID is not put, so SQLite assigns the rowid and upsertCategory stores it back with
        // setRecordId.
        values.put(FIRST_LETTER, category.getSender());
        values.put(NAME, category.getTitle());
        values.put(PINYIN, category.getExtra());
        values.put(ICON, category.getBody());
        values.put(TYPE, category.getMessageType());
        values.put(RECORD_TYPE, category.getStatus());
        values.put(LAST_USE_TIME, category.getCreateTime());
        return values;
    }

    @Override
    public boolean insert(Notification2 category) {
        // Uses the shared database; seeding instead passes the database handed to onCreate2 or
        // onUpgrade2.
        return upsertCategory(getDatabase(), category);
    }

    @Override
    public void updateLastUseTime(long id) {
        ContentValues values = new ContentValues();
        // Stamps the current time in milliseconds. findByRecordType orders by this column, so a
        // category used just now comes first.
        values.put(LAST_USE_TIME, System.currentTimeMillis());
        getDatabase().update(getTableName(), values, ID + "=?", new String[]{toStringOrNull(id)});
    }

    private boolean upsertCategory(SQLiteDatabase db, Notification2 category) {
        // The first letter and pinyin are recomputed from the title on each insert, overwriting
        // anything the caller set.
        category.setSender(PinyinUtils.getFirstLetter(category.getTitle()));
        category.setExtra(PinyinUtils.toPinyin(category.getTitle()));
        long id = insertWith(db, category);
        // A positive id means the row was written. Otherwise recordId is left unchanged and false
        // is returned.
        if (id > 0) {
            category.setRecordId(id);
            return true;
        }
        return false;
    }

    @Override
    public Notification2 findByName(String name) {
        // Exact name match. With repeated names, no ORDER BY fixes which row comes back.
        return findFirst(ALL_COLUMNS, NAME + "=?", new String[]{name});
    }

    @Override
    public List<Notification2> findByRecordType(int recordType) {
        // For example, recordType 0 returns the seeded payout categories and 1 the income ones,
        // most recently used first.
        return findAllOrdered(ALL_COLUMNS, RECORD_TYPE + "=?", new String[]{toStringOrNull(recordType)},
                LAST_USE_TIME + " DESC");
    }

    @Override
    public void onCreate2(SQLiteDatabase database) {
        Map<String, String> columns = new HashMap<String, String>();
        columns.put(ID, "INTEGER PRIMARY KEY");
        columns.put(NAME, "TEXT");
        columns.put(PINYIN, "TEXT");
        columns.put(FIRST_LETTER, "TEXT");
        columns.put(ICON, "TEXT");
        columns.put(LAST_USE_TIME, "LONG");
        columns.put(RECORD_TYPE, "INT");
        columns.put(TYPE, "INT");
        createTable(database, columns);
        // Seeds defaults through the database being created, right after the table exists.
        insertDefaults(database);
    }

    @Override
    public void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An old version of 3 or below deletes every category, user-added ones included, and
        // reseeds. For example, an upgrade from 2 to 7 reseeds, while one from 4 to 7 leaves the
        // rows as they are.
        if (oldVersion <= 3) {
            database.delete(getTableName(), null, null);
            insertDefaults(database);
        }
    }

    private void insertDefaults(SQLiteDatabase db) {
        Context context = getContext();
        JSONObject root = JsonUtils.readRaw(context, R.raw.default_category);
        // When readRaw gives null, nothing is inserted and the table stays empty.
        if (root != null) {
            try {
                JSONArray payoutArray = root.getJSONArray("payout");
                // Payout entries get record type 0; income entries below get 1.
                insertCategories(db, payoutArray, 0);
                JSONArray incomeArray = root.getJSONArray("income");
                insertCategories(db, incomeArray, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void insertCategories(SQLiteDatabase db, JSONArray jsonArray, int type) throws JSONException {
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            String name = jObject.getString("name");
            String icon = jObject.getString("icon");
            Notification2 category = new Notification2();
            category.setTitle(name);
            category.setBody(icon);
            category.setStatus(type);
            // Every default category gets type 0; the payout or income split lives in status.
            category.setMessageType(0);
            // The result is ignored, so a failed insert is skipped and the loop continues.
            upsertCategory(db, category);
        }
    }
}

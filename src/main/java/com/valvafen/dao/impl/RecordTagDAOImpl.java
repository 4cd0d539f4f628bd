/*
 * Keeps record tags in t_record_tag of the main database as Account2 rows. Note holds the tag
 * value, name its category, kind the type and updateTime the last use time. findAll, listByKind,
 * listRecent and listByCategory return only rows whose status is Account2.STATUS_DISABLED, most
 * recently used first. hideByValue and hideByType set STATUS_ENABLED, which drops rows from all of
 * those lists, and updateLastUse sets the status back. Defaults come from the default_tag raw JSON
 * when the table is created and on clearAll.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.util.JsonUtils;
import com.valvafen.R;
import com.valvafen.dao.RecordTagDAO;
import com.valvafen.dao.config.DatabaseProvider;
import com.valvafen.model.Account2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordTagDAOImpl extends BaseDao<Account2> implements RecordTagDAO {

    public RecordTagDAOImpl(Context context) {
        super("t_record_tag", DatabaseProvider.getInstance(), context);
    }

    @Override
    protected Account2 readRow(Cursor cursor, int position) {
        // STATUS is not read back here, although toValues writes it.
        Account2 cate = new Account2();
        cate.setId(cursor.getLong(cursor.getColumnIndex(ID)));
        cate.setName(cursor.getString(cursor.getColumnIndex(CATEGORY_NAME)));
        cate.setNote(cursor.getString(cursor.getColumnIndex(VALUE)));
        cate.setUpdateTime(cursor.getLong(cursor.getColumnIndex(LAST_USE_TIME)));
        cate.setKind(cursor.getInt(cursor.getColumnIndex(TYPE)));
        return cate;
    }

    private void insertDefaults(SQLiteDatabase db) {
        Context context = getContext();
        JSONObject object = JsonUtils.readRaw(context, R.raw.default_tag);
        if (object != null) {
            try {
                // The JSON holds a "tag" array of objects, each with a category and a values
                // array; every value becomes one tag in that category.
                JSONArray payoutArray = object.getJSONArray("tag");
                int len = payoutArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jObject = payoutArray.getJSONObject(i);
                    String category = jObject.getString("category");
                    JSONArray values = jObject.getJSONArray("values");
                    for (int j = 0; j < values.length(); j++) {
                        // toString also lets non-string entries, such as numbers, become tag
                        // values.
                        String value = values.get(j).toString();
                        Account2 tag = new Account2();
                        tag.setNote(value);
                        // Defaults get STATUS_DISABLED, the status the list queries select, so
                        // they appear in the lists at once.
                        tag.setStatus(Account2.STATUS_DISABLED);
                        tag.setName(category);
                        // Every default gets kind KIND_LIABILITY, so hideByType with that kind
                        // hides all of them.
                        tag.setKind(Account2.KIND_LIABILITY);
                        tryInsert(db, tag);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops seeding, and tags inserted before it stay.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected ContentValues toValues(Account2 tag) {
        ContentValues values = new ContentValues();
        // ID is left out so SQLite assigns it.
        values.put(TYPE, tag.getKind());
        values.put(VALUE, tag.getNote());
        values.put(STATUS, tag.getStatus());
        values.put(CATEGORY_NAME, tag.getName());
        values.put(LAST_USE_TIME, tag.getUpdateTime());
        return values;
    }

    @Override
    public void clearAll() {
        // Deletes every tag, user-added ones included, then reseeds the defaults through the
        // shared database.
        deleteAll();
        insertDefaults(getDatabase());
    }

    private boolean tryInsert(SQLiteDatabase db, Account2 tag) {
        long id = insertWith(db, tag);
        // Only success is reported; unlike CategoryDAOImpl, the new id is not stored on the
        // object.
        return id > 0;
    }

    @Override
    public Account2 findByValue(String name) {
        // Matches the value column whatever the status, so a hidden tag is still found.
        return findFirst(ALL_COLUMNS, VALUE + "=? ", new String[]{name});
    }

    @Override
    public void updateLastUse(long id2, long lastUseTime) {
        ContentValues values = new ContentValues();
        values.put(LAST_USE_TIME, lastUseTime);
        // Using a tag also resets its status to STATUS_DISABLED, so a hidden tag returns to the
        // lists once it is used.
        values.put(STATUS, Account2.STATUS_DISABLED);
        getDatabase().update(getTableName(), values, ID + "=?",
                new String[]{toStringOrNull(id2)});
    }

    @Override
    public boolean insert(Account2 project) {
        return tryInsert(getDatabase(), project);
    }

    @Override
    public List<Account2> findAll() {
        return findAllOrdered(ALL_COLUMNS, STATUS + "=?",
                new String[]{toStringOrNull(Account2.STATUS_DISABLED)}, LAST_USE_TIME + " DESC");
    }

    @Override
    public List<Account2> listByKind(int limit) {
        // Same filter and order as findAll, with 0 and limit passed to findPage as the paging
        // arguments.
        return findPage(ALL_COLUMNS, STATUS + "=?", new String[]{toStringOrNull(Account2.STATUS_DISABLED)},
                LAST_USE_TIME + " DESC", 0, limit);
    }

    @Override
    public List<Account2> listRecent(int limit) {
        // The extra last_use_time>0 condition leaves out tags whose stored use time is zero or
        // less. For example, a tag inserted with update time 0 and never passed to updateLastUse
        // does not appear.
        return findPage(ALL_COLUMNS, STATUS + "=? AND " + LAST_USE_TIME + ">0",
                new String[]{toStringOrNull(Account2.STATUS_DISABLED)},
                LAST_USE_TIME + " DESC", 0, limit);
    }

    @Override
    public void hideByValue(String value) {
        ContentValues values = new ContentValues();
        values.put(STATUS, Account2.STATUS_ENABLED);
        // Every row with this value changes, since the schema does not make value unique.
        getDatabase().update(getTableName(), values, VALUE + "=?", new String[]{value});
    }

    @Override
    public List<Account2> listByCategory(String category, int limit) {
        if (category == null) {
            // A null category returns an empty list instead of binding null into the query.
            return new ArrayList<Account2>();
        }
        return findPage(ALL_COLUMNS, CATEGORY_NAME + "=? AND " + STATUS + "=?",
                new String[]{category, toStringOrNull(Account2.STATUS_DISABLED)},
                LAST_USE_TIME + " DESC", 0, limit);
    }

    @Override
    public void hideByType(int type) {
        ContentValues values = new ContentValues();
        values.put(STATUS, Account2.STATUS_ENABLED);
        // Converts the int type to the string the placeholder needs, so every tag of that type is
        // hidden.
        getDatabase().update(getTableName(), values, TYPE + "=?", new String[]{toStringOrNull(type)});
    }

    @Override
    public void onCreate2(SQLiteDatabase database) {
        Map<String, String> columns = new HashMap<String, String>();
        columns.put(TYPE, "INT");
        columns.put(ID, "INTEGER PRIMARY KEY");
        // No unique constraint is declared on value or category, so the same tag can be inserted
        // more than once.
        columns.put(VALUE, "TEXT");
        columns.put(STATUS, "INT");
        columns.put(CATEGORY_NAME, "TEXT");
        columns.put(LAST_USE_TIME, "LONG");
        createTable(database, columns);
        // Seeds defaults through the database being created.
        insertDefaults(database);
    }

}

/*
 * Keeps a table of known bank sender numbers and fills it from a bundled JSON resource whenever
 * the table is created. Rows map to BankNumber objects through readRow and toContentValues, which
 * BaseDao calls. Two values live in PreferenceStore rather than in the table: the time of the last
 * library check, and the version of the imported library, which importBankNumbers writes after a
 * successful import.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.framework.R;
import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.bank.BankDatabaseConfig;
import com.pelvavan.tools.supermoney.bank.BankNumber;
import com.pelvavan.tools.supermoney.bank.BankNumberParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankNumberDAOImpl extends BaseDao implements BankNumberDAO {

    /**
     * These are preference keys, so their values are stored apart from the bank_number table and
     * are not touched when the table is recreated.
     */
    private static final String LAST_CHECK_TIME_KEY = "pref_last_check_bank_number_lib_time";
    private static final String VERSION_KEY = "bank_number_lib_ver_key";
    private PreferenceStore prefs;

    public BankNumberDAOImpl(Context context) {
        super("bank_number", BankDatabaseConfig.getInstance(context),
                context);
        prefs = PreferenceStore.getInstance(context);
    }

    @Override
    public void onCreate2(SQLiteDatabase db) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("_id", "INTEGER PRIMARY KEY");
        fields.put("display_name", "TEXT");
        fields.put("from_address", "TEXT");
        fields.put("type", "INT");
        fields.put("bank_id", "INT");

        createTable(db, fields);
        // The import runs inside onCreate2, so each newly created table starts out filled from the
        // bundled library.
        importBankNumbers(db);
    }

    /**
     * Reads the whole raw resource into a buffer sized by available(), decodes it as UTF-8, parses
     * the JSON and inserts every parsed number through the given db handle. The version is stored
     * only after all inserts. An IO or JSON error is printed and swallowed, so the table may stay
     * empty or partly filled, and the stored version keeps its previous value, which is -1 if it
     * was never set.
     */
    private void importBankNumbers(SQLiteDatabase db) {
        InputStream inputStream = null;
        try {
            inputStream = getContext()
                    .getResources()
                    .openRawResource(R.raw.get_bank_number);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String encoding = "utf-8";
            String jsonString = new String(buffer, encoding);
            JSONObject jsonObject = new JSONObject(jsonString);
            List<BankNumber> bankNumbers = BankNumberParser.parseBankNumbers(jsonObject);
            for (BankNumber number : bankNumbers) {
                insertNumber(db, number);
            }
            int version = BankNumberParser.parseVersion(jsonObject);
            setLibVersion(version);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Databases upgraded from version 125 or lower get the table created and imported again
     * through onCreate2; later upgrades leave it alone.
     */
    @Override
    public void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 125) {
            onCreate2(db);
        }
    }

    @Override
    protected Object readRow(Cursor cursor, int cursorPos) {
        return buildBankNumber(cursor, cursorPos);
    }

    protected BankNumber buildBankNumber(Cursor cursor, int cursorPos) {

        BankNumber bankNumber = new BankNumber();
        bankNumber.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        bankNumber.setName(cursor.getString(cursor.getColumnIndex("display_name")));
        bankNumber.setNumber(cursor.getString(cursor.getColumnIndex("from_address")));
        // The type column feeds BankNumber's status, and findByType filters on that same column.
        bankNumber.setStatus(cursor.getInt(cursor.getColumnIndex("type")));
        bankNumber.setBankId(cursor.getInt(cursor.getColumnIndex("bank_id")));

        return bankNumber;
    }

    @Override
    public List<BankNumber> findByType(int type) {
        // Returns the rows with the given type, highest _id first.
        return findAllOrdered(ALL_COLUMNS, "type=?", new String[] {
            toSelectionArg(Integer.valueOf(type))
        }, "_id DESC");
    }

    @Override
    protected ContentValues toValues(Object o) {
        return toContentValues((BankNumber) o);
    }

    protected ContentValues toContentValues(BankNumber bankNumber) {

        ContentValues values = new ContentValues();
        values.put("display_name", bankNumber.getName());
        values.put("from_address", bankNumber.getNumber());
        values.put("type", Integer.valueOf(bankNumber.getStatus()));
        values.put("bank_id", bankNumber.getBankId());

        return values;
    }

    @Override
    public boolean insert(Object object) {
        return insert((BankNumber) object);
    }

    @Override
    public boolean insert(BankNumber bankNumber) {
        return insertNumber(getDatabase(), bankNumber);
    }

    /**
     * Takes the database explicitly so the import in onCreate2 can write through the handle it was
     * given, while insert passes getDatabase(). A null number is skipped and reported as a
     * failure. SQLiteDatabase.insert returns -1 on error, so only a positive row id counts as
     * success, and that id is copied into the number.
     */
    private boolean insertNumber(SQLiteDatabase db, BankNumber bankNumber) {
        boolean success = false;
        if (bankNumber != null) {
            long insert = db.insert(getTableName(), null, toContentValues(bankNumber));
            if (insert > 0) {
                success = true;
                bankNumber.setId(insert);
            }
        }
        return success;
    }

    @Override
    public BankNumber findByFromAddress(String address) {
        return (BankNumber) findFirst(ALL_COLUMNS, "from_address=?", new String[] {
            address
        });
    }

    @Override
    public long getLastCheckTime() {
        // A return of 0 means no check has been marked yet.
        return prefs.getLong(LAST_CHECK_TIME_KEY, 0L);
    }

    @Override
    public void markLastCheckTime() {
        prefs.putLong(LAST_CHECK_TIME_KEY, System.currentTimeMillis());
    }

    @Override
    public int getLibVersion() {
        // A return of -1 means no library version has been stored, for example because the import
        // never completed.
        return prefs.getInt(VERSION_KEY, -1);
    }

    public void setLibVersion(int version) {
        prefs.putInt(VERSION_KEY, version);
    }

}

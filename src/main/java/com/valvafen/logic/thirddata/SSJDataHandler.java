package com.valvafen.logic.thirddata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.supermoney.util.DeviceEnv;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.pelvavan.tools.supermoney.util.PackageUtils;
import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.utils.RootFileCopier;

import java.io.File;
import java.io.IOException;

/**
 * Reads transactions from another app's SQLite database. A root copy of the file in this app's
 * storage directory is read rather than the original.
 */
@Deprecated
public class SSJDataHandler extends ThirdDataHandler<Cursor> {
    public static final String PACKAGE_NAME = "com.mymoney";
    @SuppressLint("SdCardPath")
    private static final String DB_PATH = "/data/data/com.mymoney/databases/mymoney.sqlite";
    private  String dbPath;
    public SSJDataHandler(Context context) {
        super(context);
        if (isAvailable()) {
            dbPath = copyDatabase();
        }
    }

    @Override
    public boolean isAvailable() {
        boolean isAvailable = false;
        // Requires root state 1, the source package installed and a copied database path.
        if (DeviceEnv.getRootState() == 1 && PackageUtils.getApplicationInfo(this.context, PACKAGE_NAME) != null) {
            if (dbPath != null) {
                isAvailable = true;
            }
            return isAvailable;
        }
        return isAvailable;
    }

    @Override
    public int getRecordCount() {
        int count = 0;
        // The count comes from running the full transaction query.
        if (isAvailable()) {
            SQLiteDatabase db = openDatabase();
            Cursor cursor = queryTransactions(db);
            if (cursor != null) {
                count = cursor.getCount();
            }

        }
        return count;
    }

    private SQLiteDatabase openDatabase() {
        SQLiteDatabase songDB = null;
        if (this.dbPath != null) {
            try {
                // Opens the copy read-write. A failure is logged and yields null, which
                // queryTransactions turns into a null cursor.
                songDB = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteCantOpenDatabaseException e) {
                e.printStackTrace();
            }
        }
        return songDB;
    }

    /**
     * Passed as the table argument, so the column list can use the t. prefix.
     */
    private static final String SQL =
            "t_transaction t";
    private Cursor queryTransactions(SQLiteDatabase db) {
        if (db != null) {
            // convert reads columns 0 to 7 by index, so this order must stay in step with it.
            return db.query(SQL, new String[]{"t.buyerMoney, " + "t.buyerCategoryPOID," + "t.sellerCategoryPOID," + "t.tradeTime," + "t.createdTime," + "t.transactionPOID," + "t.memo," + "t.type"},null,null , null, null, null);
        }
        return null;
    }


    @Override
    protected void loadRecords() {
        SQLiteDatabase songDB = openDatabase();
        Cursor cursor = queryTransactions(songDB);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // totalCount is set before the first import so progress has a divisor. An empty
                // table imports nothing.
                this.totalCount = cursor.getCount();
                do {
                    // The open database is passed as args[0] so convert can look up categories.
                    importRecord(cursor, songDB);
                } while (cursor.moveToNext());
            }
        } finally {
            // Both are closed even if an import throws.
            cursor.close();
            songDB.close();
        }
    }

    /**
     * Returns null only when no cursor comes back. An unknown id gives an info with a null name
     * and parentId 0.
     */
    private CategoryInfo queryCategory(SQLiteDatabase songDB, long categoryId) {
        CategoryInfo info = null;
        CategoryInfo categoryInfo = new CategoryInfo();
        Cursor cursor = songDB.query("t_category", new String[]{"name", "parentCategoryPOID"}, "categoryPOID=?", new String[]{String.valueOf(categoryId)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    categoryInfo.name = cursor.getString(0);
                    categoryInfo.parentId = cursor.getLong(1);
                }
                info = categoryInfo;
            } finally {
                cursor.close();
            }
        }
        return info;
    }

    private String copyDatabase() {
        try {

            String targetDir = FileUtils.getStorageDir("/.valvafen/");
            FileUtils.ensureDir(targetDir);
            String dbName = FileUtils2.getLastSegment(DB_PATH);
            File destFile = new File(targetDir, dbName);
            // An earlier copy is deleted first so the copy step writes a fresh one. Any failure
            // returns null as the path.
            if (destFile.exists()) {
                destFile.delete();
            }
            return RootFileCopier.copyFileAsRoot(DB_PATH, targetDir);

        } catch (FileUtils.FileException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override protected BillRecord convert(Cursor cursor, Object... args) {
        double money = cursor.getDouble(0);
        long buyerCategoryPOID = cursor.getLong(1);
        long sellerCategoryPOID = cursor.getLong(2);
        long tradeTime = cursor.getLong(3);
        long createdTime = cursor.getLong(4);
        long transactionPOID = cursor.getLong(5);
        String memo = cursor.getString(6);
        int type = cursor.getInt(7);
        SQLiteDatabase songDB = (SQLiteDatabase) args[0];
        // The seller category is used when nonzero, else the buyer category. Its name becomes the
        // tag, and the parent's mapped name becomes the record name.
        CategoryInfo category = queryCategory(songDB, sellerCategoryPOID != 0 ? sellerCategoryPOID : buyerCategoryPOID);
        CategoryInfo parent = queryCategory(songDB, category.parentId);
        BillRecord record = new BillRecord();
        String tag = category.name;
        String name = CategoryMapper.mapCategory(parent.name);
        int t = 0;
        // Type 1 maps to 1, type 2 to a transfer with a fixed name, type 3 is skipped and other
        // types stay 0.
        if (type == 1) {
            t = 1;
        } else if (type == 2) {
            t = 2;
            name = this.context.getString(R.string.record_type_transfer);
        } else if (type == 3) {
            return null;
        }
        record.setName(name);
        record.setType(t);
        record.setDataType(3);
        // The transaction id plus data type 3 lets a re-import match and update earlier records.
        record.setThirdDataId(String.valueOf(transactionPOID));
        record.setCreateTime(createdTime);
        record.setOccurTime(tradeTime);
        record.setTag(tag);
        record.setMoney(money);
        record.setRemark(memo);
        return record;
    }

    private class CategoryInfo {
        String name;
        long parentId;

        private CategoryInfo() {
        }
    }
}

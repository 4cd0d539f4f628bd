/*
 * Stand-in for the content provider of the other bookkeeping app on the phone (package
 * com.example.tools.supermoney, authority "supermoney"), which the local import reads through
 * com.brivino.supermoney.api.AccountProvider. It keeps the account records given to it by insert
 * and serves them at content://supermoney/accountrecord/all with the columns that reader reads.
 * Runs and tests install it with TestHost.installOtherApp.
 */
package com.example.tools.supermoney;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordProvider extends ContentProvider {
    /** "" is the record id; price is the amount, description the note, type 9 a skipped entry, 10 a transfer. */
    private static final String[] COLUMNS = { "", "name", "price", "description", "occur_at", "type", "uuid" };

    private final List<ContentValues> records = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every record, in the order given (the app's only query has no selection). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/accountrecord/all".equals(uri.getPath())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int k = 0; k < records.size(); k++) {
            MatrixCursor.RowBuilder row = cursor.newRow().add(k + 1);
            for (int c = 1; c < COLUMNS.length; c++) {
                row.add(records.get(k).get(COLUMNS[c]));
            }
        }
        return cursor;
    }

    /** Adds a record of the other app, given by the column names above; its id is its position. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        records.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, records.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

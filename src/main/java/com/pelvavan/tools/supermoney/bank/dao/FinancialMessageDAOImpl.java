/*
 * Saves parsed bank SMS transactions in the financial_message table and rebuilds them as
 * Transaction objects. Reading a row also attaches a BankInfo. It comes from BankRegistry by the
 * stored bank id, or, when that id is not positive, from re-parsing the stored message text and
 * sender. BaseDao drives the mapping through readRow and toValues, and both list queries return
 * the newest receive_at first.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.bank.BankDatabaseConfig;
import com.pelvavan.tools.supermoney.bank.BankInfo;
import com.pelvavan.tools.supermoney.bank.BankRegistry;
import com.pelvavan.tools.supermoney.bank.BankSmsParser;
import com.pelvavan.tools.supermoney.bank.Transaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialMessageDAOImpl extends BaseDao implements FinancialMessageDAO {

    public FinancialMessageDAOImpl(Context context) {
        super("financial_message", BankDatabaseConfig.getInstance(context),
                context);
    }

    @Override
    public void onCreate2(SQLiteDatabase db) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("_id", "INTEGER PRIMARY KEY");
        fields.put("money", "FLOAT");
        fields.put("money_type", "INT");
        fields.put("messsage", "TEXT");
        fields.put("from_address", "TEXT");
        fields.put("bank_name", "TEXT");
        fields.put("bank_id", "INT");
        fields.put("type", "INT");
        fields.put("receive_at", "LONG");

        createTable(db, fields);
    }

    @Override
    protected Object readRow(Cursor cursor, int cursorPos) {
        return buildFinancialMessage(cursor, cursorPos);
    }

    protected Transaction buildFinancialMessage(Cursor cursor, int cursorPos) {
        Transaction message = new Transaction();
        message.setAddress(cursor.getString(cursor.getColumnIndex("from_address")));
        message.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        message.setKind(cursor.getInt(cursor.getColumnIndex("money_type")));
        message.setTimestamp(cursor.getLong(cursor.getColumnIndex("receive_at")));
        message.setBody(cursor.getString(cursor.getColumnIndex("messsage")));
        message.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
        int bankIdIndex = cursor.getColumnIndex("bank_id");
        int bank_id = cursor.getInt(bankIdIndex);
        BankInfo bankInfo = null;
        // A stored bank_id of 0 or less is treated as unknown, and the bank is resolved again from
        // the body and the sender. Only if that yields nothing is a BankInfo built from the stored
        // id and bank_name. For example, a row with bank_id 0 whose sender BankSmsParser cannot
        // match gets BankInfo(0) carrying the saved name.
        if (bank_id <= 0) {
            int bankNameIndex = cursor.getColumnIndex("bank_name");
            String bankName = cursor.getString(bankNameIndex);
            bankInfo = BankSmsParser.resolveBank(getContext(), message.getBody(),
                    message.getAddress());
            if (bankInfo == null) {
                bankInfo = new BankInfo(bank_id);
                bankInfo.setName(bankName);
            }
        } else {
            // Positive ids are looked up in BankRegistry, and the stored bank_name is not used on
            // this path.
            bankInfo = BankRegistry.getBankById(getContext(), Integer.valueOf(bank_id));
        }
        message.setBank(bankInfo);

        return message;
    }

    /**
     * bank_id and bank_name are written only when the transaction has a bank; otherwise those
     * columns are left out of the values.
     */
    protected ContentValues toContentValues(Transaction message) {
        ContentValues values = new ContentValues();
        values.put("money_type", message.getKind());
        values.put("from_address", message.getAddress());
        values.put("messsage", message.getBody());
        values.put("receive_at", message.getTimestamp());
        values.put("money", message.getAmount());
        BankInfo bankInfo = message.getBank();
        if (bankInfo != null) {
            values.put("bank_id", bankInfo.getId());
            values.put("bank_name", bankInfo.getName());
        }
        return values;
    }

    @Override
    public Transaction findById(long messageId) {
        return (Transaction) findFirst(ALL_COLUMNS, "_id=?", new String[] {
            toSelectionArg(Long.valueOf(messageId))
        });
    }

    @Override
    protected ContentValues toValues(Object o) {
        return toContentValues((Transaction) o);
    }

    @Override
    public boolean insert(Transaction message) {
        // A positive row id from insert2 marks success and becomes the transaction's id, which
        // BankBillDAOImpl later stores as a bill's finacial_message_id.
        long insert = insert2(message);
        boolean success = false;
        if (insert > 0) {
            success = true;
            message.setId(insert);
        }
        return success;
    }

    @Override
    public boolean insert(Object object) {
        return insert((Transaction) object);
    }

    @Override
    public boolean deleteById(long id) {
        // Returns true when at least one row with that _id was removed; an id with no row returns
        // false.
        int deleteNum = getDatabase().delete(getTableName(), "_id=?", new String[] {
            toSelectionArg(Long.valueOf(id))
        });
        return deleteNum > 0;
    }

    @Override
    public List<Transaction> findByBankId(int bankId) {
        return findAllOrdered(ALL_COLUMNS, "bank_id=?", new String[] {
            toSelectionArg(Integer.valueOf(bankId))
        }, "receive_at DESC");
    }

    @Override
    public List<Transaction> findAll() {
        // Uses the same ordering as findByBankId, newest receive_at first, but with no filter.
        return findAllOrdered(ALL_COLUMNS, null, null, "receive_at desc");
    }

}

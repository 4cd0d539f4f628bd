/*
 * Stores bank bills in the bank_bill table and rebuilds them as BankBill objects with a card, an
 * owner and a linked transaction. Each row keeps only the id of its transaction. Reading a bill
 * loads that transaction through a private FinancialMessageDAOImpl, and writing a bill expects the
 * transaction to be saved already. readRow and toValues are the hooks the inherited BaseDao calls
 * to turn cursor rows into bills and bills into column values.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.database.BaseDao;
import com.pelvavan.tools.supermoney.bank.BankBill;
import com.pelvavan.tools.supermoney.bank.BankCard;
import com.pelvavan.tools.supermoney.bank.BankDatabaseConfig;
import com.pelvavan.tools.supermoney.bank.BankInfo;
import com.pelvavan.tools.supermoney.bank.OwnerInfo;
import com.pelvavan.tools.supermoney.bank.Transaction;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankBillDAOImpl extends BaseDao implements BankBillDAO {

    /**
     * This is its own instance, separate from the one BankDaoProvider hands out, and it is used
     * only to load the transaction behind each bill row.
     */
    private FinancialMessageDAO financialMessageDAO;

    public BankBillDAOImpl(Context context) {
        super("bank_bill", BankDatabaseConfig.getInstance(context),
                context);
        financialMessageDAO = new FinancialMessageDAOImpl(context);
    }

    @Override
    public void onCreate2(SQLiteDatabase db) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("_id", "INTEGER PRIMARY KEY");
        fields.put("end_date", "LONG");
        fields.put("end_number", "INT");
        fields.put("type", "INT");
        fields.put("bank_name", "TEXT");
        fields.put("owner_name", "TEXT");
        fields.put("owner_sex", "INT");
        fields.put("finacial_message_id", "LONG");

        createTable(db, fields);
    }

    @Override
    protected Object readRow(Cursor cursor, int cursorPos) {
        return buildBill(cursor, cursorPos);
    }

    /**
     * Rebuilds a bill from the current cursor row plus one extra lookup of its transaction by
     * finacial_message_id. The card's bank is taken from that transaction. Only when the
     * transaction has no bank is a BankInfo built from the row's bank_name, and that BankInfo is
     * set on the transaction too, so bill.getRecord().getBank() and card.getBank() are then the
     * same object.
     */
    protected BankBill buildBill(Cursor cursor, int cursorPos) {

        BankBill bankBill = new BankBill();
        bankBill.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        int billDateIndex = cursor.getColumnIndex("end_date");
        // end_date holds epoch milliseconds, which are wrapped in a Calendar in the device's
        // default time zone.
        Calendar newInstance = Calendar.getInstance();
        newInstance.setTimeInMillis(cursor.getLong(billDateIndex));
        bankBill.setEndDate(newInstance);

        long message_id = cursor.getLong(cursor.getColumnIndex("finacial_message_id"));
        Transaction message = financialMessageDAO.findById(message_id);
        bankBill.setRecord(message);

        BankCard card = new BankCard();
        Transaction message1 = bankBill.getRecord();

        if (message1.getBank() == null) {
            BankInfo bankInfo = new BankInfo();
            bankInfo.setName(cursor.getString(cursor.getColumnIndex("bank_name")));
            message1.setBank(bankInfo);
        }
        card.setBank(message1.getBank());
        card.setEndNumber(cursor.getString(cursor.getColumnIndex("end_number")));
        card.setType(cursor.getInt(cursor.getColumnIndex("type")));

        // owner info
        String ownerName = cursor.getString(cursor.getColumnIndex("owner_name"));
        int ownerSex = cursor.getInt(cursor.getColumnIndex("owner_sex"));
        // An OwnerInfo is attached for every row, including rows that were saved without owner
        // columns.
        OwnerInfo ownerInfo = new OwnerInfo();
        ownerInfo.setOwnerName(ownerName);
        ownerInfo.setOwnerSex(ownerSex);
        card.setInfo(ownerInfo);

        bankBill.setCard(card);
        return bankBill;
    }

    /**
     * Flattens a bill into column values, so its end date, record, card and card bank must be
     * non-null. Only the transaction id is written, so the record should already have been
     * inserted; that gives it a real id that buildBill can reload.
     */
    public ContentValues toContentValues(BankBill bankBill) {

        ContentValues values = new ContentValues();
        values.put("end_date", Long.valueOf(bankBill.getEndDate().getTimeInMillis()));

        BankCard card = bankBill.getCard();

        values.put("finacial_message_id", bankBill.getRecord().getId());
        values.put("bank_name", card.getBank().getName());
        values.put("end_number", card.getEndNumber());
        values.put("type", Integer.valueOf(card.getType()));

        // The owner columns are left out when the card has no OwnerInfo.
        OwnerInfo info = card.getInfo();
        if (info != null) {
            values.put("owner_name", info.getOwnerName());
            values.put("owner_sex", info.getOwnerSex());
        }

        return values;
    }

    @Override
    public List<BankBill> findAll() {
        return super.queryWhere("end_date DESC", ALL_COLUMNS);
    }

    @Override
    public ContentValues toValues(Object o) {
        return toContentValues((BankBill) o);
    }

    /**
     * insert2 returns the new row id. A positive id counts as success and is copied into the bill
     * so later lookups can use it; on failure the bill's id is left unchanged.
     */
    @Override
    public boolean insert(BankBill bill) {
        long insert = insert2(bill);
        boolean success = false;
        if (insert > 0) {
            success = true;
            bill.setId(insert);
        }
        return success;
    }

    @Override
    public boolean insert(Object object) {
        return insert((BankBill) object);
    }

}

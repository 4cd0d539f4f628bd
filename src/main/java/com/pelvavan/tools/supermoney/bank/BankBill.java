/*
 * Models one credit-card bill found in the SMS inbox: the card it belongs to, the due moment and
 * the transaction taken from the message, which carries the amount. Two bills are equal when they
 * share a card, an amount and a due day. hashCode keys on that same day, so hash collections agree
 * with equals. nextBill builds the next bill by rolling the due date forward a month at a time
 * until it passes the current time, then copies the record with a body taken from a string
 * resource.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;
import android.text.format.DateFormat;

import com.pelvavan.tools.framework.R;

import java.io.Serializable;
import java.util.Calendar;

/**
 * @description 银行账单
 */
public class BankBill implements Serializable {

    private static final long serialVersionUID = 1403024126393959224L;

    private long id;

    private BankCard card; //信用卡

    private Calendar endDate; //截至日期

    private Transaction record; //交易记录

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public BankCard getCard() {
        return card;
    }

    public void setCard(BankCard card) {
        this.card = card;
    }

    /**
     * Needs endDate to be set and compares the full timestamp, so with the end-of-day time that
     * BankSmsParser sets, a bill becomes overdue only once its due day is over.
     */
    public boolean isOverdue() {
        return endDate.getTimeInMillis() < System.currentTimeMillis();
    }

    public BankBill nextBill(Context context) {
        BankBill bb = new BankBill();
        bb.setCard(card);
        Calendar c;
        int months = 0;
        // Each pass clones the original due date and adds the growing month count instead of
        // stepping from the previous result, so month-end days are kept where possible: due 31
        // January with the current time in mid-March gives the end of February on pass one and 31
        // March on pass two.
        do {
            c = (Calendar) this.getEndDate().clone();
            c.add(Calendar.MONTH, ++months);
        } while (c.getTimeInMillis() <= System.currentTimeMillis());
        bb.setEndDate(c);
        // The new record keeps the old one's address but gets id 0, amount -1 and the
        // no_bank_bill_sms text as its body; a bill without a record produces a next bill without
        // one.
        if (this.record != null) {
            Transaction trans = this.record.copy();
            trans.setId(0);
            trans.setAmount(-1);
            trans.setAddress(this.getRecord().getAddress());
            trans.setBody(context.getString(R.string.no_bank_bill_sms));
            bb.setRecord(trans);
        }
        return bb;
    }

    public Transaction getRecord() {
        return record;
    }

    public void setRecord(Transaction record) {
        this.record = record;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof BankBill) {
            BankBill bb = (BankBill) o;
            Calendar d = bb.getEndDate();
            // Bills lacking an end date on either side never compare equal; time of day is
            // ignored, and only year, month and day of month must match.
            if (d != null && this.getEndDate() != null) {
                if (this.card == null)
                    return false;
                else if (!this.card.equals(bb.getCard()))
                    return false;
                if (bb.getRecord() == null || this.getRecord() == null) {
                    if (bb.getRecord() != this.getRecord())
                        return false;
                } else if (bb.getRecord().getAmount() != this.getRecord().getAmount())
                    return false;
                if (d.get(Calendar.YEAR) == this.getEndDate().get(Calendar.YEAR) &&
                        d.get(Calendar.MONTH) == this.getEndDate().get(Calendar.MONTH) &&
                        d.get(Calendar.DAY_OF_MONTH) == this.getEndDate().get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 372 is 12 * 31, which spaces the years apart: year 2020, month 0, day 15 gives 2020 *
        // 372 + 0 * 31 + 15 = 751455.
        return endDate == null ? 0 : endDate.get(Calendar.YEAR) * 372
                + endDate.get(Calendar.MONTH) * 31 + endDate.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String endDateStr = null;
        if (endDate != null) {
            endDateStr = DateFormat.format("yyyy/MM/dd", endDate).toString();
        }
        // Missing record fields print as the text null instead of failing.
        Transaction r = getRecord();
        sb.append("fromAddress=").append(r == null ? null : r.getAddress());
        sb.append("\nendDate=").append(endDateStr);
        sb.append("\nbalance=").append(r == null ? null : r.getAmount());
        sb.append("\nsms=").append(r == null ? null : r.getBody());
        return sb.toString();
    }
}

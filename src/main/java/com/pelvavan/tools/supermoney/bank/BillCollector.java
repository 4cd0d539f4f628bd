/*
 * Receives each inbox message from SmsReader, parses it with BankSmsParser.parseSms and appends
 * the resulting bills to a shared list. A bill is skipped when the list already holds an equal
 * one, which means the same card, the same amount and the same due day. The count and finish
 * callbacks do nothing.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.SmsReader;

import java.util.Date;
import java.util.List;

final class BillCollector implements SmsReader.SmsCallback {
    final Context context;
    final List bills;

    BillCollector(Context context, List bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public void onCount(int amount) {
    }

    @Override
    public void onSms(String sms, String fromAddress, Date date) {
        BankCard card = BankSmsParser.parseSms(context, sms, fromAddress, date);
        if (card != null) {
            List<BankBill> billList = card.getBills();
            if (billList != null) {
                for (BankBill bill : billList) {
                    if (!bills.contains(bill)) {
                        bills.add(bill);
                    }
                }
            }
        }
    }

    @Override
    public void onFinished(int amount) {
    }


}

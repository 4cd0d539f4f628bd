/*
 * Gathers the cards parsed from SmsReader messages into a map keyed by bank name. Bills from later
 * messages are merged into the first card seen for that name, so cards of one bank with different
 * tail numbers end up as a single entry.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.SmsReader;

import java.util.Date;
import java.util.Map;

final class CardCollector implements SmsReader.SmsCallback {
    final Context context;
    final Map cards;

    CardCollector(Context context, Map cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public void onCount(int amount) {
    }

    @Override
    public void onSms(String s, String address, Date date) {
        BankCard card = BankSmsParser.parseSms(context, s, address, date);
        if (card != null) {
            // The recipient is parsed again and set even when parseSms found no due date,
            // replacing any value parseSms set.
            OwnerInfo recipient = BankSmsParser.parseRecipient(s);
            card.setInfo(recipient);
            BankCard cacheCard = (BankCard) cards.get(card.getBank().getName());
            if (cacheCard == null) {
                cards.put(card.getBank().getName(), card);
            } else {
                cacheCard.addBills(card.getBills());
            }
        }
    }

    @Override
    public void onFinished(int amount) {
    }
}

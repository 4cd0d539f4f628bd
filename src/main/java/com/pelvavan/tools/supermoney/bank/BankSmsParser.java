/*
 * Turns bank SMS messages into cards, bills and owner details using regular expressions. listBills
 * and listCards stream the inbox through SmsReader into BillCollector or CardCollector, and both
 * call parseSms for each message. parseSms keeps only messages with a bill-amount phrase, then
 * pulls out the card tail number, the due date, the recipient and the bank. The owner found by
 * findRecipient is kept through OwnerInfo load and save. The bank is resolved first by sender
 * address, then by the bracketed name in the message.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;
import android.database.Cursor;

import com.pelvavan.tools.supermoney.bank.dao.BankDaoProvider;
import com.pelvavan.tools.supermoney.util.SmsReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankSmsParser {

    private static final String HONORIFICS = "先生|女士|小姐";

    private static final Pattern NUMBER_PATTERN =
        Pattern.compile("([0-9]+)(\\.[0-9]+)?");

    /**
     * Requires the bill-amount keyword directly before an optional currency word or sign, then
     * digits with optional comma groups and a fraction.
     */
    private static final Pattern AMOUNT_PATTERN =
        Pattern.compile("(账单金额)(人民币|美元|rmb|\\$|\uffe5|)?[\\+-]?(\\d+)(,[0-9]{3})*(.?)(\\d+)");

    private static final Pattern CARD_TAIL_PATTERN =
        Pattern.compile("(您|你)?(尾号)(\\S)*([0-9]+)");

    private static final Pattern DUE_DATE_PATTERN = Pattern.compile(
        "(到期)(\\S)*[0-1]?([0-9]){1,2}(月|-|\\\\|/)[0-3]?[0-9]{1}(日)?");

    private static final Pattern BRACKET_PATTERN = Pattern.compile("(【|\\[){1}(\\S)*(】|\\]){1}");

    /**
     * Anchored at the message start; the greedy middle group runs on to the last honorific in the
     * body.
     */
    private static final Pattern RECIPIENT_PATTERN = Pattern.compile("^(尊敬的)+(.*)(" + HONORIFICS + ")");

    public static List<BankBill> listBills(final Context context) {
        List<BankBill> bills = new ArrayList<BankBill>();
        SmsReader.readInbox(context, new BillCollector(context, bills));
        // Sorted so the latest due date comes first.
        Collections.sort(bills, new BillDateComparator());
        return bills;
    }

    public static BankCard[] listCards(final Context context) {
        Map<String, BankCard> cards = new LinkedHashMap<String, BankCard>();
        SmsReader.readInbox(context, new CardCollector(context, cards));
        // Cards come back in the order their bank name was first seen.
        return cards.values().toArray(new BankCard[0]);
    }

    static OwnerInfo parseRecipient(String smsBody) {
        OwnerInfo recipient = null;
        Matcher recipientMatcher = RECIPIENT_PATTERN.matcher(smsBody);
        if (recipientMatcher.find()) {
            recipient = new OwnerInfo();
            String sexStr = recipientMatcher.group();
            // 1 for a female honorific, 0 otherwise
            if (sexStr.indexOf("女士") > -1 || sexStr.indexOf("小姐") > -1) {
                recipient.setOwnerSex(1);
            } else {
                recipient.setOwnerSex(0);
            }
            // The name is the matched text with every honorific and salutation word removed, e.g.
            // 尊敬的王女士 gives sex 1 and name 王; any text between the salutation and the last
            // honorific stays in the name.
            recipient.setOwnerName(recipientMatcher.group().replaceAll(HONORIFICS + "|" + "尊敬的", ""));
        }
        return recipient;
    }

    public static OwnerInfo findRecipient(Context context) {
        // A stored owner wins. Only when none is saved is the inbox scanned from its first row,
        // and the first message that yields a recipient is saved and returned; null means no
        // cursor or no match.
        OwnerInfo recipient = OwnerInfo.load(context);
        if (recipient == null) {
            Cursor cursor = SmsReader.getInboxCursor(context);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String body = cursor.getString(cursor.getColumnIndex("body"));
                        recipient = parseRecipient(body);
                        if (recipient != null) {
                            recipient.save(context);
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return recipient;
    }

    public static BankCard parseSms(Context context, String sms, String fromAddress, Date date) {
        BankCard card = null;
        String amount = null;
        Matcher amountMatcher =
            AMOUNT_PATTERN.matcher(sms);
        if (amountMatcher.find()) {
            // Commas are dropped before the first number is taken, e.g. 账单金额人民币1,234.56 gives
            // 1234.56; a leading sign is not part of that number, so the stored amount is never
            // negative.
            amount = amountMatcher.group().replaceAll(",", "");
            Matcher numMatcher = NUMBER_PATTERN.matcher(amount);
            if (numMatcher.find()) {
                card = new BankCard();
                BankBill bill = new BankBill();
                // The card number is set to the sender address.
                card.setCardNumber(fromAddress);
                bill.setCard(card);

                Transaction transaction = new Transaction();
                transaction.setAddress(fromAddress);
                transaction.setBody(sms);
                double amountFloat = Double.valueOf(numMatcher.group()).doubleValue();
                transaction.setAmount(amountFloat);
                transaction.setTimestamp(date.getTime());
                bill.setRecord(transaction);

                Matcher cardMatcher = CARD_TAIL_PATTERN.matcher(sms);
                if (cardMatcher.find()) {
                    // The tail number is the first run of digits in the tail-number match.
                    numMatcher = NUMBER_PATTERN.matcher(cardMatcher.group());
                    if (numMatcher.find()) {
                        card.setEndNumber(numMatcher.group().toString());
                    }
                }

                Matcher dateMatcher = DUE_DATE_PATTERN.matcher(sms);
                if (dateMatcher.find()) {
                    numMatcher = NUMBER_PATTERN.matcher(dateMatcher.group());
                    int month = 0;
                    if (numMatcher.find()) {
                        // The first number in the due-date match is the month, shifted to
                        // Calendar's zero-based months; the second is the day, which defaults to
                        // 1.
                        month = Integer.valueOf(numMatcher.group().toString()).intValue();
                        month -= 1;
                    }
                    int day = 1;
                    if (numMatcher.find()) {
                        day = Integer.valueOf(numMatcher.group()).intValue();
                    }
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DAY_OF_MONTH, day);
                    // The end-of-day time keeps the bill current through its whole due day.
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    c.set(Calendar.SECOND, 59);
                    c.set(Calendar.MILLISECOND, 999);
                    // The year comes from the message date; with the rule below, a December
                    // message naming 1月5日 gives 5 January of the following year.
                    int year = date.getYear() + 1900;
                    // A January due date in a message from another month falls in the next year
                    if (month == 0 && date.getMonth() != month) {
                        year++;
                    }
                    c.set(Calendar.YEAR, year);
                    bill.setEndDate(c);
                    // Only messages with a due date add a bill and an owner, so every bill leaving
                    // here has an end date; a card found without a due date is still returned,
                    // with no bills.
                    card.addBill(bill);

                    OwnerInfo recipient = parseRecipient(sms);
                    card.setInfo(recipient);
                }

                // The bank is resolved for every card that passed the amount check.
                BankInfo bank = resolveBank(context, sms, fromAddress);
                card.setBank(bank);
            }
        }
        return card;
    }

    public static List<Transaction> listRecords(Context context) {
        return BankDaoProvider.getFinancialMessageDAO(context).findAll();
    }

    public static boolean deleteRecord(Context context, long id) {
        return BankDaoProvider.getFinancialMessageDAO(context).deleteById(id);
    }

    public static BankInfo resolveBank(Context context, String sms, String fromAddress) {
        // A sender address registered in the bank-number table gives the bank id; an unknown
        // sender uses id 0.
        BankNumber bn = BankDaoProvider.getBankNumberDAO(context).findByFromAddress(fromAddress);
        int bankId = 0;
        if (bn != null) {
            bankId = bn.getBankId();
        }
        BankInfo bank = BankRegistry.getBankById(context, Integer.valueOf(bankId));
        // Id 0 means no registered bank, so the name inside the first 【】 or [] pair is tried
        // instead; when no registry entry has that name, a new BankInfo holding only that name is
        // returned, and the name may be null.
        if (bank.getId() == 0) {
            Matcher m = BRACKET_PATTERN.matcher(sms);
            String bankName = null;
            if (m.find()) {
                bankName = m.group().replaceAll("【|】|\\[|\\]", "");
            }
            bank = BankRegistry.findBankByName(context, bankName);
            if (bank == null) {
                bank = new BankInfo();
                bank.setName(bankName);
            }
        }
        return bank;
    }

}

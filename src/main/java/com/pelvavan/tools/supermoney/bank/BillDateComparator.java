/*
 * Orders bills by their due moment, latest first.
 */
package com.pelvavan.tools.supermoney.bank;

import java.util.Comparator;

final class BillDateComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((BankBill) o1, (BankBill) o2);
    }

    public int compareByDate(BankBill bill1, BankBill bill2) {
        long date1 = bill1.getEndDate().getTimeInMillis();
        long date2 = bill2.getEndDate().getTimeInMillis();
        // Reversed sign: if bill1 is due later the result is -1 and bill1 sorts first; both end
        // dates must be set.
        return (date1 == date2) ? 0 : (date1 < date2) ? 1 : -1;
    }
}

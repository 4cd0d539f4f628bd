/*
 * Orders BankBill objects by end date, newest first. compareByDate returns -1 when lhs ends later,
 * 1 when it ends earlier and 0 when the dates are equal, so sorting puts the latest end date at
 * index 0.
 */
package com.pelvavan.tools.supermoney.bank;

import java.util.Comparator;

class DateDescComparator implements Comparator<BankBill> {
	final CacheLoadTask task;

	DateDescComparator(CacheLoadTask task) {
		this.task = task;
	}

	@Override
	public int compare(BankBill lhs, BankBill rhs) {
		return compareByDate(lhs, rhs);
	}

	public int compareByDate(BankBill lhs, BankBill rhs) {
		long thisDuration = lhs.getEndDate().getTimeInMillis();
		long comparedDuration = rhs.getEndDate().getTimeInMillis();
		return thisDuration == comparedDuration ? 0 : (thisDuration < comparedDuration ? 1 : -1);
	}
}

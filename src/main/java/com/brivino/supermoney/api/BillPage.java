/*
 * Pairs one page of bills with a total count; the setters do not keep total equal to the list's
 * size.
 */
package com.brivino.supermoney.api;

import java.util.List;

/**
 * 分页账单
 */
public class BillPage {
	private List<Bill> bills;
	private int total;

	public List<Bill> getBills() {
		return bills;
	}

	public void setBills(List<Bill> bills) {
		this.bills = bills;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}

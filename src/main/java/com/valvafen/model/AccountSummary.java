package com.valvafen.model;

import java.util.Map;

/**
 * 按月汇总的收入与支出, 以及两者中较大的总额.
 */
public class AccountSummary {
	private double balance;
	private Map<String, CategoryStat> payoutByCategory;
	private Map<String, CategoryStat> incomeByCategory;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public Map<String, CategoryStat> getPayoutByCategory() {
		return payoutByCategory;
	}

	public void setPayoutByCategory(Map<String, CategoryStat> payoutByCategory) {
		this.payoutByCategory = payoutByCategory;
	}

	public Map<String, CategoryStat> getIncomeByCategory() {
		return incomeByCategory;
	}

	public void setIncomeByCategory(Map<String, CategoryStat> incomeByCategory) {
		this.incomeByCategory = incomeByCategory;
	}
}

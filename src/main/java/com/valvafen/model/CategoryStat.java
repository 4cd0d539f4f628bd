package com.valvafen.model;

/**
 * 某月 (typeId 为月份, count 为年份减一) 的金额合计.
 */
public class CategoryStat {
	private double amount;
	private int typeId;
	private int count;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

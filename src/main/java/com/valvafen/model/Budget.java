/*
 * Holds one budget entry as plain Java-serializable state: a name, a limit, the year and period it
 * covers, the amount spent, a ratio, a priority and a sort order. No method derives one field from
 * another, so spent and ratio change only when a caller sets them, and no setter checks a range.
 */
package com.valvafen.model;

import java.io.Serializable;

/**
 * 预算
 * 
 * 
 */
public class Budget implements Serializable {
	/**
	 * Fixed explicitly so Java serialization does not derive an id from the class shape; changing
	 * it makes previously serialized Budget data unreadable.
	 */
	private static final long serialVersionUID = 79268070488906654L;
	private String name;
	private double limit;
	private int year;
	private int period;
	private double spent;
	private double ratio;
	private int priority;
	private int sortOrder;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLimit() {
		return limit;
	}

	public void setLimit(double limit) {
		this.limit = limit;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public double getSpent() {
		return spent;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setSpent(double spent) {
		this.spent = spent;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}

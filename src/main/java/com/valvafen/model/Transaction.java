/*
 * Marked @Deprecated, holds an amount, a title, a note and an owning User2, with no logic beyond
 * getters and setters and no JSON or serialization support.
 */
package com.valvafen.model;

/**
 * 交易
 *
 */
@Deprecated
public class Transaction {
	private User2 owner;
	private double amount;
	private String title;
	private String note;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public User2 getOwner() {
		return owner;
	}

	public void setOwner(User2 owner) {
		this.owner = owner;
	}
}

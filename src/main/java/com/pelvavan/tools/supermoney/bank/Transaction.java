/*
 * Serializable record of one parsed SMS: amount, body, sender address, timestamp, kind and
 * resolved bank. The amount starts at NO_AMOUNT, so hasAmount can tell an unset amount from a set
 * one. currencySymbol starts as ￥ for formatAmount.
 */
package com.pelvavan.tools.supermoney.bank;

import com.pelvavan.tools.supermoney.util.MoneyFormat;

import java.io.Serializable;

/**
 * 金融帐目实体
 */

public class Transaction implements Serializable {
	private static final long serialVersionUID = -967317121993209657L;
	private long id;
	private double amount;
	private String body;
	private String address;
	private long timestamp;
	private int kind;
	private BankInfo bank;
	private String currencySymbol;
	
	/**
	 * hasAmount compares against this value exactly, so a real amount of -1.0 would read as no
	 * amount.
	 */
	public static final double NO_AMOUNT = -1;
	/**
	 * The kind field defaults to 0, which equals KIND_UNKNOWN.
	 */
	public static final int KIND_UNKNOWN = 0;
	public static final int KIND_DEBIT = 1;
	public static final int KIND_CREDIT = 2;

	public Transaction() {
		super();
		amount = NO_AMOUNT;
		this.currencySymbol = "￥";
	}

	/**
	 * Delegates to copy instead of super.clone, so the class needs no Cloneable, and the declared
	 * exception is never thrown.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean hasAmount() {
		return amount != NO_AMOUNT;
	}

	public BankInfo getBank() {
		return bank;
	}

	public void setBank(BankInfo bank) {
		this.bank = bank;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	/**
	 * Prefixes the symbol to MoneyFormat's text. With the default symbol, an amount of 12.5 gives
	 * ￥ followed by whatever MoneyFormat.format(12.5) returns.
	 */
	public String formatAmount() {
		return currencySymbol + MoneyFormat.format(this.amount);
	}

	/**
	 * Gives a new instance with the same id, address, body, amount, timestamp and kind.
	 * currencySymbol stays at the constructor default.
	 */
	public Transaction copy() {
		Transaction record = new Transaction();
		// The bank is duplicated through BankInfo.copy, and a null bank stays null.
		if (this.bank != null) {
			record.setBank(this.bank.copy());
		}
		record.setAddress(this.address);
		record.setId(this.id);
		record.setBody(this.body);
		record.setAmount(this.amount);
		record.setTimestamp(this.timestamp);
		record.setKind(this.kind);
		return record;
	}
}

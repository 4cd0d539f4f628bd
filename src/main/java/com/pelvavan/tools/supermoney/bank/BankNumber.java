/*
 * Serializable bean for one entry of the bank-number library: a number string tied to a bank id.
 * BankNumberParser fills only number and bankId, and BankNumberDAO stores it.
 */
package com.pelvavan.tools.supermoney.bank;

import java.io.Serializable;

public class BankNumber implements Serializable {
	private static final long serialVersionUID = 547201650531679238L;
	private long id;
	private String name;
	private String number;
	private int status;
	private int bankId;

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}

/*
 * Holds one bank card assembled from SMS messages: its bank, tail number, owner and the bills
 * parsed for it. Identity rests on the tail number plus the bank. The bill list is created in the
 * constructor and recreated on demand, so adding bills still works after setBills(null).
 */
package com.pelvavan.tools.supermoney.bank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankCard implements Serializable {

    private static final long serialVersionUID = -65285416628561034L;

    private long id;

    private BankInfo bank;

    private int type;

    private String endNumber;

    private String cardNumber;

    private OwnerInfo info;

    private List<BankBill> bills;

    public BankCard() {
        bills = new ArrayList<BankBill>();
    }

    public BankInfo getBank() {
        return bank;
    }

    public void setBank(BankInfo bank) {
        this.bank = bank;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(String endNumber) {
        this.endNumber = endNumber;
    }

    /**
     * Returns the live list, so callers that add to it change this card.
     */
    public List<BankBill> getBills() {
        return bills;
    }

    public void setBills(List<BankBill> bills) {
        this.bills = bills;
    }

    public void addBill(BankBill bill) {
        if (bills == null) {
            bills = new ArrayList<BankBill>();
        }
        bills.add(bill);
    }

    public void addBills(List<BankBill> list) {
        if (list != null) {
            if (bills == null) {
                bills = new ArrayList<BankBill>();
            }
            bills.addAll(list);
        }
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public OwnerInfo getInfo() {
        return info;
    }

    public void setInfo(OwnerInfo info) {
        this.info = info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof BankCard) {
            BankCard b = (BankCard) o;
            // A card whose tail number or bank is unknown never equals anything, not even itself;
            // otherwise both the tail numbers and the banks (compared by bank id) must match.
            if (b.getEndNumber() == null || b.getBank() == null) {
                return false;
            }
            if (b.getEndNumber().equals(this.getEndNumber()) && b.getBank().equals(this.getBank())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only the tail number stays consistent with equals, which requires equal tail
        // numbers.
        return endNumber == null ? 0 : endNumber.hashCode();
    }

    @Override
    public String toString() {
        String str = "bank=" + this.getBank();
        str += "\ntype=" + type + ",endNumber=" + endNumber;
        // Each bill is appended on its own lines via BankBill.toString.
        if (bills != null) {
            for (BankBill bill : bills) {
                str += "\n" + bill.toString();
            }
        }
        return str;
    }

}

/*
 * Declares the store for bank bills: the generic Repository contract for BankBill plus a typed
 * insert.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.pelvavan.tools.supermoney.bank.BankBill;

public interface BankBillDAO extends Repository<BankBill> {

    boolean insert(BankBill record);
}

/*
 * Declares the store for transactions: lookup and delete by id, lookup by bank id, and a typed
 * insert.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.pelvavan.tools.supermoney.bank.Transaction;

import java.util.List;

public interface FinancialMessageDAO extends Repository<Transaction> {

    Transaction findById(long messageId);

    boolean insert(Transaction message);

    boolean deleteById(long id);

    List<Transaction> findByBankId(int bankId);

}

/*
 * Declares the store of known bank sender numbers: lookups by type and by sender address, plus the
 * last-check time and the library version, which are kept outside the table.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.pelvavan.tools.supermoney.bank.BankNumber;

import java.util.List;

public interface BankNumberDAO extends Repository<BankNumber> {

    List<BankNumber> findByType(int type);

    boolean insert(BankNumber bankNumber);

    BankNumber findByFromAddress(String address);

    long getLastCheckTime();

    void markLastCheckTime();

    int getLibVersion();
}

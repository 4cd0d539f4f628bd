/*
 * Hands out one shared instance of each bank DAO, creating each one lazily on its first request.
 * The instance keeps the context passed on that first call, and contexts passed on later calls are
 * ignored.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.Context;

public class BankDaoProvider {

    private static BankBillDAO bankBillDAO;
    private static BankNumberDAO bankNumberDAO;
    private static FinancialMessageDAO financialMessageDAO;

    public static BankBillDAO getBankBillDAO(Context context) {
        if (bankBillDAO == null) {
            bankBillDAO = new BankBillDAOImpl(context);
        }
        return bankBillDAO;
    }

    public static FinancialMessageDAO getFinancialMessageDAO(Context context) {
        if (financialMessageDAO == null) {
            financialMessageDAO = new FinancialMessageDAOImpl(context);
        }
        return financialMessageDAO;
    }

    public static BankNumberDAO getBankNumberDAO(Context context) {
        if (bankNumberDAO == null) {
            bankNumberDAO = new BankNumberDAOImpl(context);
        }
        return bankNumberDAO;
    }
}

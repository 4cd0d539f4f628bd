/*
 * Describes the bank database to the framework's DbConfig: its file name, its version and the
 * three DAO classes whose table schemas it holds. One shared instance is created lazily on first
 * request, and the Context argument is not used.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.framework.database.DbConfig;
import com.pelvavan.tools.framework.database.TableSchema;
import com.pelvavan.tools.supermoney.bank.dao.BankBillDAOImpl;
import com.pelvavan.tools.supermoney.bank.dao.BankNumberDAOImpl;
import com.pelvavan.tools.supermoney.bank.dao.FinancialMessageDAOImpl;

import java.util.ArrayList;
import java.util.List;

public final class BankDatabaseConfig implements DbConfig {

    public static final String DB_NAME = "bank.db";

    public static final int DB_VERSION = 1;

    private static BankDatabaseConfig instance;

    public static BankDatabaseConfig getInstance(Context context) {
        if (instance == null) {
            instance = new BankDatabaseConfig();
        }
        return instance;
    }

    @Override
    public String getName() {
        return DB_NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public List<Class<? extends TableSchema>> getTables() {
        // A new list is built on each call, so callers may modify it without affecting later
        // calls.
        List<Class<? extends TableSchema>> list = new ArrayList<Class<? extends TableSchema>>();
        list.add(FinancialMessageDAOImpl.class);
        list.add(BankBillDAOImpl.class);
        list.add(BankNumberDAOImpl.class);
        return list;
    }
}

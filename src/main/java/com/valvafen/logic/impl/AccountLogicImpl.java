/*
 * Answers record queries from local storage: lookups by key and by numeric type both go straight
 * to a CategoryDAO obtained once from DAOManager.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.valvafen.dao.CategoryDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.RecordQuery;
import com.valvafen.model.Notification2;

import java.util.List;

public class AccountLogicImpl implements RecordQuery {
    private CategoryDAO categoryDao;

    /**
     * Uses the application context, so the DAO never holds on to the caller's Activity.
     */
    protected AccountLogicImpl(Context context) {
        this.categoryDao = DAOManager.getUserDAO(context.getApplicationContext());
    }

    @Override
    public Notification2 findByKey(String name) {
        return categoryDao.findByName(name);
    }

    @Override
    public List<Notification2> findAllByType(int type) {
        return categoryDao.findByRecordType(type);
    }
}

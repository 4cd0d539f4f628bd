/*
 * Reads the deprecated city list from table t_city of cities.db, built with the raw cities
 * resource. Each row maps to a Session2: expireTime holds the id, accessToken the name and
 * refreshToken the pinyin. Writing through this DAO is disabled: add returns false and
 * toContentValues returns null.
 */
package com.valvafen.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelvavan.tools.framework.database.PreloadedDao;
import com.valvafen.R;
import com.valvafen.dao.CityDAO;
import com.valvafen.dao.config.CityDatabase;
import com.valvafen.model.Session2;

import java.util.List;

/**
 * 城市DAO
 * 
 */
@Deprecated
public class CityDAOImpl extends PreloadedDao<Session2> implements CityDAO {

    public CityDAOImpl(Context context) {
        super(R.raw.cities, "t_city", CityDatabase.getInstance(), context);
    }

    @Override
    protected Session2 cursorToObject(Cursor cursor, int position) {
        Session2 city = new Session2();
        city.setExpireTime(cursor.getLong(cursor.getColumnIndex(ID)));
        city.setAccessToken(cursor.getString(cursor.getColumnIndex(NAME)));
        city.setRefreshToken(cursor.getString(cursor.getColumnIndex(PINYIN)));
        return city;
    }

    @Override
    protected ContentValues toContentValues(Session2 city) {
        return null;
    }

    @Override
    public boolean add(Session2 city) {
        return false;
    }

    @Override
    public List<Session2> findAll() {
        // Returns every city with no filter, ordered by the pinyin column.
        return findAllOrdered(ALL_COLUMNS, null, null, PINYIN + " asc");
    }

}

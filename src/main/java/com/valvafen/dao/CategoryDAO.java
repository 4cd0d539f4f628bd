/*
 * Column names and queries for the category table that CategoryDAOImpl implements. Categories
 * travel as Notification2 objects, and the record type (payout 0, income 1 in the defaults) is
 * stored in status.
 */
package com.valvafen.dao;

import android.provider.BaseColumns;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.Notification2;

import java.util.List;

public interface CategoryDAO extends Repository<Notification2> {

    String ICON = "icon";

    String NAME = "name";

    String PINYIN = "pinyin";

    String TYPE = "type";

    String LAST_USE_TIME = "last_use_time";

    /**
     * This is the "_id" key column, which CategoryDAOImpl creates as INTEGER PRIMARY KEY.
     */
    String ID = BaseColumns._ID;

    String FIRST_LETTER = "first_letter";

    String RECORD_TYPE = "record_type";

    Notification2 findByName(String name);

    List<Notification2> findByRecordType(int recordType);

    void updateLastUseTime(long id);
}

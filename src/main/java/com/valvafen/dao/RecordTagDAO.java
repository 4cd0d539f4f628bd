/*
 * Column names and operations for the record tag table, t_record_tag, whose rows map to Account2
 * objects; RecordTagDAOImpl implements it.
 */
package com.valvafen.dao;

import android.provider.BaseColumns;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.Account2;

import java.util.List;

/**
 * 收支项目DAO
 *
 */
public interface RecordTagDAO extends Repository<Account2> {

    // 名称
    String VALUE = "value";

    // 类型
    String TYPE = "type";

    // 状态
    String STATUS = "status";

    // 最后使用时间
    String LAST_USE_TIME = "last_use_time";

    // 收支类别
    String CATEGORY_NAME = "category_name";

    // sqlite默认的id
    String ID = BaseColumns._ID;

    // 删除所有并恢复默认数据
    void clearAll();

    Account2 findByValue(String name);

    void updateLastUse(long id, long lastUseTime);

    List<Account2> listByKind(int limit);

    List<Account2> listRecent(int limit);

    /**
     * In RecordTagDAOImpl this sets status to STATUS_ENABLED, while its list queries select
     * STATUS_DISABLED. Hidden tags therefore drop out of every list.
     */
    void hideByValue(String value);

    List<Account2> listByCategory(String category, int limit);

    void hideByType(int type);
}

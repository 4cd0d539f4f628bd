package com.valvafen.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.CategoryStat;
import com.valvafen.model.Reference;

import java.util.List;
import java.util.Map;

/**
 * Most queries take a long[] of user uids alongside their own filters.
 */
public interface RecordDAO extends Repository<BillRecord> {

    String UID = "uid";

    String TAG = "tag";

    String NAME = "name";

    String TYPE = "type";

    String STATE = "state";

    String MONEY = "money";

    String REMARK = "remark";

    String SVR_ID = "svr_id";

    /**
     * Plain "id", unlike the BaseColumns._ID key used by the category, message and tag tables.
     */
    String ID = "id";

    String USER_UID = "user_uid";

    String USER_NAME = "user_name";

    String OCCUR_TIME = "occur_time";

    String CREATE_TIME = "create_time";

    String UPDATE_TIME = "update_time";

    String CATEGORY_UID = "category_uid";

    String THIRD_DATA_ID = "third_data_id";

    String DATA_TYPE = "data_type";

    String CLIENT_TYPE = "client_type";

    String USER_ROLE = "user_role";

    /**
     * These bounds are long, while the type-filtered range queries below take int begin and end.
     */
    List<BillRecord> listByTimeRange(long begin, long end, long[] uids);

    List<BillRecord> listByTypeSince(int type, int begin, long[] uids);

    int countByTypeAndTag(int type, String tags, long[] uids);

    List<BillRecord> listByTypeInRange(int type, int begin, int end, long[] uids);

    Map<Long, Integer> countGrouped(int type, int begin);

    List<Budget> listBudgets(int type, int begin, int end, long[] uid);

    double sumTotal(int type, long[] uid);

    Map<Long, Double> sumByType(int type, long[] uids);

    int countByTypeInRange(int type, int begin, int end, long[] uid);

    /**
     * Takes a String argument, whereas deleteById and updateState take a long id.
     */
    BillRecord findById(String uid);

    /**
     * Returns a boolean, unlike MessageDAO.insert, which returns the message.
     */
    boolean insert(BillRecord record);

    List<Reference> listReferences(int type, int begin, long[] uid);

    List<Reference> listAllReferences(long[] uids);

    List<BillRecord> listByTag(String name, long[] uids);

    List<BillRecord> search(String s, int begin, int pageSize, int maxSize, long[] uid);

    int countByNameAndTag(String name, String tag, long[] uid);

    List<BillRecord> listByName(String name, long[] uid);

    List<BillRecord> listSince(long begin, long[] uid);

    int countSince(long begin, long[] uids);

    List<BillRecord> listByUser(long userUid, int pageId, int pageSize);

    void deleteById(long id);

    void updateName(long id, String name);

    void updateTag(long id, long accountUid, String tagName);

    void replaceTag(String tag, String name, String tagName, String remark, long[] accountId);

    int countByTag(String tagName, long[] accountId);

    void updateState(long id, int state);

    Map<Long, Double> sumByCategory(int type, int begin, int end, String category, long[] uid);

    Map<String, CategoryStat> statByCategory(int type, long[] uid);

    int countByIds(long[] ids);

    void deleteByType(int recordType);

    void deleteByState(int state);

    void deleteByCategory(long categoryId);

    void deleteByTag(String tags);

    long[] findIds(long[] uids);

    Map<Integer, Double> sumGroupedByType(long[] uid);

    BillRecord findFirstInRange(int type, int begin, int end, long[] uid);

    int count3();

    List<BillRecord> listAll();

    List<BillRecord> listPage(int pageId, int pageSize);

    BillRecord findByName(String name, int begin);
}

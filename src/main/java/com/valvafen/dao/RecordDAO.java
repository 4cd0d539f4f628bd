/*
 * Contract for storing BillRecord rows: column names plus queries, counts, sums, statistics and
 * bulk updates. Most methods take a long[] of ids as their last argument to narrow the rows they
 * read. Records carry two keys, a numeric id and a string uid, and separate methods exist for
 * each.
 */
package com.valvafen.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.CategoryStat;
import com.valvafen.model.Reference;

import java.util.List;
import java.util.Map;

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
     * The key column here is named "id", whereas CategoryDAO, MessageDAO, RecordTagDAO,
     * ResourceDAO and UserDAO use BaseColumns._ID.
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

    List<BillRecord> listBetween(long begin, long end, long[] uids);

    List<BillRecord> listByMonth(int year, int month, long[] uids);

    int countByTypeAndName(int type, String name, long[] uids);

    List<BillRecord> listByDate(int year, int month, int type, long[] uids);

    Map<Long, Integer> countByUser(int year, int month);

    List<Budget> listBudgets(int type, int begin, int end, long[] uid);

    double sumTotal(int type, long[] uid);

    Map<Long, Double> sumAllByUser(int type, long[] uids);

    int countByDate(int year, int month, int type, long[] uid);

    /**
     * Takes a String parameter named uid although the method is named findById.
     */
    BillRecord findById(String uid);

    /**
     * Updates the row with the record's uid; insert (Repository) adds a new row.
     */
    boolean update(BillRecord record);

    List<Reference> listReferences(int type, int begin, long[] uid);

    List<Reference> listAllReferences(long[] uids);

    List<BillRecord> search(String keyword, long[] uids);

    List<BillRecord> listByBudget(String name, int type, int year, int month, long[] uid);

    int countMatching(String name, String tag, long[] uid);

    List<BillRecord> listByName(String name, long[] uid);

    List<BillRecord> listSince(long begin, long[] uid);

    int countSince(long begin, long[] uids);

    List<BillRecord> listByUser(long userUid, int pageId, int pageSize);

    /**
     * Deletes by the numeric id, while deleteByUid below deletes by the string uid.
     */
    void deleteById(long id);

    /**
     * The single-uid form takes one user uid and the new name.
     */
    void updateUserName(long userUid, String userName);

    /**
     * The other form takes an old and a new user uid together with the name.
     */
    void updateUserName(long oldUserUid, long newUserUid, String userName);

    void save(String name, String tag, String newName, String newTag, long[] accountId);

    int countByName(String tag, long[] accountId);

    void updateStatus(long id, int state);

    Map<Long, Double> sumByUser(int type, int year, int month, String name, long[] uid);

    Map<String, CategoryStat> statByCategory(int type, long[] uid);

    int count(long[] uids);

    void deleteByType(int recordType);

    void resetSyncState(int state);

    void deleteByCategory(long categoryId);

    void deleteByUid(String uid);

    long[] getTimeRange(long[] uids);

    Map<Integer, Double> sumByType(long[] uid);

    BillRecord findByDate(int type, int year, int month, long[] uid);

    int count3();

    List<BillRecord> listAll();

    List<BillRecord> listPage(int pageId, int pageSize);

    BillRecord findByThirdData(String thirdDataId, int dataType);
}

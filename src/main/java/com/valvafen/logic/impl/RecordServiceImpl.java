/*
 * Serves record, category and summary queries by delegating to DAOs from DAOManager. Most methods
 * scope a query to the ids of every user in accountManager.getUserList(), rebuilt on each call by
 * getAccountIds. getCount and listEntriesForAccount leave out the default user, and
 * getTotalsByType uses the logged-in user's group instead. Saving a record also creates or touches
 * a category keyed by its tag, and flush refreshes categories from the server through
 * PaymentListCallback. The maps from sumByCategory and sumByMonth hold the type-0 (payout) sum
 * under key 0 and the type-1 (income) sum under key 1.
 */
package com.valvafen.logic.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppPreferences;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.dao.CategoryDAO;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.RecordTagDAO;
import com.valvafen.dao.UserDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.model.Account2;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.CategoryStat;
import com.valvafen.model.CountIndex;
import com.valvafen.model.Notification2;
import com.valvafen.model.User2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordServiceImpl implements StatsLogic {
	private Context context;

	private UserDAO memberDao;
	private RecordDAO recordDao;
	private CategoryDAO budgetDao;
	/**
	 * Package-private because PaymentListCallback hides and rebuilds categories through it.
	 */
	RecordTagDAO categoryDao;
	private ProfileLogic accountManager;

	RecordServiceImpl(Context context) {
		this.context = context.getApplicationContext();
		memberDao = DAOManager.getUserDAO2(this.context);
		recordDao = DAOManager.getRecordDAO(this.context);
		budgetDao = DAOManager.getUserDAO(this.context);
		categoryDao = DAOManager.getRecordTagDAO(this.context);
		accountManager = LogicProvider.getUserLogic(this.context);
	}

	@Override
	public boolean updateEntry(BillRecord entry) {
		return recordDao.update(entry);
	}

	@Override
	public List<Integer> listIds() {
		return getYearRange(getAccountIds());
	}

	@Override
	public int getCount() {
		// Counts records since the stored remind-from time, for every user except the default one.
		long time = AppPreferences.getInstance2(context).getRemindFromTime();
		return recordDao.countSince(time, getOtherAccountIds());
	}

	/**
	 * Single-profile form of getLastId(year, month). Both pass -1 in the slot where
	 * countByDate(day, year, month) passes a real day.
	 */
	private int getLastId(long profileId, int year, int month) {
		return recordDao.countByDate(year, month, -1, new long[] { profileId });
	}

	@Override
	public int getLastId(int year, int month) {
		long[] accountIds = getAccountIds();
		return recordDao.countByDate(year, month, -1, accountIds);
	}

	@Override
	public long[] getAllIds() {
		long[] accountIds = getAccountIds();
		return recordDao.getTimeRange(accountIds);
	}

	@Override
	public int countEntriesOn(int year, int month, int profileId) {
		long[] ids = new long[] { profileId };
		return recordDao.countByDate(year, month, -1, ids);
	}

	@Override
	public int getEntryCount() {
		long[] accountIds = getAccountIds();
		return recordDao.count(accountIds);
	}

	/**
	 * getTimeRange gives the earliest and latest record times. If either is zero or negative, the
	 * list holds only the current year. Otherwise it holds every year from first to last
	 * inclusive, so records spanning years Y to Y+2 give Y, Y+1, Y+2.
	 */
	private List<Integer> getYearRange(long[] ids) {
		List<Integer> years = new ArrayList<Integer>();
		long[] dates = recordDao.getTimeRange(ids);
		long minTime = dates[0];
		long maxTime = dates[1];
		if (minTime <= 0 || maxTime <= 0) {
			years.add(Calendar.getInstance().get(Calendar.YEAR));
		} else {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(minTime);
			int minYear = start.get(Calendar.YEAR);
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(maxTime);
			int maxYear = end.get(Calendar.YEAR);
			for (int year = minYear; year <= maxYear; year++) {
				years.add(year);
			}
		}

		return years;
	}

	@Override
	public List<Account2> listCategories(int type) {
		return categoryDao.listRecent(type);
	}

	@Override
	public List<Account2> listCategoriesByType(int type) {
		return categoryDao.listByKind(type);
	}

	@Override
	public List<Account2> listAllCategories() {
		return categoryDao.findAll();
	}

	@Override
	public List<Account2> listCategoriesByName(String value, int type) {
		return categoryDao.listByCategory(value, type);
	}

	@Override
	public List<com.valvafen.model.Reference> listAccounts(int type, int num) {
		return recordDao.listReferences(type, num, getAccountIds());
	}

	@Override
	public int getVersion() {
		return categoryDao.count2();
	}

	@Override
	public void close() {
		// With a logged-in user, only records matched by deleteByType(2) are removed; with none,
		// every record is deleted. The broadcast is sent either way.
		if (accountManager.getUser() != null) {
			recordDao.deleteByType(2);
		} else {
			recordDao.deleteAll();
		}
		BroadcastSender.sendDeleteAllData(context);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public Map<Integer, Double> sumByCategory(long profileId, int year, int month) {
		// getMonthAmount reads this profile's entry from sumByUser and falls back to 0 when the
		// entry is missing.
		double payoutAmount = getMonthAmount(0, year, month, profileId);
		double incomeAmount = getMonthAmount(1, year, month, profileId);
		Map<Integer, Double> result = new HashMap<Integer, Double>();
		result.put(0, payoutAmount);
		result.put(1, incomeAmount);
		return result;
	}

	@Override
	public Map<Long, Double> sumByAccount(int type) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches sumByDate as 0.
		int month = calendar.get(Calendar.MONTH);
		return sumByDate(type, year, month);
	}

	@Override
	public Map<Long, Double> sumByDate(int type, int year, int month) {
		long[] accountIds = getAccountIds();
		return recordDao.sumByUser(type, year, month, null, accountIds);
	}

	@Override
	public Map<Long, Double> sumByPeriod(Budget budget) {
		long[] accountIds = getAccountIds();
		// The budget's period, priority and sort order fill the type, year and month slots that
		// sumByDate uses. Its name replaces the null name filter.
		return recordDao.sumByUser(budget.getPeriod(), budget.getPriority(),
				budget.getSortOrder(), budget.getName(), accountIds);
	}

	@Override
	public Map<Integer, Double> getTotalsByType() {
		User2 user = accountManager.getUser();
		long[] ids;
		// A logged-in user widens the scope to every member of their group from memberDao;
		// otherwise only the current user's id is summed.
		if (user != null) {
			long familyId = user.getGroupId();
			List<User2> members = memberDao.listByGroup(familyId);
			ids = new long[members.size()];
			for (int i = 0; i < members.size(); i++) {
				ids[i] = members.get(i).getUserId();
			}
		} else {
			ids = new long[] { accountManager.getCurrentUser().getUserId() };
		}
		return recordDao.sumByType(ids);
	}

	@Override
	public Map<Long, Integer> getIdCountMap() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		return recordDao.countByUser(year, month);
	}

	private long[] getOtherAccountIds() {
		User2 user = accountManager.getDefaultUser();
		List<User2> userList = accountManager.getUserList();
		// List.remove drops the first element equal to the default user. If none matches, the list
		// is left as is and every id is returned.
		userList.remove(user);
		return toIdArray(userList);
	}

	private long[] getAccountIds() {
		List<User2> userList = accountManager.getUserList();
		return toIdArray(userList);
	}

	private long[] toIdArray(List<User2> users) {
		int size = users.size();
		long[] userIds = new long[size];
		for (int i = 0; i < size; i++) {
			User2 user = users.get(i);
			userIds[i] = user.getUserId();
		}
		return userIds;
	}

	@Override
	public void deleteRecord(BillRecord record) {
		if (record != null) {
			long serverId = record.getServerId();
			long localId = record.getLocalId();
			// A record whose serverId is 0 is deleted outright. One with a server id keeps its row
			// and gets status 2.
			boolean isAccountAdded = serverId == 0;
			if (isAccountAdded) {
				recordDao.deleteById(localId);
			} else {
				recordDao.updateStatus(localId, 2);
			}
			BroadcastSender.sendDelete(context);
		}
	}

	@Override
	public Map<Long, Double> sumByType(int type) {
		long[] accountIds = getAccountIds();
		return recordDao.sumAllByUser(type, accountIds);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public Map<Integer, Double> sumByMonth(int year, int month) {
		long[] accountIds = getAccountIds();
		Map<Long, Double> incomeMap = recordDao.sumByUser(1, year, month,
				null, accountIds);
		Map<Long, Double> payoutMap = recordDao.sumByUser(0, year, month,
				null, accountIds);

		// Each per-user map collapses to one number. Incomes 50 and 30 with one payout of 20 give
		// {0=20.0, 1=80.0}.
		double incomeAmount = sumAmounts(incomeMap);
		double payoutAmount = sumAmounts(payoutMap);
		Map<Integer, Double> result = new HashMap<Integer, Double>();
		result.put(0, payoutAmount);
		result.put(1, incomeAmount);
		return result;
	}

	@Override
	public double sumAmounts(Map<Long, Double> amounts) {
		// Each value is unboxed to double, so every entry must be non-null; an empty map gives 0.
		// getTotalForPeriod below tolerates a null map and null values instead.
		Object[] keys = amounts.keySet().toArray();
		double result = 0;
		for (Object key : keys) {
			double amount = amounts.get(key);
			result += amount;
		}
		return result;
	}

	@Override
	public Double getTotalForPeriod(Budget budget) {
		Double result = 0d;
		Map<Long, Double> amountMap = sumByPeriod(budget);
		if (amountMap != null) {
			Object[] keys = amountMap.keySet().toArray();
			for (Object key : keys) {
				Double amount = amountMap.get(key);
				if (amount != null) {
					result += amount;
				}
			}
		}
		return result;
	}

	@Override
	public List<Budget> listPeriods(int year, int month) {
		// listPeriodsByDate is called with day 1 and then 0. The results are joined in that order,
		// and a null list from either call is skipped.
		List<Budget> payOutBudgets = listPeriodsByDate(year, month, 1);
		List<Budget> accountBudgets = listPeriodsByDate(year, month, 0);
		List<Budget> result = new ArrayList<Budget>();
		if (payOutBudgets != null) {
			result.addAll(payOutBudgets);
		}
		if (accountBudgets != null) {
			result.addAll(accountBudgets);
		}
		return result;
	}

	@Override
	public List<Budget> listPeriodsByDate(int year, int month, int day) {
		long[] accountIds = getAccountIds();
		return recordDao.listBudgets(year, month, day, accountIds);
	}

	@Override
	public int countByDate(int day, int year, int month) {
		long[] accountIds = getAccountIds();
		return recordDao.countByDate(year, month, day, accountIds);
	}

	@Override
	public List<BillRecord> listEntriesByAccount(long accountId, int start,
			int limit) {
		return recordDao.listByUser(accountId, start, limit);
	}

	@Override
	public List<BillRecord> listEntriesForAccount(long accountId) {
		long[] ids = getOtherAccountIds();
		return recordDao.listSince(accountId, ids);
	}

	@Override
	public List<BillRecord> listEntriesForPeriod(Budget budget) {
		long[] accountIds = getAccountIds();
		return recordDao.listByBudget(budget.getName(), budget.getPeriod(),
				budget.getPriority(), budget.getSortOrder(), accountIds);
	}

	@Override
	public List<BillRecord> listEntriesByDate(int day, int year, int month) {
		long[] ids = getAccountIds();
		return recordDao.listByDate(year, month, day, ids);
	}

	@Override
	public List<BillRecord> listEntriesByMonth(int year, int month) {
		// Builds the same id array as getAccountIds, inline.
		List<User2> userList = accountManager.getUserList();
		long[] userIds = new long[userList.size()];
		for (int i = 0; i < userList.size(); i++) {
			User2 member = userList.get(i);
			userIds[i] = member.getUserId();
		}
		return recordDao.listByMonth(year, month, userIds);
	}

	@Override
	public List<BillRecord> listEntriesBetween(long startTime, long endTime) {
		List<User2> userList = accountManager.getUserList();
		long[] userIds = new long[userList.size()];
		for (int i = 0; i < userList.size(); i++) {
			User2 member = userList.get(i);
			userIds[i] = member.getUserId();
		}
		return recordDao.listBetween(startTime, endTime, userIds);
	}

	/**
	 * Unlike close, deletes every record whatever the login state and sends no broadcast.
	 */
	@Override
	public void reload() {
		// Also hides the KIND_CREDIT categories that saveRecord creates.
		recordDao.deleteAll();
		categoryDao.hideByType(Account2.KIND_CREDIT);
	}

	@Override
	public com.valvafen.model.AccountSummary getPreferences() {
		long[] ids = getAccountIds();
		Map<String, CategoryStat> incomeStatMap = recordDao.statByCategory(1,
				ids);
		Map<String, CategoryStat> payoutStatMap = recordDao.statByCategory(0,
				ids);
		// The balance is the larger of the two sumTotal results: totals of 300 and 120 give 300.
		double incomeAmount = recordDao.sumTotal(0, ids);
		double payoutAmount = recordDao.sumTotal(1, ids);
		double totalAmount = Math.max(incomeAmount, payoutAmount);
		com.valvafen.model.AccountSummary entryIndexInfo = new com.valvafen.model.AccountSummary();
		entryIndexInfo.setBalance(totalAmount);
		entryIndexInfo.setPayoutByCategory(payoutStatMap);
		entryIndexInfo.setIncomeByCategory(incomeStatMap);
		return entryIndexInfo;
	}

	@Override
	public void flush() {
		ApiService settingLogic = LogicProvider.getSettingLogic(context);
		// Categories change only when the callback's onResult runs, and its error codes are
		// dropped.
		settingLogic.listTags(new PaymentListCallback(this));
	}

	@Override
	public CountIndex getDefaultAccount() {
		CountIndex account = new CountIndex();
		Map<String, Integer> countMap = new HashMap<String, Integer>();
		// listIds yields years. Each year gets twelve counts over all accounts, keyed by
		// buildKey(year, month) for months 0 to 11, so two years give 24 entries.
		List<Integer> ids = listIds();
		for (Integer id : ids) {
			for (int i = 0; i < 12; i++) {
				int count = getLastId(id, i);
				countMap.put(account.buildKey(id, i), count);
			}
		}
		account.setIds(ids);
		account.setCountByKey(countMap);
		return account;
	}

	@Override
	public CountIndex getAccountById(long profileId) {
		CountIndex account = new CountIndex();
		Map<String, Integer> countMap = new HashMap<String, Integer>();
		// Same year-by-month grid as getDefaultAccount, but both the year range and the counts
		// cover only this profile.
		List<Integer> ids = getYearRange(new long[] { profileId });
		for (Integer id : ids) {
			for (int i = 0; i < 12; i++) {
				int count = getLastId(profileId, id, i);
				countMap.put(account.buildKey(id, i), count);
			}
		}
		account.setIds(ids);
		account.setCountByKey(countMap);
		return account;
	}

	/**
	 * 根据日期查询
	 */
	@Override
	public com.valvafen.model.BillRecord getEntryByDate(int year, int month, int day) {
		long[] accountIds = getAccountIds();
		// The record's user is replaced by the full User2 from accountManager when one with that
		// id exists.
		com.valvafen.model.BillRecord curRec = recordDao.findByDate(year, month, day, accountIds);
		if (curRec != null) {
			User2 user = accountManager.getUserById(curRec.getUser().getUserId());
			if (user != null) {
				curRec.setUser(user);
			}
		}
		return curRec;
	}

	private double getMonthAmount(int status, int year, int month,
			long profileId) {
		long[] ids = new long[] { profileId };
		Map<Long, Double> amountMap = recordDao.sumByUser(status, year, month,
				null, ids);
		Double result = amountMap.get(profileId);
		return result == null ? 0 : result;
	}

	@Override
	public int getCountByName(String name) {
		// A null or empty name returns 0 without querying.
		if (!StringUtils.isNotEmpty(name)) {
			return 0;
		}
		return recordDao.countByName(name, getAccountIds());
	}

	@Override
	public BillRecord findByName(String name) {
		// Uses findById with no account filter, unlike the surrounding queries.
		return recordDao.findById(name);
	}

	@Override
	public List<BillRecord> listEntriesByName(String name) {
		// A null or empty name returns a new empty list without querying.
		if (!StringUtils.isNotEmpty(name)) {
			return new ArrayList<BillRecord>();
		}
		return recordDao.listByName(name, getAccountIds());
	}

	@Override
	public List<BillRecord> listEntriesByKeyword(String keyword) {
		return recordDao.search(keyword, getAccountIds());
	}

	@Override
	public int countByName(int keyword, String name) {
		return recordDao.countByTypeAndName(keyword, name, getAccountIds());
	}

	@Override
	public int countMatching(String keyword, String trail) {
		return recordDao.countMatching(keyword, trail, getAccountIds());
	}

	@Override
	public boolean saveRecord(BillRecord entry) {
		BillRecord record = entry;
		long now = System.currentTimeMillis();
		// A zero createTime becomes now, and the same now later stamps the category's last use.
		if (record.getCreateTime() == 0) {
			record.setCreateTime(now);
		}
		boolean isSuccess = false;
		long rowId = record.getLocalId();
		// localId 0 means there is no row yet, so the record is inserted. Its user falls back from
		// the logged-in user to the current user when none is set. Any other id updates the row in
		// place.
		if (rowId == 0) {
			if (record.getUser() == null) {
				User2 user = accountManager.getUser();
				if (user == null) {
					user = accountManager.getCurrentUser();
				}
				record.setUser(user);
			}
			isSuccess = recordDao.insert(record);
		} else {
			isSuccess = recordDao.update(record);
		}
		if (isSuccess) {
			// Only after a successful write, the record's name and tag become a KIND_CREDIT
			// category, and a budgetDao entry with the same name has its last use time refreshed.
			String category = entry.getTag();
			String payee = entry.getName();
			saveCategoryIfAbsent(payee, category, Account2.KIND_CREDIT,
					now);
			Notification2 budget = budgetDao.findByName(payee);
			if (budget != null) {
				long budgetId = budget.getRecordId();
				budgetDao.updateLastUseTime(budgetId);
			}
		}
		return isSuccess;
	}

	@Override
	public void saveEntry(String type, String name, String amount, String descr) {
		long[] ids = getAccountIds();
		recordDao.save(type, name, amount, descr, ids);
	}

	@Override
	public void deleteByName(String tag) {
		categoryDao.hideByValue(tag);
	}

	/**
	 * Matches categories by tag, stored as the note, never by name; a null or empty tag does
	 * nothing. A new category is inserted disabled with lastUse as its update time, while an
	 * existing one only has its last use updated. saveRecord passes KIND_CREDIT and the current
	 * time; PaymentListCallback passes the server's kind and 0.
	 */
	void saveCategoryIfAbsent(String name, String tag, int type, long lastUse) {
		if (StringUtils.isNotEmpty(tag)) {
			Account2 category = categoryDao.findByValue(tag);
			if (category == null) {
				category = new Account2();
				category.setName(name);
				category.setNote(tag);
				category.setUpdateTime(lastUse);
				category.setKind(type);
				category.setStatus(Account2.STATUS_DISABLED);
				categoryDao.insert(category);
			} else {
				categoryDao.updateLastUse(category.getId(), lastUse);
			}
		}
	}
}

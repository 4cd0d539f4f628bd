/*
 * Declares read and write access to bill entries and their aggregates. Queries are keyed by
 * calendar fields (year, month, day), by a Budget period, by a name or keyword, or by an account
 * id. Totals come back either as maps from a Long or Integer key to a Double, or as a single
 * Double. Entries are saved, updated and deleted as BillRecord objects, and saveEntry also accepts
 * raw strings. reload, flush and close form a separate group of calls that take no parameters.
 */
package com.valvafen.logic;

import com.valvafen.model.AccountSummary;
import com.valvafen.model.Account2;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.CountIndex;
import com.valvafen.model.Reference;

import java.util.List;
import java.util.Map;

public interface StatsLogic {

	List<BillRecord> listEntriesByDate(int year, int month, int day);

	List<BillRecord> listEntriesByMonth(int year, int month);

	int countEntriesOn(int year, int month, int day);

	BillRecord getEntryByDate(int year, int month, int day);

	List<Integer> listIds();

	Map<Long, Double> sumByDate(int year, int month, int day);

	List<BillRecord> listEntriesForPeriod(Budget budget);

	Double getTotalForPeriod(Budget budget);

	BillRecord findByName(String name);

	int getCount();

	List<BillRecord> listEntriesBetween(long start, long end);

	List<Reference> listAccounts(int year, int month);

	void deleteRecord(BillRecord admission);

	boolean updateEntry(BillRecord admission);

	boolean saveRecord(BillRecord admission);

	void deleteByName(String name);

	Map<Long, Double> sumByPeriod(Budget budget);

	Map<Long, Integer> getIdCountMap();

	List<Account2> listAllCategories();

	List<Account2> listCategories(int type);

	/**
	 * The amount and the account id arrive as Strings, so parsing them is left to the
	 * implementation.
	 */
	void saveEntry(String cat, String tag, String money, String accountid);

	Map<Integer, Double> getTotalsByType();

	Map<Long, Double> sumByAccount(int year);

	int getCountByName(String name);

	int countByDate(int year, int month, int day);

	List<BillRecord> listEntriesByName(String name);

	List<Account2> listCategoriesByType(int type);

	List<Budget> listPeriods(int year, int month);

	List<Budget> listPeriodsByDate(int year, int month, int day);

	int getVersion();

	List<BillRecord> listEntriesForAccount(long accountId);

	AccountSummary getPreferences();

	int countMatching(String name, String keyword);

	Map<Long, Double> sumByType(int type);

	List<Account2> listCategoriesByName(String name, int type);

	/**
	 * Takes a Map<Long, Double>, which is the shape returned by sumByDate, sumByPeriod,
	 * sumByAccount and sumByType.
	 */
	double sumAmounts(Map<Long, Double> map);

	int countByName(int type, String name);

	/**
	 * Returns a primitive long array, while listIds returns boxed Integers.
	 */
	long[] getAllIds();

	List<BillRecord> listEntriesByAccount(long accountId, int year, int month);

	Map<Integer, Double> sumByMonth(int year, int month);

	Map<Integer, Double> sumByCategory(long accountId, int year, int month);

	CountIndex getAccountById(long id);

	CountIndex getDefaultAccount();

	List<BillRecord> listEntriesByKeyword(String keyword);

	int getEntryCount();

	int getLastId(int year, int month);

	void reload();

	void flush();

	void close();

}

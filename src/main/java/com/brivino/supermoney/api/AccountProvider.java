package com.brivino.supermoney.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取和保存账户信息
 */
public class AccountProvider {
	/**
	 * Record endpoints, parsed on each call. The delete and sum endpoints receive their arguments
	 * as URI query parameters instead of selection arguments.
	 */
	private static final String SAVE_RECORD_URI = "content://supermoney/accountrecord/save";
	private static final String ALL_RECORDS_URI = "content://supermoney/accountrecord/all";
	private static final String DELETE_RECORD_URI = "content://supermoney/accountrecord/del";
	private static final String SUM_RECORDS_URI = "content://supermoney/accountrecord/sum";
	private static final String COUNT_RECORDS_URI = "content://supermoney/accountbook/countrecord";
	
	private static final String ALL_BOOKS_URI = "content://supermoney/accountbook/all";
	private static final String ALL_ACCOUNTS_URI = "content://supermoney/account/all";
	private static final String RESTORE_URI = "content://supermoney/data/restore";
	
	/**
	 * Column names shared by the row mappers below. A column looked up by one of these names that
	 * the cursor lacks is skipped for that row.
	 */
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String CURRENCY = "currency";
	public static final String BALANCE = "balance";
	public static final String STATE = "state";
	public static final String GENERAL_ID = "general_id";
	public static final String ORDER_BY = "order_by";
	public static final String REMARK = "remark";
	public static final String ENABLE = "enable";
	public static final String EMPTY_KEY = "";
	public static final String ACCOUNT_NAME = "account_name";
	public static final String ACCOUNT = "account";
	
	private static AccountProvider instance;

	/**
	 * Creates the instance lazily on the first call. Later calls return the same instance and
	 * ignore their context argument.
	 */
	public static AccountProvider getInstance(Context context) {
		if (instance == null) {
			instance = new AccountProvider(context);
		}
		return instance;
	}

	private Context context;

	private AccountProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * 保存账单
	 */
	public boolean saveRecord(Bill p) {
		Uri uri = Uri.parse(SAVE_RECORD_URI);
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("money", p.getMoney());
		values.put("name", p.getName());
		values.put(EMPTY_KEY, p.getPicPath());
		// Success is judged only by insert returning a non-null URI. The URI of the new row itself
		// is discarded.
		Uri result = resolver.insert(uri, values);
		return result != null;
	}
	
	/**
	 * 查询历史账单
	 *
	 * @param year 可以为空
	 * @param month 可以为空
	 */
	public BillPage queryRecords(long accountBookId, Integer year, Integer month,
			int page, int limit) {
		ContentResolver resolver = context.getContentResolver();
		String sql = null;
		String[] params = null;
		// A book id of zero or less adds no book filter. With no month filter either, the
		// selection stays null and every row is queried.
		if (accountBookId > 0) {
			sql = "account_book_id=?";
			params = new String[1];
			params[0] = String.valueOf(accountBookId);
		}
		// The month filter applies only when year > 0 and month is in 0..11, so months count from
		// zero. The bounds from DateUtils.getMonthSpan are written into the selection text and
		// joined to the book filter with AND when that filter exists.
		if (year != null && month != null && year > 0 && month >= 0 && month <= 11) {
			long[] timespan = DateUtils.getMonthSpan(year, month);
			sql = (sql == null ? "" : sql + " AND ") + " occur_at >=" + timespan[0] + " AND occur_at <=" + timespan[1];
		}
		Cursor cursor = resolver.query(Uri.parse(ALL_RECORDS_URI), null, sql, params, null);
		BillPage result = new BillPage();
		List<Bill> list = new ArrayList<Bill>();
		if (cursor != null) {
			// Paging needs page >= 0 and limit > 0. Otherwise both are set to zero below, and
			// every row from the first one is returned.
			boolean paging = page >= 0 && limit >0;
			int target = 0;
			if (!paging) {
				page = 0;
				limit = 0;
			}
			// A page starts at row page * limit (row 0 with paging off, as both are 0 then); a page
			// past the last row holds no bill.
			if (cursor.moveToPosition(page * limit)) {
				do {
					Bill p = new Bill();
					int colIndex = cursor.getColumnIndex(EMPTY_KEY);
					if (colIndex > -1) {
						p.setId(cursor.getLong(colIndex));
					}
					colIndex = cursor.getColumnIndex(NAME);
					if (colIndex > -1) {
						p.setName(cursor.getString(colIndex));
					}
					colIndex = cursor.getColumnIndex("price");
					if (colIndex > -1) {
						p.setMoney(cursor.getDouble(colIndex));
					}
					colIndex = cursor.getColumnIndex("description");
					if (colIndex > -1) {
						p.setGain(cursor.getString(colIndex));
					}
					colIndex = cursor.getColumnIndex("occur_at");
					if (colIndex > -1) {
						p.setOccurAt(cursor.getLong(colIndex));
					}
					colIndex = cursor.getColumnIndex("currency");
					if (colIndex > -1) {
						p.setCurrencySign(cursor.getString(colIndex));
					}
					colIndex = cursor.getColumnIndex("account_book_id");
					if (colIndex > -1) {
						p.setAccountBookId(cursor.getLong(colIndex));
					}
					colIndex = cursor.getColumnIndex(ACCOUNT_NAME);
					if (colIndex > -1) {
						p.setAccountName(cursor.getString(colIndex));
					}
					colIndex = cursor.getColumnIndex(TYPE);
					if (colIndex > -1) {
						p.setType(cursor.getInt(colIndex));
					}
					colIndex = cursor.getColumnIndex("uuid");
					if (colIndex > -1) {
						p.setUuid(cursor.getString(colIndex));
					}
					
					list.add(p);
					// target counts the bills taken for this page. Example: page 2 with limit 10
					// starts at row 20, and the loop ends after row 29 once target reaches 10, or
					// earlier if moveToNext runs out of rows.
					if(paging)
						target++;
				} while (cursor.moveToNext() && (!paging || target < limit));
			}
			result.setBills(list);
			// The total is the cursor's full row count, not the size of this page, so it counts
			// every matching row whatever the paging.
			result.setTotal(cursor.getCount());
		}
		return result;
	}
	
	/**
	 * 账户分类
	 */
	public List<AccountBook> queryAccountBooks() {
		// Reads every book row in cursor order, with no filter or sort. A null or empty cursor
		// yields an empty list.
		ContentResolver resolver = context.getContentResolver();
		Cursor result = resolver
				.query(Uri.parse(ALL_BOOKS_URI), null, null, null, null);
		List<AccountBook> bks = new ArrayList<AccountBook>();
		if (result != null) {
			if (result.moveToFirst()) {
				do {
					AccountBook bk = new AccountBook();
					int colIndex = result.getColumnIndex(EMPTY_KEY);
					if (colIndex > -1) {
						bk.setId(result.getLong(colIndex));
					}
					colIndex = result.getColumnIndex(NAME);
					if (colIndex > -1) {
						bk.setName(result.getString(colIndex));
					}
					colIndex = result.getColumnIndex("rgb_color");
					if (colIndex > -1) {
						bk.setRgbColor(result.getInt(colIndex));
					}
					colIndex = result.getColumnIndex("createAt");
					if (colIndex > -1) {
						bk.setCreateAt(result.getLong(colIndex));
					}
					colIndex = result.getColumnIndex(GENERAL_ID);
					if (colIndex > -1) {
						bk.setUuid(result.getString(colIndex));
					}
					bks.add(bk);
				} while (result.moveToNext());
			}
		}
		return bks;
	}
	
	public List<Account2> queryAccounts() {
		ContentResolver resolver = context.getContentResolver();
		Cursor result = resolver
				.query(Uri.parse(ALL_ACCOUNTS_URI), null, null, null, null);
		List<Account2> accounts = new ArrayList<Account2>();
		if (result != null) {
			if (result.moveToFirst()) {
				do {
					Account2 a = new Account2();
					int colIndex = result.getColumnIndex(EMPTY_KEY);
					if (colIndex > -1) {
						a.setId(result.getLong(colIndex));
					}
					colIndex = result.getColumnIndex(NAME);
					if (colIndex > -1) {
						a.setName(result.getString(colIndex));
					}
					colIndex = result.getColumnIndex(TYPE);
					if (colIndex > -1) {
						a.setType(result.getInt(colIndex));
					}
					colIndex = result.getColumnIndex(BALANCE);
					if (colIndex > -1) {
						// The balance is read as a float and passed through MoneyFormat.toMoney
						// before it is stored.
						a.setBalance(MoneyFormat.toMoney(result.getFloat(colIndex)));
					}
					colIndex = result.getColumnIndex(CURRENCY);
					if (colIndex > -1) {
						a.setCurrency(result.getString(colIndex));
					}
					colIndex = result.getColumnIndex(STATE);
					if (colIndex > -1) {
						a.setState(result.getInt(colIndex));
					}
					colIndex = result.getColumnIndex(GENERAL_ID);
					if (colIndex > -1) {
						a.setUuid(result.getString(colIndex));
					}
					colIndex = result.getColumnIndex(REMARK);
					if (colIndex > -1) {
						a.setRemark(result.getString(colIndex));
					}
					colIndex = result.getColumnIndex("is_warn_enabled");
					if (colIndex > -1) {
						// An integer flag counts as true only when it is exactly 1. Any other
						// stored value reads as false; the same rule holds for the enable column
						// below.
						a.setWarnEnabled(result.getInt(colIndex) == 1);
					}
					colIndex = result.getColumnIndex("warn_balance");
					if (colIndex > -1) {
						a.setWarnBalance(result.getDouble(colIndex));
					}
					colIndex = result.getColumnIndex("bank_id");
					if (colIndex > -1) {
						a.setBankId(result.getInt(colIndex));
					}
					colIndex = result.getColumnIndex(ENABLE);
					if (colIndex > -1) {
						a.setEnabled(result.getInt(colIndex) == 1);
					}
					accounts.add(a);
				} while (result.moveToNext());
			}
		}
		return accounts;
	}
	
	/**
	 * 按账本统计账单数量
	 */
	public Map<Long, Integer> countRecordsByBook() {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Uri.parse(COUNT_RECORDS_URI), null, null, null, null);
		Map<Long, Integer> result = new HashMap<Long, Integer>();
		// Columns are read by position: column 0 is the book id and column 1 its count. If a book
		// id repeats, the last count read replaces the earlier one.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				long bookId = cursor.getLong(0);
				int c = cursor.getInt(1);
				result.put(bookId, c);
			} while (cursor.moveToNext());
		}
		return result;
	}
	
	public void restoreData(String path) {
		ContentResolver resolver = context.getContentResolver();
		// The restore happens through the query call itself. The path is appended as the file
		// query parameter, and the returned cursor is not used.
		resolver.query(Uri.parse(RESTORE_URI + "?file=" + path), null, null, null, null);
	}
	
	/**
	 * 按年月汇总账单金额
	 */
	public SparseArray<Double> sumRecordsByMonth(Integer bookId, int year, int month) {
		ContentResolver resolver = context.getContentResolver();
		// A null book id is sent to the provider as 0.
		if (bookId == null) {
			bookId = 0;
		}
		Uri uri = Uri.parse(SUM_RECORDS_URI + "?accountBookId="
				+ bookId + "&year=" + year + "&month=" + month);
		Cursor cursor = resolver.query(uri, null, null, null, null);
		SparseArray<Double> records = new SparseArray<Double>();
		// moveToNext on a fresh cursor moves to the first row, so this works like moveToFirst.
		// Column 0 keys the array and column 1 is the stored sum.
		if (cursor != null && cursor.moveToNext()) {
			do {
				Integer m = cursor.getInt(0);
				Double v = cursor.getDouble(1);
				records.put(m, v);
			} while (cursor.moveToNext());
		}
		return records;
	}
	
	/**
	 * 删除账单
	 */
	public boolean deleteRecord(long billId) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse(DELETE_RECORD_URI + "?id=" + billId);
		int result = resolver.delete(uri, null, null);
		// Only a delete count of exactly one is a success. Zero rows or several rows return false.
		return result == 1;
	}
}

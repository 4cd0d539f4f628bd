/*
 * Central access point for bank data, shared as one instance per process, that ties the
 * bank-number, bill and transaction DAOs to a PreferenceStore. refreshBankNumbers replaces the
 * local bank-number library from a JSON endpoint when the remote version is newer, and makes at
 * most one fetch per day once a check has been marked. SMS text flows through saveSmsRecord, which
 * stores a Transaction when an amount is found and stores the bills BankSmsParser extracts, linked
 * to that Transaction. syncBankNumbers runs a one-time import of the inbox through CacheLoadTask,
 * guarded by a preference flag that clearCache resets.
 */
package com.pelvavan.tools.supermoney.bank;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.bank.dao.BankBillDAO;
import com.pelvavan.tools.supermoney.bank.dao.BankDaoProvider;
import com.pelvavan.tools.supermoney.bank.dao.BankNumberDAO;
import com.pelvavan.tools.supermoney.bank.dao.FinancialMessageDAO;
import com.pelvavan.tools.supermoney.util.AmountParser;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.HttpUtils;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

public class BankManager {
	private static final String BANK_NUMBER_URL = "https://bankdata.example/api/json/get_bank_number";
	/**
	 * CacheLoadTask sets this flag to true with the same literal after its import, and clearCache
	 * sets it to false; while it is true, syncBankNumbers skips the import.
	 */
	private static final String IS_CACHED_KEY = "is_cached_key";

	public interface SyncListener {
		void onProgress(String info, int total, int current);

		void onFinished();
	}

	Context context;
	PreferenceStore preferences;
	private static BankManager instance;
	private BankNumberDAO bankNumberDao;
	private BankBillDAO cardDao;
	private FinancialMessageDAO recordDao;

	/**
	 * The DAOs are bound from the context of the first call, but the stored context is replaced
	 * with the application context on every call, so later SMS work uses the latest caller's
	 * application context.
	 */
	public static BankManager getInstance(Context context) {
		if (instance == null) {
			instance = new BankManager(context);
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	private BankManager(Context context) {
		bankNumberDao = BankDaoProvider.getBankNumberDAO(context);
		cardDao = BankDaoProvider.getBankBillDAO(context);
		recordDao = BankDaoProvider.getFinancialMessageDAO(context);
		preferences = PreferenceStore.getInstance(context);
	}

	public void refreshBankNumbers() {
		if (DateUtils.isToday(bankNumberDao.getLastCheckTime())) {
			return;
		}
		try {
			JSONObject data = HttpUtils.response(null, BANK_NUMBER_URL);
			if (data != null) {
				int version = BankNumberParser.parseVersion(data);
				// parseVersion gives -1 when "ver" is missing, which is not newer than any stored
				// version of -1 or more. Returning here happens before markLastCheckTime, so the
				// next call fetches again.
				if (version <= bankNumberDao.getLibVersion()) {
					return;
				}
				// The old rows are deleted before parsing, so a response with no usable entries
				// leaves the table empty.
				bankNumberDao.deleteAll();
				List<BankNumber> numbers = BankNumberParser.parseBankNumbers(data);
				for (BankNumber number : numbers) {
					bankNumberDao.insert(number);
				}
			}
			bankNumberDao.markLastCheckTime();
		} catch (HttpHostConnectException e) {
			// Connection failures skip markLastCheckTime, so the next call retries even on the
			// same day.
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats the first row from findAll as the latest bill. When it is overdue, the generated next
	 * bill is only prepended to the returned list and is not inserted through cardDao here.
	 */
	public List<BankBill> getBankCards() {
		List<BankBill> cards = cardDao.findAll();
		if (!cards.isEmpty()) {
			BankBill latestCard = cards.get(0);
			if (latestCard.isOverdue()) {
				BankBill newCard = latestCard.nextBill(context);
				cards.add(0, newCard);
			}
		}
		return cards;
	}

	public int countRecords() {
		return recordDao.countAll();
	}

	public boolean deleteRecord(long id) {
		return recordDao.deleteById(id);
	}

	public List<Transaction> getRecords(int bank) {
		return recordDao.findByBankId(bank);
	}

	/**
	 * Bills are not deleted here; syncBankNumbers deletes them itself before it imports again.
	 */
	public void clearCache() {
		preferences.putBoolean(IS_CACHED_KEY, false);
		recordDao.deleteAll();
	}

	/**
	 * A cached state finishes at once on the caller's thread. Otherwise every bill is deleted
	 * before the import. ProgressHandler binds to the calling thread's Looper, so this must be
	 * called on a thread that has one.
	 */
	@SuppressLint("HandlerLeak")
	public void syncBankNumbers(final Context context, final SyncListener listener) {
		boolean isCached = preferences.getBoolean(IS_CACHED_KEY, false);
		if (isCached) {
			listener.onFinished();
			return;
		}
		cardDao.deleteAll();
		ProgressHandler handler = new ProgressHandler(this, listener);
		new CacheLoadTask(this, context, handler, listener).execute();
	}

	/**
	 * Only the newest inbox row is used. The result is null when there is no cursor, the inbox is
	 * empty, the body has no amount, or any step throws.
	 */
	public Transaction readLatestSms() {
		Transaction record = null;
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] { "_id", "address", "person", "body", "date", "type" };
		Uri uri = Uri.parse("content://sms/inbox");
		Cursor cusor = cr.query(uri, projection, null, null, "date desc");
		if (null == cusor) {
			return record;
		} else {
			try {
				if (cusor.moveToFirst()) {
					int index_Address = cusor.getColumnIndex("address");
					int index_Body = cusor.getColumnIndex("body");
					int index_Date = cusor.getColumnIndex("date");
					String address = cusor.getString(index_Address);
					String body = cusor.getString(index_Body);
					// The date column is read as text and parsed as epoch milliseconds. A
					// non-numeric value throws NumberFormatException, which the catch below logs.
					Date date = new Date(Long.parseLong(cusor.getString(index_Date)));
					if (body == null) {
						body = "";
					}
					Object[] result = saveSmsRecord(context, body, address, date);
					if (result != null && result[0] != null) {
						record = (Transaction) result[0];
					}
					return record;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cusor.close();
			}
		}
		return record;
	}

	/**
	 * Returns a two-element array: [0] is the stored Transaction or null, and [1] is the first
	 * parsed bill or null. Only the first amount AmountParser finds is kept. The bills are stored
	 * even when no amount was found, and in that case they carry no record.
	 */
	public Object[] saveSmsRecord(Context context, String body, String address, Date date) {
		Transaction record = null;
		List<Double> moneys = AmountParser.parseAmounts(body);
		if (moneys != null && !moneys.isEmpty()) {
			// The bank is resolved with the manager's stored context, while parseSms below uses
			// the context parameter.
			BankInfo bank = BankSmsParser.resolveBank(this.context, body, address);
			record = new Transaction();
			record.setBank(bank);
			record.setAddress(address);
			record.setBody(body);
			record.setAmount(moneys.get(0));
			record.setTimestamp(date.getTime());
			recordDao.insert(record);
		}
		BankBill bankCard = null;
		BankCard card = BankSmsParser.parseSms(context, body, address, date);
		if (card != null) {
			List<BankBill> bills = card.getBills();
			if (bills != null && !bills.isEmpty()) {
				for (BankBill bill : bills) {
					if (record != null) {
						bill.setRecord(record);
					}
					cardDao.insert(bill);
				}
				bankCard = bills.get(0);
			}
		}
		return new Object[] { record, bankCard };
	}
}

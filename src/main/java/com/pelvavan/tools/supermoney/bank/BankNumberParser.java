/*
 * Turns the bank-number JSON response into BankNumber objects and reads its version field. Parse
 * errors are logged and swallowed: parseBankNumbers returns the entries built before the failure,
 * and parseVersion returns -1.
 */
package com.pelvavan.tools.supermoney.bank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankNumberParser {
	/**
	 * Each element of the "data" array needs a string "number" and an integer "bank_id". A bad
	 * element stops the loop, but the entries already added are kept.
	 */
	public static List<BankNumber> parseBankNumbers(JSONObject data) {
		List<BankNumber> numbers = new ArrayList<BankNumber>();
		if (data == null) {
			return numbers;
		}
		try {
			JSONArray bankNumbers = data.getJSONArray("data");
			if (bankNumbers != null) {
				for (int i = 0; i < bankNumbers.length(); i++) {
					BankNumber bankNumber = new BankNumber();
					JSONObject json = bankNumbers.getJSONObject(i);
					String number = json.getString("number");
					int bankId = json.getInt("bank_id");
					bankNumber.setNumber(number);
					bankNumber.setBankId(bankId);
					numbers.add(bankNumber);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return numbers;
	}

	/**
	 * data must not be null, because the NullPointerException is not caught here; BankManager only
	 * calls this with a non-null response.
	 */
	public static int parseVersion(JSONObject data) {
		int version = -1;
		try {
			version = data.getInt("ver");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return version;
	}
}

/*
 * Receives the tag list requested by RecordServiceImpl.flush and rebuilds categories from it;
 * error codes are ignored.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.Account2;

import java.util.List;

class PaymentListCallback implements RequestListener<List<Account2>> {
	final RecordServiceImpl service;

	PaymentListCallback(RecordServiceImpl service) {
		this.service = service;
	}

	@Override
	public void onCode(int code) {

	}

	@Override
	public void onResult(List<Account2> list) {
		if (list != null) {
			// Every TYPE_TEMP category is hidden first. saveCategoryIfAbsent then inserts each
			// entry as disabled or touches it with last use 0. A null list changes nothing.
			service.categoryDao.hideByType(Account2.TYPE_TEMP);
			for (Account2 payment : list) {
				int type = payment.getKind();
				String tag = payment.getNote();
				String name = payment.getName();
				service.saveCategoryIfAbsent(name, tag, type, 0);
			}
		}
	}
}

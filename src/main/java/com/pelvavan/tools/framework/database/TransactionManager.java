/*
 * Runs transactions on the writable database of the shared DbHelper for the config's name, the
 * helper that BaseDao instances of that database also use. Call beginTransaction2, then
 * setTransactionSuccessful2 once the work succeeds, then endTransaction2, which commits only when
 * marked successful.
 */
package com.pelvavan.tools.framework.database;

import android.app.Application;

public class TransactionManager {
	protected Application application;
	private DbConfig config;

	public TransactionManager(Application application, DbConfig config) {
		this.application = application;
		this.config = config;
	}

	/**
	 * 开始事务,如果一组处理单元里的一个或多个处理出错,则整组处理都会被撤销,即回滚.
	 */
	public void beginTransaction2() {
		BaseDao.DbHelper.getInstance(application, config).getWritableDatabase()
				.beginTransaction();
	}

	/**
	 * 结束事务
	 */
	public void endTransaction2() {
		BaseDao.DbHelper.getInstance(application, config).getWritableDatabase()
				.endTransaction();
	}

	/**
	 * 设置事务为成功状态,成功状态才能提交
	 */
	public void setTransactionSuccessful2() {
		BaseDao.DbHelper.getInstance(application, config).getWritableDatabase()
				.setTransactionSuccessful();
	}

}

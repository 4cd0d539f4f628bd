package com.pelvavan.tools.framework.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 实现该接口的类 为ORM模型提供了表相关操作的接口。
 */
public interface TableSchema {
	String TYPE_INTEGER_PRIMARY_KEY = "INTEGER PRIMARY KEY";
	String TYPE_TEXT = "TEXT";
	String TYPE_FLOAT = "FLOAT";
	String TYPE_INT = "INT";
	String TYPE_LONG = "LONG";

	/**
	 * 创建表
	 * 
	 * @param db
	 */
	void onCreate2(SQLiteDatabase db);

	/**
	 * 更新表数据
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion);

}

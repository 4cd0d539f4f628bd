package com.pelvavan.tools.framework.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * <p>
 * Model用于访问数据访问层的接口.
 * </p>
 * 
 * @param <T>
 *            wrapper类的内容
 */
public interface Repository<T> {
	/**
	 * Insert the value into a row of the table.
	 * 
	 * @param value
	 *            value to be inserted into the table
	 * @return whether this opration completed succesfully.
	 */
	boolean insert(T value);

	/**
	 * Delete all rows from the table
	 */
	void deleteAll();

	/**
	 * Query all rows from the table
	 * 
	 * @return the list of all rows
	 */
	List<T> findAll();

	/**
	 * Return the number of rows in the table
	 * 
	 * @return number of rows in the table
	 */
	int count2();

	void setDatabase(SQLiteDatabase db);

	SQLiteDatabase getDatabase();

}

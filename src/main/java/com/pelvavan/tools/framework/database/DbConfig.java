/*
 * Describes one database: file name, schema version and the table classes that build it.
 */
package com.pelvavan.tools.framework.database;

import java.util.List;

public interface DbConfig {
	String getName();
	int getVersion();
	List<Class<? extends TableSchema>> getTables();
}

/*
 * Deprecated configuration for the city data as a lazily created singleton. It names the cities.db
 * file, schema version 3 and its one table class, CityDAOImpl, which passes getInstance() to its
 * base constructor.
 */
package com.valvafen.dao.config;

import com.pelvavan.tools.framework.database.DbConfig;
import com.pelvavan.tools.framework.database.TableSchema;
import com.valvafen.dao.impl.CityDAOImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库
 */
@Deprecated
public class CityDatabase implements DbConfig {

	private static DbConfig instance;

	public static DbConfig getInstance() {
		if (instance == null) {
			instance = new CityDatabase();
		}
		return instance;
	}

	/**
	 * The constructor is private, so getInstance is the only way to get this config.
	 */
	private CityDatabase() {
	}

	@Override
	public String getName() {
		// Kept in its own file, apart from valvafen-database.
		return "cities.db";
	}

	@Override
	public int getVersion() {
		return 3;
	}

	@Override
	public List<Class<? extends TableSchema>> getTables() {
		List<Class<? extends TableSchema>> tables = new ArrayList<Class<? extends TableSchema>>();
		// CityDAOImpl is both the DAO and the TableSchema registered here.
		tables.add(CityDAOImpl.class);
		return tables;
	}
}

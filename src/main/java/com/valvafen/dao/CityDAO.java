/*
 * Column names for the deprecated city table kept in the separate cities database.
 */
package com.valvafen.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.Session2;

@Deprecated
public interface CityDAO extends Repository<Session2> {

	String NAME = "name";

	String PINYIN = "pinyin";

	String ID = "id";

}

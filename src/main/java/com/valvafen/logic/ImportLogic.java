/*
 * Declares a third-party import for an int data source that reports through
 * ThirdDataHandler.ImportListener, plus queries for the imported Preference items, their count and
 * whether an import is pending.
 */
package com.valvafen.logic;

import com.valvafen.logic.impl.ThirdPartyDataLogicImpl;
import com.valvafen.logic.thirddata.ThirdDataHandler;
import com.valvafen.model.Preference;

import java.util.List;

public interface ImportLogic {

	/**
	 * 第三方数据导入
	 */
	void importData(int dataSource, ThirdDataHandler.ImportListener listener);

	List<Preference> getImportedItems();

	int getImportCount();

	boolean hasPendingImport();

	void setImportListener(ThirdPartyDataLogicImpl.CheckCallback listener);

}

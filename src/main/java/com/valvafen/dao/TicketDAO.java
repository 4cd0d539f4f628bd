/*
 * Column names plus per-user list and delete operations for Transaction2 rows; the key column is
 * named "id".
 */
package com.valvafen.dao;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.Transaction2;

import java.util.List;

public interface TicketDAO extends Repository<Transaction2> {

	String TICKET_SVR_ID = "ticket_svr_id";

	String NAME = "name";

	String MONEY = "money";

	String OCCUR_TIME = "occur_time";

	String TYPE = "type";

	String TAG = "tag";

	String REMARK = "remark";

	String ADDRESS = "address";

	String ID = "id";

	List<Transaction2> listByUser(long uid);

	void deleteByUser(long uid);
}

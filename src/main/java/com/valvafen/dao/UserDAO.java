/*
 * Column names and operations for User2 rows, covering profile, login, third-party and group
 * fields. Users are found, saved and deleted by a long uid and listed or counted by group id.
 */
package com.valvafen.dao;

import android.provider.BaseColumns;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.User2;

import java.util.List;

public interface UserDAO extends Repository<User2> {

	String UID = "uid";

	String SEX = "sex";

	String ROLE = "role";

	String NAME = "name";

	String EMAIL = "email";

	String PHONE = "phone";

	String TOKEN = "token";

	String THIRD_ID = "third_id";

	String FROM_TYPE = "from_type";

	String PASSWORD = "password";

	String GROUP_ID = "group_id";

	String ICON_URL = "icon_url";

	String ID = BaseColumns._ID;

	String ACCOUNT_ID = "account_id";

	String RECORD_COUNT = "record_count";

	String WAITING_JOIN = "waiting_join";

	String JOIN_GROUP_URL = "join_group_url";

	String PHONE_VALIDATED = "phone_validated";

	String EMAIL_VALIDATED = "email_validated";

	String JOIN_GROUP_TIME = "join_group_time";

	String THIRD_USER_NAME = "third_user_name";

	/**
	 * The uid is a long here, unlike the String uids of MessageDAO and ResourceDAO.
	 */
	User2 findByUid(long uid);

	boolean save(User2 user);

	List<User2> listByGroup(long group);

	void deleteByUid(long uid);

	int countByGroup(long groupId);
}

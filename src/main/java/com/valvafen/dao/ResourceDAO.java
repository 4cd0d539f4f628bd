/*
 * Column names and queries for MediaTask rows, covering hashes, server id, download URL, local
 * path, size, dimensions, watermark data and sound duration. Rows have a numeric _id and a string
 * uid; the lookup and delete here use the uid.
 */
package com.valvafen.dao;

import android.provider.BaseColumns;

import com.pelvavan.tools.framework.database.Repository;
import com.valvafen.model.MediaTask;

import java.util.List;

public interface ResourceDAO extends Repository<MediaTask> {

	String MD5 = "md5";

	String HASH = "hash";

	String ID = BaseColumns._ID;

	String SVR_ID = "svr_id";

	String STATUS = "status";

	String DOWNLOAD_URL = "download_url";

	String CREATE_TIME = "create_time";

	String FILE_KEY = "file_key";

	String FILE_SIZE = "file_size";

	String LOCAL_PATH = "local_path";

	String UID = "uid";

	String USER_UID = "user_uid";

	String WATER_MARK_URL = "water_mark_url";

	String WATER_MARK_INFO = "water_mark_info";

	String WIDTH = "width";

	String HEIGHT = "height";

	String MODE_TYPE = "mode_type";

	String TASK_TYPE = "task_type";

	String SOUND_DURATION_SECONDS = "sound_duration_seconds";

	MediaTask findByUid(String uid);

	List<MediaTask> listByStatus(int status);

	/**
	 * Takes a from status and a to status, not a row id.
	 */
	void updateStatus(int from, int to);

	boolean save(MediaTask photoInfo);

	int countByStatus(int status);

	void deleteByUid(String uid);
}

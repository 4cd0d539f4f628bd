package com.pelvavan.tools.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.supermoney.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DAO whose database file is copied from a raw resource.
 * 
 * @param <T>
 *            the type of data wrapped in this model
 */
public abstract class PreloadedDao<T> extends BaseDao<T> {

	/**
	 * Constructor
	 * 
	 * @param dbId
	 *            the raw resource id of the database file
	 */
	public PreloadedDao(int dbId, String tableName, DbConfig config,
			Context context) {
		super(tableName, config, context);
		preloadIfMissing(dbId);
	}

	@Override
	public final void onCreate2(SQLiteDatabase db) {
		// they are predefined on the database file
	}

	/**
	 * copy file from /res/raw to application local file store.
	 * 
	 * @param path
	 *            local file path.
	 * @param rawResourceId
	 *            resource id.
	 */
	private void copyRawResource(Context context, String path,
			int rawResourceId) {
		// copy database from res/raw
		InputStream is = context.getResources()
				.openRawResource(rawResourceId);
		try {
			FileUtils2.writeStream(is, path);
		} catch (IOException e) {
			e.printStackTrace();
			new File(path).delete();
			throw new IllegalStateException("Could not copy database file to "
					+ path, e);
		}
	}

	/**
	 * <p>
	 * Verify whether this database exists or not.
	 * </p>
	 */
	private boolean databaseExists(String name) {
		File databaseFile = getContext().getDatabasePath(name);
		return databaseFile.exists();
	}

	/**
	 * If a database named after the <code>dbId</code> resource exists in the
	 * context then this method does nothing, otherwise the <code>dbId</code>
	 * database file is copied to the path of this DAO's database.
	 * 
	 * @param dbId
	 *            the application identifier of the database file to be copied.
	 */
	private void preloadIfMissing(int dbId) {
		String rawResourceName = getContext().getResources().getResourceName(
				dbId)
				+ ".db";
		String[] array = rawResourceName.split("/");
		String dbName = array.length > 1 ? array[1] : rawResourceName;
		if (!databaseExists(dbName)) {
			String path = getReadableDatabasePath();
			copyRawResource(getContext(), path, dbId);
		}
	}
}

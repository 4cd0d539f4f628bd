/*
 * Hands out one shared instance per DAO type, created lazily on first request and cached in static
 * fields for the life of the process. Each getter is a static synchronized method, so concurrent
 * first calls still build only one instance of each DAO.
 */
package com.valvafen.dao.impl;

import android.content.Context;

import com.valvafen.dao.CategoryDAO;
import com.valvafen.dao.MessageDAO;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.RecordTagDAO;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.TicketDAO;
import com.valvafen.dao.UserDAO;

public class DAOManager {

	/**
	 * Each field starts null and is filled by its getter on first use. Once the field is set, the
	 * Context passed on later calls is ignored.
	 */
	private static CategoryDAO categoryDAO;
	private static RecordDAO recordDAO;
	private static ResourceDAO taskDAO;
	private static TicketDAO taskResultDAO;
	private static RecordTagDAO recordTagDAO;
	private static UserDAO userDAO;
	private static MessageDAO messageDAO;

	public synchronized static CategoryDAO getUserDAO(Context context) {
		if (categoryDAO == null) {
			categoryDAO = new CategoryDAOImpl(context);
		}
		return categoryDAO;
	}

	public synchronized static RecordDAO getRecordDAO(Context context) {
		if (recordDAO == null) {
			recordDAO = new RecordDAOImpl(context);
		}
		return recordDAO;
	}

	public synchronized static RecordTagDAO getRecordTagDAO(Context context) {
		if (recordTagDAO == null) {
			recordTagDAO = new RecordTagDAOImpl(context);
		}
		return recordTagDAO;
	}

	/**
	 * The ResourceDAO slot is backed by TaskDAOImpl and the TicketDAO slot below it by
	 * TaskResultDAOImpl, both built against the shared DatabaseProvider instance.
	 */
	public synchronized static ResourceDAO getTaskDAO(Context context) {
		if (taskDAO == null) {
			taskDAO = new TaskDAOImpl(context);
		}
		return taskDAO;
	}

	public synchronized static TicketDAO getTaskResultDAO(Context context) {
		if (taskResultDAO == null) {
			taskResultDAO = new TaskResultDAOImpl(context);
		}
		return taskResultDAO;
	}

	public synchronized static UserDAO getUserDAO2(Context context) {
		if (userDAO == null) {
			userDAO = new UserDAOImpl(context);
		}
		return userDAO;
	}

	public synchronized static MessageDAO getMessageDAO(Context context) {
		if (messageDAO == null) {
			messageDAO = new MessageDAOImpl(context);
		}
		return messageDAO;
	}

}

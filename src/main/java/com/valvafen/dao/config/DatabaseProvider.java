/*
 * Lazily created singleton that configures the main valvafen-database file at version 7 and lists
 * its seven table classes. CategoryDAOImpl, MessageDAOImpl and RecordTagDAOImpl pass getInstance()
 * to their base constructor, so all three share this one configuration.
 */
package com.valvafen.dao.config;

import com.pelvavan.tools.framework.database.DbConfig;
import com.pelvavan.tools.framework.database.TableSchema;
import com.valvafen.dao.impl.CategoryDAOImpl;
import com.valvafen.dao.impl.MessageDAOImpl;
import com.valvafen.dao.impl.RecordDAOImpl;
import com.valvafen.dao.impl.RecordTagDAOImpl;
import com.valvafen.dao.impl.TaskDAOImpl;
import com.valvafen.dao.impl.TaskResultDAOImpl;
import com.valvafen.dao.impl.UserDAOImpl;

import java.util.ArrayList;
import java.util.List;

public class DatabaseProvider implements DbConfig {

    private static DbConfig instance;

    public static DbConfig getInstance() {
        if (instance == null) {
            instance = new DatabaseProvider();
        }
        return instance;

    }

    /**
     * The upgrade steps compare against this value. MessageDAOImpl creates its table when moving
     * from below 7 to 7 or higher, and CategoryDAOImpl reseeds when the old version is 3 or lower.
     */
    private static final int VERSION = 7;

    private static final String DB_NAME = "valvafen-database";

    @Override
    public String getName() {
        return DB_NAME;
    }

    private DatabaseProvider() {
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public List<Class<? extends TableSchema>> getTables() {
        // A new ArrayList is built on each call, so a caller changing it does not affect later
        // calls.
        List<Class<? extends TableSchema>> tables = new ArrayList<Class<? extends TableSchema>>();

        tables.add(TaskResultDAOImpl.class);

        tables.add(RecordTagDAOImpl.class);

        tables.add(CategoryDAOImpl.class);

        tables.add(RecordDAOImpl.class);

        tables.add(TaskDAOImpl.class);

        tables.add(UserDAOImpl.class);

        tables.add(MessageDAOImpl.class);

        return tables;
    }
}

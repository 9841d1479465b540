/*
 * Opens log_report.db at schema version 3 through one shared helper and creates the EventBean
 * table on first open. On upgrade it runs two steps in order, each keyed on the old version. Each
 * step empties eventlist and resets its autoincrement counter inside a batch, and the version-3
 * step also adds the groupType column. getDao caches one Dao per class simple name, so repeated
 * calls reuse it.
 */
package com.mm.android.mobilecommon.jjevent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * SQLite helper for the event database, with a DAO cache keyed by class name.
 */
class EventDbHelper extends OrmLiteSqliteOpenHelper {
    private static final int dbVersion = 3;
    private static final String defaultDbName = "log_report";
    private static EventDbHelper instance; // singleton
    private Map<String, Dao> daoMap = new HashMap<>();
    private String databaseName;

    public EventDbHelper(Context context, String databaseName,
                         SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        // The .db suffix is added only for SQLite, so databaseName keeps the bare name that
        // getInstance compares.
        super(context, databaseName + ".db", factory, databaseVersion);
        this.databaseName = databaseName;
    }

    /**
     * The whole method is synchronized, so the inner lock adds no further guard. If construction
     * throws, the catch builds the helper once more, and a second failure propagates.
     */
    public synchronized static EventDbHelper getInstance(Context context) {
        // A null context fails here with a NullPointerException, before the try.
        context = context.getApplicationContext();
        try {
            if (instance == null) {
                synchronized (EventDbHelper.class) {
                    if (instance == null) {
                        instance = new EventDbHelper(context, defaultDbName, null, dbVersion);
                    }
                }
            } else if (!defaultDbName.equals(instance.databaseName)) {
                instance = new EventDbHelper(context, defaultDbName, null, dbVersion);
            }
        } catch (Exception e2) {
            instance = new EventDbHelper(context, defaultDbName, null, dbVersion);
        }
        return instance;
    }

    /**
     * Runs only for an old version below 2. For example, oldVersion 1 deletes all rows, while 2 or
     * 3 returns at once.
     */
    private void clearEventsOnUpgrade(int oldVersion) {
        if (oldVersion >= 2) {
            return;
        }

        try {
            final Dao<EventBean, Integer> dao = getDao(EventBean.class);

            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    dao.executeRaw("DELETE FROM eventlist");
                    // Sets the table's SQLITE_SEQUENCE counter back to 0, so the next
                    // autoincrement id starts from 1 again.
                    dao.executeRaw("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'eventlist'");
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for any old version below 3. An upgrade from 1 therefore goes through both steps: the
     * table is emptied, then groupType is added and the table is emptied again.
     */
    private void migrateToVersion3(int oldVersion) {
        if (oldVersion >= 3) {
            return;
        }
        try {
            final Dao<EventBean, Integer> dao = getDao(EventBean.class);
            // If ALTER TABLE throws, the DELETE and the sequence reset are skipped and the
            // exception is only printed below.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    dao.executeRaw("ALTER TABLE eventlist ADD COLUMN groupType TEXT");
                    dao.executeRaw("DELETE FROM eventlist");
                    dao.executeRaw("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'eventlist'");
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet()) {
            Dao dao = daoMap.get(key);
        }
    }

    /**
     * Synchronized because daoMap is a plain HashMap. The key is the simple class name, so the
     * first Dao cached for a name is returned for any later class with that same simple name.
     */
    @Override
    public synchronized Dao getDao(Class cls)
            throws SQLException {
        String className = cls.getSimpleName();
        Dao dao = null;
        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(cls);
            daoMap.put(className, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, EventBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        clearEventsOnUpgrade(oldVersion);
        migrateToVersion3(oldVersion);
    }
}

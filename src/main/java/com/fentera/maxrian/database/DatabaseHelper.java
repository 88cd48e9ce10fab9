/*
 * ORMLite helper whose schema comes from three annotated model classes. The first open runs
 * onCreate; a higher version number makes the next open run onUpgrade, which wipes the tables and
 * rebuilds them.
 */
package com.fentera.maxrian.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.LocalPushMsg;
import com.fentera.maxrian.model.account.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库：账户、用户和本地推送消息三张表。全局一个实例，由getHelper取得。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "maxrian.db";
    /**
     * Raising this number makes the next open run onUpgrade, which deletes every stored row in all
     * three tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Built on the application context, so any Context can be passed.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // Lazy creation inside a synchronized method, so two threads cannot build two helpers.
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // getApplicationContext can return null for some contexts; the given one is then kept
            // instead.
            instance = new DatabaseHelper(appContext != null ? appContext : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists keeps the call from onUpgrade from failing when a failed drop left a
            // table behind.
            TableUtils.createTableIfNotExists(connectionSource, Account.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalPushMsg.class);
        } catch (SQLException e) {
            Log.e("DatabaseHelper", "create tables failed", e);
            // Rethrown unchecked so opening the database fails loudly instead of running with
            // tables missing.
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only hold data that the server gives again at login, so an upgrade drops and
     * recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, Account.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, LocalPushMsg.class, true);
        } catch (SQLException e) {
            // A failed drop is only logged; onCreate below still runs.
            Log.e("DatabaseHelper", "drop tables failed", e);
        }
        onCreate(database, connectionSource);
    }
}

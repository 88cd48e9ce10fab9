/*
 * Persists LocalPushMsg rows through an ORMLite DAO from the shared DatabaseHelper, with batch
 * insert, upsert, delete by id, lookup by column values and a full clear. Every SQLException is
 * caught and printed rather than thrown, so callers see no failure: writes simply do not happen
 * and queryByFields returns null.
 */
package com.fentera.maxrian.database;

import android.content.Context;

import com.fentera.maxrian.model.account.LocalPushMsg;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class LocalPushMsgDao {

    private Context context;
    private DatabaseHelper databaseHelper;
    private Dao<LocalPushMsg, Integer> dao;

    public LocalPushMsgDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            dao = databaseHelper.getDao(LocalPushMsg.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveAll(List<LocalPushMsg> lps) {
        try {
            // Plain inserts for the whole list, unlike save, which updates a row whose id already
            // exists.
            dao.create(lps);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(LocalPushMsg lp) {
        try {
            dao.createOrUpdate(lp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(int id) {
        try {
            // An id with no row deletes nothing and raises no error.
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is a column name matched for equality against its value, with all pairs joined by
     * AND; returns null rather than an empty list when the query fails.
     */
    public List<LocalPushMsg> queryByFields(Map<String, Object> fieldValues) {
        List<LocalPushMsg> lps = null;
        try {
            lps = dao.queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lps;
    }

    public void clearAll() {
        try {
            // Removes all rows but keeps the table.
            TableUtils.clearTable(dao.getConnectionSource(), LocalPushMsg.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}

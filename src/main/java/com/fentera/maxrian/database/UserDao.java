/*
 * Reads and writes User rows through an ORMLite DAO from the shared DatabaseHelper. saveAndRefresh
 * also keeps the app-wide current user in AZYApp in step with the database. SQLExceptions are
 * caught and printed: getById then returns null, getAll returns an empty list, and the write
 * methods silently do nothing.
 */
package com.fentera.maxrian.database;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.model.account.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao {

    private Context context;
    private DatabaseHelper databaseHelper;
    private Dao<User, Integer> dao;

    public UserDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            dao = databaseHelper.getDao(User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(User user) {
        try {
            // Insert only; to update an existing row use saveAndRefresh, which calls
            // createOrUpdate.
            dao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public User getById(Integer id) {
        User user = null;
        try {
            // Null when no row has this id.
            user = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    public List<User> getAll() {
        List<User> users = null;
        try {
            users = dao.queryForAll();
        } catch (SQLException e) {
            // Falls back to an empty list so callers can iterate without a null check.
            users = new ArrayList<>();
            e.printStackTrace();
        }
        return users;
    }

    public void saveAndRefresh(User user) {
        try {
            dao.createOrUpdate(user);
            // Runs only after the write succeeds, so a failed write leaves the app-wide user
            // unchanged.
            AZYApp.getInstance().setUser(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        try {
            // Empties the table, leaving its schema.
            TableUtils.clearTable(dao.getConnectionSource(), User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

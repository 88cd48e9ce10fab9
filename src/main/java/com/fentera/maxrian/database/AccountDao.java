/*
 * Wraps an ORMLite DAO for the Account table, taken from the shared DatabaseHelper. Each method
 * catches SQLException and only prints it, so failures are silent: save writes nothing, getAccount
 * yields null and clearAccount leaves the rows in place.
 */
package com.fentera.maxrian.database;

import android.content.Context;

import com.fentera.maxrian.model.account.Account;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 新增或更新账户
 * 删除账户
 */
public class AccountDao {

    private Context context;
    private DatabaseHelper databaseHelper;
    /**
     * Stays null if the helper or DAO lookup in the constructor throws SQLException.
     */
    private Dao<Account, Integer> dao;

    public AccountDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            dao = databaseHelper.getDao(Account.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(Account account) {
        try {
            // Inserts the account, or updates the row that already has the same id.
            dao.createOrUpdate(account);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Account getAccount() {
        Account account = null;
        try {
            // Returns whichever row the query yields first, with no order or filter; null when the
            // table is empty.
            account = dao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return account;
    }

    public void clearAccount() {
        try {
            // Deletes every row but keeps the table itself.
            TableUtils.clearTable(dao.getConnectionSource(), Account.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

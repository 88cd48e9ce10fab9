/*
 * Reads identity from preferences and user records through UserDao; only getCurrentUser links the
 * two, by looking up the stored id.
 */
package com.fentera.maxrian.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;

/**
 * Current user id and token come from the "fentera" preferences; user records come from UserDao.
 */
public class UserStore {
	private UserDao userDao;
	private SharedPreferences prefs;

	public UserStore(Context context) {
		userDao = new UserDao(context);
		prefs = context.getSharedPreferences("fentera", Context.MODE_PRIVATE);
	}

	public User getCurrentUser() {
		return userDao.getById(prefs.getInt("id", -1));
	}

	public User getUserById(int id) {
		return userDao.getById(id);
	}

	public String getToken() {
		return prefs.getString("token", "");
	}

	public void saveUser(User user) {
		userDao.saveAndRefresh(user);
	}

	public User getFirstUser() {
		// getAll is called up to three times; a null or empty result gives null, otherwise the
		// first element is returned.
		return userDao.getAll() == null || userDao.getAll().size() == 0 ? null : userDao.getAll().get(0);
	}
}

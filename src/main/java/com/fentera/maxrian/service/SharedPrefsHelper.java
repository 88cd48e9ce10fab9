/*
 * Thin wrapper over one private SharedPreferences file. Typed getters return the caller's default
 * when a key is missing, and every write opens an editor and commits at once. The user id and
 * token are the only keys with fixed names here.
 */
package com.fentera.maxrian.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentera.maxrian.AZYApp;

/**
 * Reads and writes the "fentera" preferences file, the same one UserStore reads.
 */
public class SharedPrefsHelper {
	private SharedPreferences prefs;

	public SharedPrefsHelper(Context context) {
		try {
			// A null context falls back to the application instance; any exception is printed and
			// swallowed, which leaves prefs null.
			if (context == null && AZYApp.getInstance() != null) {
				context = AZYApp.getInstance();
			}
			prefs = context.getSharedPreferences("fentera", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getUserId() {
		// Returns 0 when no id is stored, whereas UserStore.getCurrentUser uses -1 for the same
		// missing key.
		return prefs.getInt("id", 0);
	}

	public String getToken() {
		return prefs.getString("token", "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * All removals go into one editor, so they are committed together in a single write.
	 */
	public void removeKeys(String[] keys) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key: keys) {
			editor.remove(key);
		}
		editor.commit();
	}
}

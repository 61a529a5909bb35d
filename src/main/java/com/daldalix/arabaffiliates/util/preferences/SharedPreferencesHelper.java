/*
 * A thin wrapper over one private SharedPreferences file, read and written by key. Each setter
 * saves with apply: the value is seen at once by later reads in this process, and the disk write
 * happens afterwards. clear removes every key in the file. Booleans can only be written here, not
 * read.
 */
package com.daldalix.arabaffiliates.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's session and cache values. A missing string is "" and a missing int is 0.
 */
public class SharedPreferencesHelper {
    private static final String PREFERENCES_NAME = "arabaffiliates";

    private final SharedPreferences mSharedPreferences;

    public SharedPreferencesHelper(Context context) {
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        // Removes every key in the file, not only the ones this class wrote.
        mSharedPreferences.edit().clear().apply();
    }
}

/*
 * A thin typed wrapper over one private SharedPreferences file. Each call to getInstance builds a
 * fresh wrapper from MainApplication's context. Reads return the stored value or the given
 * default, and each write stores one key with apply.
 */
package com.alvalix.shaadiswipe.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvalix.shaadiswipe.MainApplication;

/**
 * The app's one preferences file, opened over the application context.
 */
public class SharedPreferencesHelper {
    private static final String PREFS_NAME = "ShaadiSwipePrefs";
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opened over the current application context each time, so a new application never reads
     * through an old one.
     */
    public static SharedPreferencesHelper getInstance() {
        return new SharedPreferencesHelper(MainApplication.getContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value even before it is saved.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

/*
 * Opens one private preferences file by a fixed name when constructed; the getters fall back to
 * the caller's default, or to an empty string for strings, and writes go through apply.
 */
package com.sk.logomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one private SharedPreferences file.
 */
public class PreferenceClass {
    private static final String PREF_NAME = "logo_maker_prefs";
    private final SharedPreferences prefs;

    public PreferenceClass(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefernce() {
        return prefs;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}

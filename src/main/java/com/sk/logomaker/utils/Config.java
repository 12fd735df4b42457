package com.sk.logomaker.utils;

import android.content.Context;

public class Config {

    /**
     * Stores an int setting in the app's preferences.
     */
    public static void SaveInt(String key, int value, Context context) {
        // apply writes to disk in the background; the new value can be read from the preferences
        // at once.
        new PreferenceClass(context).getPrefernce().edit().putInt(key, value).apply();
    }
}

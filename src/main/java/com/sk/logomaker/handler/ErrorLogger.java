/*
 * Writes errors, with message and stack trace, to Android's log under one tag.
 */
package com.sk.logomaker.handler;

import android.util.Log;

public class ErrorLogger {
    private static final String TAG = "LogoMaker";

    public static void log(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}

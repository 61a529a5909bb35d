package com.daldalix.arabaffiliates.util;

import android.util.Log;

/**
 * Writes to logcat. The tag is either the given string or the simple class name of the given
 * object.
 */
public class Logger {

    public static void debug(Object tag, String message) {
        Log.d(tagOf(tag), message);
    }

    public static void error(Object tag, String message) {
        Log.e(tagOf(tag), message);
    }

    private static String tagOf(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}

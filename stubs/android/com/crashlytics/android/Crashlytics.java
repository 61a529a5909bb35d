/*
 * Stand-in for Crashlytics (crash reporting), which is not served here: it writes what it is
 * given to logcat. Only the members the app calls.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name: " + name);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email: " + email);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}

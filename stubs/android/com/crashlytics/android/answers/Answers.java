/*
 * Stand-in for Crashlytics Answers (usage analytics), which is not served here: events go to
 * logcat. Only the members the app calls.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logSignUp(SignUpEvent event) {
        Log.i("Answers", "sign up: " + event);
    }
}

/*
 * Stand-in for Crashlytics Answers' sign-up event (see Answers): holds the method and the
 * outcome.
 */
package com.crashlytics.android.answers;

public class SignUpEvent {
    private String method;
    private boolean success;

    public SignUpEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "method=" + method + " success=" + success;
    }
}

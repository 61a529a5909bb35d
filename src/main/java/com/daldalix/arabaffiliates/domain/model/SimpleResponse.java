/*
 * Gson reply for calls whose only result is a success flag.
 */
package com.daldalix.arabaffiliates.domain.model;

public class SimpleResponse {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}

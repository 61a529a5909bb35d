package com.daldalix.arabaffiliates.domain.model;

/**
 * A session of the event's schedule; startTime is in milliseconds.
 */
public class Session {
    private String title;
    private String speaker;
    private long startTime;

    public String getTitle() {
        return title;
    }

    public String getSpeaker() {
        return speaker;
    }

    public long getStartTime() {
        return startTime;
    }
}

package com.daldalix.arabaffiliates.gcm;

import android.os.Bundle;

/**
 * A push message or one of the event's notifications. time is in epoch seconds; groupId is set
 * only for a chat message, whose title is its sender's name.
 */
public class Notification {
    private String title;
    private String message;
    private long time;
    private String groupId;

    /**
     * Reads the data of a received push message.
     */
    public static Notification fromBundle(Bundle data) {
        Notification notification = new Notification();
        notification.title = data.getString("title");
        notification.message = data.getString("message");
        notification.groupId = data.getString("group_id");
        String time = data.getString("time");
        notification.time = time == null ? System.currentTimeMillis() / 1000 : Long.parseLong(time);
        return notification;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public String getGroupId() {
        return groupId;
    }
}

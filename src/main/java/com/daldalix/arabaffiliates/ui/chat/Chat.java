package com.daldalix.arabaffiliates.ui.chat;

/**
 * A chat message and the name of who wrote it.
 */
public class Chat {
    private String senderName;
    private String message;

    public Chat(String senderName, String message) {
        this.senderName = senderName;
        this.message = message;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getMessage() {
        return message;
    }
}

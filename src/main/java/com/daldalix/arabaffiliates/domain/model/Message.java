/*
 * Request body for ContactUsClient.sendMessageRx. It has setters but no getters, because only Gson
 * reads the private fields when it writes the JSON.
 */
package com.daldalix.arabaffiliates.domain.model;

/**
 * A contact-us message.
 */
public class Message {
    private String name;
    private String email;
    private String subject;
    private String body;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}

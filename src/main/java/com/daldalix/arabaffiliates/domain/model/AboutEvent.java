/*
 * Plain data that Gson fills from the event/about response. The accessors only read and write the
 * four fields. Any count the response leaves out stays zero, and any missing string stays null.
 */
package com.daldalix.arabaffiliates.domain.model;

/**
 * About the event: its title, its description (HTML) and its counts.
 */
public class AboutEvent {
    private String title;
    private String description;
    private int speakersCount;
    private int discussionsCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSpeakersCount() {
        return speakersCount;
    }

    public void setSpeakersCount(int speakersCount) {
        this.speakersCount = speakersCount;
    }

    public int getDiscussionsCount() {
        return discussionsCount;
    }

    public void setDiscussionsCount(int discussionsCount) {
        this.discussionsCount = discussionsCount;
    }
}

/*
 * One speaker in a page from getSpeakers: name, job title and image string, read-only once Gson
 * fills it.
 */
package com.daldalix.arabaffiliates.domain.model;

public class Speaker {
    private String name;
    private String jobTitle;
    private String image;

    public String getName() {
        return name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getImage() {
        return image;
    }
}

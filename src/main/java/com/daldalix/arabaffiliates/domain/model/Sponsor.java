package com.daldalix.arabaffiliates.domain.model;

/**
 * A sponsor or an exhibitor: its logo and its web site.
 */
public class Sponsor {
    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}

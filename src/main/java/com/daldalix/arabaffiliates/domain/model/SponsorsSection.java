package com.daldalix.arabaffiliates.domain.model;

import java.util.List;

/**
 * A titled group of sponsors, such as the gold sponsors.
 */
public class SponsorsSection {
    private String title;
    private List<Sponsor> sponsors;

    public String getTitle() {
        return title;
    }

    public List<Sponsor> getSponsors() {
        return sponsors;
    }
}

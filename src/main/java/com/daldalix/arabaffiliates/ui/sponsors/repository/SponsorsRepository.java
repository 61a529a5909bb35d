package com.daldalix.arabaffiliates.ui.sponsors.repository;

import com.daldalix.arabaffiliates.domain.model.SponsorsSection;

import java.util.List;

/**
 * Loads sponsors grouped into sections and reports the outcome through SponsorsCallBack.
 * cancelLoading stops a load that is in progress.
 */
public interface SponsorsRepository {

    /**
     * Method that load sponsors
     */
    boolean loadSponsors();

    /**
     * Method that cancel current loading data.
     */
    void cancelLoading();

    /**
     * Sponsors are delivered already grouped into SponsorsSection objects, not as a flat list.
     */
    interface SponsorsCallBack {

        /**
         * Method that is invoked when the data is loaded from the server successfully
         *
         * @param sponsorsSections The {@link SponsorsSection} sponsors pojo class.
         */
        void onSponsorsLoadedResponse(List<SponsorsSection> sponsorsSections);

        /**
         * Method that is invoked when the data is failed to be loaded from the server.
         */
        void onSponsorsLoadedFailure();
    }
}

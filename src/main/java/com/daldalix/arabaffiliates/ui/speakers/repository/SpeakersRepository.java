package com.daldalix.arabaffiliates.ui.speakers.repository;

import com.daldalix.arabaffiliates.domain.model.Speaker;

import java.util.List;

/**
 * Loads speakers page by page and reports results through SpeakersCallBack. cancelLoading stops a
 * load that is in progress.
 */
public interface SpeakersRepository {

    /**
     * Method that load speakers
     */
    boolean loadSpeakers(int page, int size);


    /**
     * Method that cancel current loading data.
     */
    void cancelLoading();

    /**
     * Each loaded list comes with its page number, so receivers can tell which page arrived.
     */
    interface SpeakersCallBack {

        /**
         * Method that is invoked when the data is loaded from the server successfully
         *
         * @param speakers The {@link Speaker}  pojo class.
         */
        void onSpeakersLoadedResponse(List<Speaker>speakers, int currentPage);

        /**
         * Method that is invoked when the data is failed to be loaded from the server.
         */
        void onSpeakersLoadedFailure();
    }
}

package com.daldalix.arabaffiliates.ui.sponsors;

import com.daldalix.arabaffiliates.domain.model.SponsorsSection;

import java.util.List;

/**
 * Contract for the sponsors screen. View renders state, and ActionsListener receives user actions
 * and view lifecycle events.
 */
public interface SponsorsContract {
    /**
     * The message methods take string resource ids, not literal text.
     */
    interface View {
        /**
         * Show list of sponsors
         * @param sponsorsSections the sponsors grouped by section
         */
        void showSponsors(List<SponsorsSection> sponsorsSections);

        /**
         * Open the sponsor url
         */
        void openSponsorUrl(String url);

        /**
         * Show or hide the swipeRefreshIndicator
         * @param isVisible whether the view visible or not
         */
        void showSwipeContainerIndicator(boolean isVisible);

        /**
         * this method to show the TV message in the view
         * @param message the message string resource id
         */
        void showTVMessage(int message);

        /**
         * this method to show the snack bar message in the view
         * @param message the message string resource id
         */

        void showSnackBar(int message);

        /**
         * this method to hide the TV message in the view
         */

        void hideTVMessage();
    }

    /**
     * onDestroyView is delivered when the view is torn down, so work tied to the view can end
     * there.
     */
    interface ActionsListener{

        /**
         * Load the sponsors
         */
        void loadSponsors();

        /**
         * open the url view
         */
        void openSponsorUrl(String url);

        /**
         * Lifecycle for the view
         */
        void onDestroyView();
    }

}

package com.daldalix.arabaffiliates.ui.exhibitors;

import com.daldalix.arabaffiliates.domain.model.Sponsor;

import java.util.List;

public interface ExhibitorsContract {
    //operations the presenter calls on the view
    interface View {
        void showSwipeContainerIndicator(boolean show);

        /**
         * Both message methods take string resource ids; the presenter passes R.string values for
         * errors and empty results.
         */
        void showSnackBar(int message);

        void showExhibitors(List<Sponsor> sponsors);

        void openExhibitorUrl(String url);

        void showTVMessage(int messageId);

        void hideTVMessage();

    }

    //operations the view calls on the presenter
    interface ActionsListener {

        void loadExhibitors();

        void openExhibitorUrl(String url);

        void onDestroyView();

    }

}

/*
 * Defines the two sides of the about-event screen: a View that shows data, refresh state and
 * errors, and an ActionsListener the View calls to load or reload that data.
 */
package com.daldalix.arabaffiliates.ui.main.aboutEvent;

import com.daldalix.arabaffiliates.domain.model.AboutEvent;

public interface AboutEventContract {

    interface View {

        void showSwipeRefreshLayout();

        void dismissSwipeRefreshLayout();

        void showSnackBar(int messageId);

        void showErrorDialog(int title, int message);

        void showErrorDialogFinishActivity(int title, int message);

        void setAboutEvent(AboutEvent event);

        void showLayout();

        void hideLayout();
    }

    interface ActionsListener {

        void loadAboutEventData();

        void refresh();
    }
}

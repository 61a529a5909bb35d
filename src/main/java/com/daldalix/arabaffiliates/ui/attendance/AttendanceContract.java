/*
 * Defines the attendance screen's MVP contract: View shows users, indicator, errors and messages;
 * ActionsListener handles paging, refresh, chat and teardown.
 */
package com.daldalix.arabaffiliates.ui.attendance;

import com.daldalix.arabaffiliates.domain.model.User;

import java.util.List;

public interface AttendanceContract {

    interface View {

        /**
         * The presenter passes isRefresh true for first-page results and false for later pages.
         */
        void showAttendance(boolean isRefresh, List<User> attendance);


        void showSwipeContainerIndicator(boolean isShown);

        void showSnackBar(int errorMessageResId);

        void showTVMessage(int stringResId);

        void hideTVMessage();

    }

    interface ActionsListener {

        void loadAttendance();

        void refreshAttendance();

        void openChatWith(User user);


        void onDestroyView();
    }
}

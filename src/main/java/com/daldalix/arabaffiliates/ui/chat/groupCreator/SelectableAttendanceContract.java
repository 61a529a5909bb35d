/*
 * Declares the screen and presenter roles for picking chat group members. The view adds dialog,
 * error and finish hooks; the listener adds member changes and group creation.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.attendance.AttendanceContract;

public interface SelectableAttendanceContract {

    interface View extends AttendanceContract.View {

        void finishActivity();

        void showIndeterminateDialog(int message);

        void dismissIndeterminateDialog();

        void showErrorDialog(int title, int message);

    }

    interface ActionsListener extends AttendanceContract.ActionsListener {

        /**
         * Passed as the flag of createChatGroup; the presenter only tests for
         * FLAG_GROUP_TYPE_MULTI, so any other value takes the two-person path.
         */
        int FLAG_GROUP_TYPE_DUAL = 0;
        int FLAG_GROUP_TYPE_MULTI = 1;

        void createChatGroup(String title, int flag);

        void addChatGroupMember(final User user);

        void removeChatGroupMember(final User user);

    }

}

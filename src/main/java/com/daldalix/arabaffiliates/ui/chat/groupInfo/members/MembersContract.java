/*
 * Defines the members screen contract: the view extends the attendance view with list, message and
 * refresh-indicator calls, and the listener covers paged loading, refresh, opening a chat and
 * teardown.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo.members;

import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.attendance.AttendanceContract;

import java.util.List;

public interface MembersContract {
    interface View extends AttendanceContract.View {
        void showAttendance(boolean isPullToRefresh, List<User> members);

        void showSnackBar(int messageId);

        void hideTVMessage();

        void showTVMessage(int stringResId);

        void showSwipeContainerIndicator(boolean show);
    }

    interface ActionsListener {
        void loadAttendance();

        void refreshAttendance();

        void openChatWith(User user);

        void onDestroyView();
    }
}

/*
 * Drives a paged list of a chat group's members. loadAttendance asks the repository for the
 * current page, and the repository answers through onMembersLoadedResponse or
 * onMembersLoadedFailure, which update the view and advance the page. pageIndex and isNoMoreData
 * hold the paging state shared by loading, refreshing and these callbacks. onDestroyView cancels
 * the request and drops the view.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo.members;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.attendance.AttendancePresenter;
import com.daldalix.arabaffiliates.ui.chat.groupInfo.members.repository.MembersRemoteRepository;
import com.daldalix.arabaffiliates.ui.chat.groupInfo.members.repository.MembersRepository;
import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import java.util.List;

public class MembersPresenter implements MembersContract.ActionsListener,
        MembersRepository.MembersCallBack {    private static final String TAG = MembersPresenter.class.getSimpleName();
    private static final int FIRST_PAGE = 1;


    private MembersRepository membersRepository;
    private MembersContract.View view;
    /**
     * Next page to request, starting at 1; it grows only after a non-empty page arrives.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * Set once an empty page comes back; after that loadAttendance sends nothing until a refresh
     * is accepted.
     */
    private boolean isNoMoreData;
    private String chatGroupId;


    protected Navigator mNavigator;
    protected SharedPreferencesHelper mSharedPreferencesHelper;

    AttendancePresenter openChatPresenter;

    public MembersPresenter(MembersContract.View view,
                            Navigator navigator,
                            String chatGroupId,
                            SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        mNavigator = navigator;
        mSharedPreferencesHelper = sharedPreferencesHelper;
        this.chatGroupId = chatGroupId;

        membersRepository = new MembersRemoteRepository(this);
    }

    @Override
    public void loadAttendance() {
        if (!isNoMoreData) {
            if (pageIndex == FIRST_PAGE) {
                view.showSwipeContainerIndicator(true);
            }
            // Requests 16 members per page with the token stored under the given preferences key;
            // a false return, meaning a load is already running, is ignored here.
            membersRepository.loadMembers(pageIndex,
                    16,
                    chatGroupId, mSharedPreferencesHelper.getString(
                            "user_token_ignore_last"));
        } else {
            Log.i(TAG, "No more data");
        }
    }

    @Override
    public void refreshAttendance() {
        // Resets paging once the repository takes the request. If a load is already in flight,
        // the repository rejects the call and paging stays with that load.
        if (membersRepository.loadMembers(FIRST_PAGE,
                16,
                chatGroupId, mSharedPreferencesHelper.getString(
                        "user_token_ignore_last"))) {
            isNoMoreData = false;
            pageIndex = FIRST_PAGE;
        }
    }

    @Override
    public void openChatWith(User user) {
        // A new AttendancePresenter is built on each call and the last one is kept so
        // onDestroyView can tear it down.
        openChatPresenter = new AttendancePresenter(view, mNavigator, true, mSharedPreferencesHelper);
        openChatPresenter.openChatWith(user);
    }

    @Override
    public void onDestroyView() {
        membersRepository.cancelLoading();
        if (openChatPresenter != null) {
            openChatPresenter.onDestroyView();
        }
        view = null;
    }

    @Override
    public void onMembersLoadedResponse(List<User> members, int lastPage) {
        view.showSwipeContainerIndicator(false);
        // An empty page stops further loads; the no-data message appears only when the reported
        // lastPage is 0.
        if (members.size() == 0) {
            isNoMoreData = true;
            if (lastPage == 0) {
                view.showTVMessage(R.string.no_data);
            }
        } else {
            // Example: after a refresh pageIndex is 1, so page 1 is shown with the pull-to-refresh
            // flag true; page 2 then arrives with pageIndex 2, is shown with false, and pageIndex
            // becomes 3.
            if (pageIndex == FIRST_PAGE) {
                view.showAttendance(true, members);
            } else {
                view.showAttendance(false, members);
            }
            pageIndex++;
        }
    }

    @Override
    public void onMembersLoadedFailure() {
        view.showSwipeContainerIndicator(false);
        view.showSnackBar(R.string.error_connection);
    }
}

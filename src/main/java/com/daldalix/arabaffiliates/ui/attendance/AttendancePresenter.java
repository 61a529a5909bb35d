/*
 * Drives a paged attendance list. loadAttendance asks an AttendanceRemoteRepository for the
 * current page of 16 users for the stored user_id, and the repository answers through
 * onAttendanceLoadedResponse or onAttendanceLoadedFailure, which update the view and advance
 * pageIndex. An empty page sets isNoMoreData, which stops further loads until refreshAttendance
 * restarts at page one. openChatWith builds a SelectableAttendancePresenter that creates a chat
 * group with the tapped user and routes its dialogs to the view. onDestroyView cancels loading and
 * detaches the view.
 */
package com.daldalix.arabaffiliates.ui.attendance;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.attendance.repository.AttendanceRemoteRepository;
import com.daldalix.arabaffiliates.ui.attendance.repository.AttendanceRepository;
import com.daldalix.arabaffiliates.ui.chat.groupCreator.SelectableAttendanceContract;
import com.daldalix.arabaffiliates.ui.chat.groupCreator.SelectableAttendancePresenter;
import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import java.util.List;

public class AttendancePresenter implements AttendanceContract.ActionsListener
        , AttendanceRepository.AttendanceCallBack {


    private static final String TAG = AttendancePresenter.class.getSimpleName();
    private static final int FIRST_PAGE = 1;
    private AttendanceRepository attendanceRepository;
    private AttendanceContract.View view;
    /**
     * Set when a page comes back empty; loadAttendance does nothing while it is set, and only
     * refreshAttendance clears it.
     */
    private boolean isNoMoreData;
    /**
     * The page to request next: it starts at 1 and goes up by one after each non-empty page.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * When false, openChatWith does nothing.
     */
    private boolean onClickItemEnable = false;

    protected Navigator mNavigator;
    protected SharedPreferencesHelper mSharedPreferencesHelper;


    public AttendancePresenter(AttendanceContract.View view
            , Navigator navigator
            , boolean onClickItemEnable
            , SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        mNavigator = navigator;
        mSharedPreferencesHelper = sharedPreferencesHelper;
        this.onClickItemEnable = onClickItemEnable;
        // The repository keeps this presenter as its callback, so results arrive in the two
        // onAttendanceLoaded methods below.
        this.attendanceRepository = new AttendanceRemoteRepository(this);
    }


    @Override
    public void loadAttendance() {
        if (!isNoMoreData) {

            // Only a first-page load shows the swipe indicator; later pages load without it.
            if (pageIndex == FIRST_PAGE)
                view.showSwipeContainerIndicator(true);


            // The boolean result is not checked here, so a load refused while another is in flight
            // is dropped. pageIndex moves only when a response arrives.
            attendanceRepository.loadAttendance(pageIndex, 16,mSharedPreferencesHelper.getString("user_id"));
        } else {
            Log.i(TAG, "No more data");
        }
    }

    @Override
    public void refreshAttendance() {
        // Refresh clears the end-of-data flag and goes back to page 1 once the repository takes
        // the load; one refused while a page is loading leaves the paging to that page.
        if (attendanceRepository.loadAttendance(FIRST_PAGE, 16,mSharedPreferencesHelper.getString("user_id"))) {
            isNoMoreData = false;
            pageIndex = FIRST_PAGE;
        }
    }

    /**
     * Kept so that onDestroyView can tear down the chat-creation presenter; each accepted
     * openChatWith replaces it.
     */
    SelectableAttendancePresenter openChatPresenter;

    @Override
    public void openChatWith(User user) {
        if (onClickItemEnable) {
            // This View ignores list updates. It maps dialog show and dismiss to the swipe
            // indicator and shows any error dialog as a generic server-error snackbar.
            openChatPresenter = new SelectableAttendancePresenter(new SelectableAttendanceContract.View() {

                @Override
                public void showAttendance(boolean isRefresh, List<User> attendance) {

                }

                @Override
                public void showSwipeContainerIndicator(boolean isShown) {

                }

                @Override
                public void showSnackBar(int errorMessageResId) {

                }

                @Override
                public void showTVMessage(int stringResId) {

                }

                @Override
                public void hideTVMessage() {

                }

                @Override
                public void showIndeterminateDialog(int message) {
                    view.showSwipeContainerIndicator(true);
                }

                @Override
                public void dismissIndeterminateDialog() {
                    view.showSwipeContainerIndicator(false);
                }

                @Override
                public void showErrorDialog(int title, int error) {
                    view.showSnackBar(R.string.error_server);
                }

                @Override
                public void finishActivity() {

                }


            }, mNavigator,mSharedPreferencesHelper);

            // The user is added as a member before createChatGroup, which names the group after
            // the user's full name and passes FLAG_GROUP_TYPE_DUAL.
            openChatPresenter.addChatGroupMember(user);
            openChatPresenter.createChatGroup(user.getFullName(),
                    SelectableAttendanceContract.ActionsListener.FLAG_GROUP_TYPE_DUAL);
        }
    }


    @Override
    public void onDestroyView() {
        // Cancelling also clears the repository's callback, so a successful response that arrives
        // later is logged and dropped.
        attendanceRepository.cancelLoading();

        if (openChatPresenter != null)
            openChatPresenter.onDestroyView();

        view = null;
    }

    @Override
    public void onAttendanceLoadedResponse(List<User> attendance, int lastPage) {
        view.showSwipeContainerIndicator(false);

        // Example: if page 3 returns no users, isNoMoreData becomes true and pageIndex stays at 3.
        if (attendance.size() == 0) {
            isNoMoreData = true;
            // The "no data" message appears only when lastPage is 0.
            if (lastPage == 0) {
                view.showTVMessage(R.string.no_data);
            }
        } else {
            // pageIndex still holds the page just requested. After a refresh, page 1 with 16 users
            // calls showAttendance(true, ...) and pageIndex becomes 2. Page 2 then calls
            // showAttendance(false, ...).
            if (pageIndex == FIRST_PAGE) {
                view.showAttendance(true, attendance);

            } else {
                view.showAttendance(false, attendance);
            }
            pageIndex++;
        }
    }

    @Override
    public void onAttendanceLoadedFailure() {
        // pageIndex and isNoMoreData are unchanged here, so the next loadAttendance asks for the
        // same page again.
        view.showSwipeContainerIndicator(false);
        view.showSnackBar(R.string.error_connection);
    }

}

/*
 * Lists a chat group's members page by page through the base list fragment. Rows use the base
 * RVAdapter, filled by AttendanceFragment.bindUser, and a tap on a member asks the presenter to
 * open a chat with them.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo.members;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.attendance.AttendanceFragment;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.daldalix.arabaffiliates.ui.chat.groupInfo.GroupInfoActivity;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the group its activity was opened with, page after page.
 */
public class MembersFragment extends BaseListFragment implements MembersContract.View {

    private MembersContract.ActionsListener actionsListener;
    private RVAdapter<User> adapter;

    public static MembersFragment newInstance(String title) {
        MembersFragment fragment = new MembersFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The group comes from the host activity's intent under GroupInfoActivity.KEY_CHAT_GROUP,
        // so this fragment works only inside an activity started with that extra.
        ChatGroup chatGroup = Parcels.unwrap(getActivity().getIntent()
                .getParcelableExtra(GroupInfoActivity.KEY_CHAT_GROUP));
        actionsListener = new MembersPresenter(this, mNavigator, chatGroup.getId(), mSharedPreferencesHelper);
        adapter = new RVAdapter<>(new ArrayList<>(), AttendanceFragment::bindUser, actionsListener::openChatWith);
        recyclerView.setAdapter(adapter);
        actionsListener.loadAttendance();
        return rootView;
    }

    @Override
    protected void onRefresh() {
        actionsListener.refreshAttendance();
    }

    /**
     * Reached on every scroll event while the last row shows, so the next page can be asked for
     * several times in a row.
     */
    @Override
    protected void onScrolledToEnd() {
        actionsListener.loadAttendance();
    }

    @Override
    public void showAttendance(boolean isPullToRefresh, List<User> members) {
        // Pull to refresh replaces the list; otherwise the page is appended, so a second page of
        // 20 lands at rows 20 to 39.
        if (isPullToRefresh) {
            adapter.setItems(members);
        } else {
            adapter.addItems(members);
        }
    }

    @Override
    public void onDestroyView() {
        actionsListener.onDestroyView();
        super.onDestroyView();
    }
}

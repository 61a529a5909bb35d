/*
 * Shows attendees in the RecyclerView that BaseListFragment provides, driven by an
 * AttendancePresenter built with this view. The first page is requested when the view is created,
 * the next page when the list is scrolled to its end, and a full reload on pull-to-refresh. The
 * presenter answers through showAttendance, whose flag chooses between replacing the rows and
 * appending to them.
 */
package com.daldalix.arabaffiliates.ui.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees, page after page; a tap starts a chat with that attendee.
 */
public class AttendanceFragment extends BaseListFragment implements AttendanceContract.View {

    private AttendanceContract.ActionsListener actionsListener;
    private RVAdapter<User> adapter;

    public static AttendanceFragment newInstance(String title) {
        AttendanceFragment fragment = new AttendanceFragment();
        fragment.setTitle(title);
        return fragment;
    }

    /**
     * The photo, name and job title of an attendee.
     */
    public static void bindUser(User user, RVAdapter.ViewHolder holder) {
        holder.name.setText(user.getFullName());
        holder.title.setText(user.getJobTitle());
        // ImageLoader ties each load to its view, so a recycled row drops its earlier load in
        // favour of this user's photo.
        ImageLoader.getInstance().displayImage(user.getImageUrl(), holder.imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The BaseFragment fields passed in are already set, because onAttach runs before
        // onCreateView.
        actionsListener = new AttendancePresenter(this, mNavigator, true, mSharedPreferencesHelper);
        adapter = new RVAdapter<>(new ArrayList<>(), AttendanceFragment::bindUser, actionsListener::openChatWith);
        recyclerView.setAdapter(adapter);
        actionsListener.loadAttendance();
        return rootView;
    }

    @Override
    protected void onRefresh() {
        actionsListener.refreshAttendance();
    }

    @Override
    protected void onScrolledToEnd() {
        actionsListener.loadAttendance();
    }

    @Override
    public void showAttendance(boolean isRefresh, List<User> attendance) {
        // Example: a refresh that returns 20 users replaces the list with those 20, and a next
        // page of 20 is then appended, giving 40 rows.
        if (isRefresh) {
            adapter.setItems(attendance);
        } else {
            adapter.addItems(attendance);
        }
    }

    @Override
    public void onDestroyView() {
        // Called before super, so the presenter hears of it while the views still exist.
        actionsListener.onDestroyView();
        super.onDestroyView();
    }
}

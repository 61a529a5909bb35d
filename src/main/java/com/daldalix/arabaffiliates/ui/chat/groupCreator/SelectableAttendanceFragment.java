/*
 * Lets the user name a new group and pick attendees from a paged list. The presenter loads the
 * first page when the view is created, the next page when the list is scrolled to its end, and all
 * again on pull to refresh. It hands each result to showAttendance and drives the progress, error
 * and finish calls when a group is created.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's subject and the attendees to pick, page after page; the creator's Next button
 * calls createChatGroup.
 */
public class SelectableAttendanceFragment extends BaseListFragment implements SelectableAttendanceContract.View {

    @Bind(R.id.group_subject)
    EditText groupSubject;

    private SelectableAttendancePresenter actionsListener;
    private RVAdapter adapter;
    private MaterialDialog mIndeterminateDialog;

    public static SelectableAttendanceFragment newInstance(String title) {
        SelectableAttendanceFragment fragment = new SelectableAttendanceFragment();
        fragment.setTitle(title);
        return fragment;
    }

    /**
     * fragment_selectable_attendance must hold group_subject as well as the three base list views.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_selectable_attendance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        actionsListener = new SelectableAttendancePresenter(this, mNavigator, mSharedPreferencesHelper);
        adapter = new RVAdapter(new ArrayList<>(), actionsListener, options);
        recyclerView.setAdapter(adapter);
        actionsListener.loadAttendance();
        return rootView;
    }

    /**
     * The subject is sent untrimmed; this must run while the view exists, since groupSubject is
     * null before onCreateView and after unbind.
     */
    public void createChatGroup() {
        actionsListener.createChatGroup(groupSubject.getText().toString(),
                SelectableAttendanceContract.ActionsListener.FLAG_GROUP_TYPE_MULTI);
    }

    @Override
    protected void onRefresh() {
        actionsListener.refreshAttendance();
    }

    /**
     * The base listener calls this on every scroll event while the last row is visible, so it can
     * fire several times in a row.
     */
    @Override
    protected void onScrolledToEnd() {
        actionsListener.loadAttendance();
    }

    @Override
    public void showAttendance(boolean isRefresh, List<User> attendance) {
        // A refresh replaces the rows; any other page is appended after the current ones.
        if (isRefresh) {
            adapter.setItems(attendance);
        } else {
            adapter.addItems(attendance);
        }
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void showIndeterminateDialog(int message) {
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), message);
    }

    @Override
    public void dismissIndeterminateDialog() {
        // Dismissing before any dialog was shown does nothing; only the latest dialog shown is
        // kept.
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    @Override
    public void showErrorDialog(int title, int message) {
        UIHelper.showOkDialog(getActivity(), title, message);
    }

    @Override
    public void onDestroyView() {
        actionsListener.onDestroyView();
        super.onDestroyView();
    }
}

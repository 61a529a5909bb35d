/*
 * Lists the user's chat groups through the base list fragment, with a presenter that loads them
 * and calls showChatGroups, which replaces the whole list each time.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chat groups with their last messages, loaded again each time the screen shows.
 */
public class ChatGroupsFragment extends BaseListFragment implements ChatGroupsContract.View {

    private ChatGroupsContract.ActionsListener actionsListener;
    private RVAdapter adapter;

    public static ChatGroupsFragment newInstance(String title) {
        ChatGroupsFragment fragment = new ChatGroupsFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        actionsListener = new ChatGroupsPresenter(this, mNavigator, mSharedPreferencesHelper);
        // RVAdapter here is the package's own class, not the base one, built with the stored user
        // id, the presenter and the shared image options.
        adapter = new RVAdapter(new ArrayList<>(), mSharedPreferencesHelper.getString("user_id"),
                actionsListener, options);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume loads with true and pull to refresh with false; what the flag changes is up to
        // the presenter.
        actionsListener.loadChatGroups(true);
    }

    @Override
    protected void onRefresh() {
        actionsListener.loadChatGroups(false);
    }

    @Override
    public void showChatGroups(List<ChatGroup> chatGroups) {
        adapter.setItems(chatGroups);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before super.onDestroyView unbinds the views and cancels the
        // base class's load.
        actionsListener.onDestroyView();
        super.onDestroyView();
    }
}

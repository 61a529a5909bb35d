/*
 * Loads the user's chat groups for the list screen and turns the result into view updates.
 * loadChatGroups reads the user token from shared preferences and asks a remote repository for the
 * first page, and the repository answers through onChatGroupsLoadedResponse or
 * onChatGroupsLoadedFailure on this presenter. The response handler hides the refresh indicator,
 * shows either an empty message or the groups, and records in preferences whether any group
 * exists. onDestroyView cancels loading and drops the view, so it must be the last call.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.chat.chatHistory.repository.ChatGroupsRemoteRepository;
import com.daldalix.arabaffiliates.ui.chat.chatHistory.repository.ChatGroupsRepository;
import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import java.util.List;

public class ChatGroupsPresenter implements ChatGroupsContract.ActionsListener, ChatGroupsRepository.ChatGroupsCallBack {

    /**
     * Preference flag set to true when at least one group loaded and false when none did.
     */
    public static final String KEY_CHAT_HISTORY = "chat_history";
    protected Navigator mNavigator;
    protected SharedPreferencesHelper mSharedPreferencesHelper;
    private static final String TAG = ChatGroupsPresenter.class.getSimpleName();
    private ChatGroupsContract.View view;
    private ChatGroupsRepository chatGroupsRepository;

    public ChatGroupsPresenter(ChatGroupsContract.View view, Navigator navigator, SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        this.mNavigator = navigator;
        this.mSharedPreferencesHelper = sharedPreferencesHelper;
        // The repository gets this presenter as its callback, which ties the load results back to
        // the view.
        chatGroupsRepository = new ChatGroupsRemoteRepository(this);
    }

    @Override
    public void loadChatGroups(boolean showSwipeRefresh) {
        if (showSwipeRefresh) {
            view.showSwipeContainerIndicator(true);
        }
        final String userToken = mSharedPreferencesHelper.getString("user_token_ignore_last");
        final int page = 1;
        // Only the first page of up to 300 groups is fetched; no later page is requested here.
        final int perPage = 300;

        // The returned flag is ignored: if a load is already running this one is dropped, and that
        // running load's callback turns the indicator off.
        chatGroupsRepository.loadChatGroups(userToken, page, perPage);

    }

    @Override
    public void openChatWith(ChatGroup chatGroup) {
        mNavigator.navigateToChatActivity(chatGroup);
    }

    @Override
    public void onDestroyView() {
        // Cancelling first makes the repository drop its callback before the view reference is
        // cleared.
        chatGroupsRepository.cancelLoading();
        this.view = null;
    }

    @Override
    public void onChatGroupsLoadedResponse(List<ChatGroup> chatGroups) {
        view.showSwipeContainerIndicator(false);
        // The empty list is still passed to showChatGroups, so the view receives the list in both
        // branches.
        if (chatGroups.size() == 0) {
            view.showTVMessage(R.string.no_chats);
            view.showChatGroups(chatGroups);
            mSharedPreferencesHelper.setBoolean(KEY_CHAT_HISTORY, false);
        } else {
            view.hideTVMessage();
            view.showChatGroups(chatGroups);
            mSharedPreferencesHelper.setBoolean(KEY_CHAT_HISTORY, true);
        }
    }

    @Override
    public void onChatGroupsLoadedFailure() {
        view.showSwipeContainerIndicator(false);
        view.showSnackBar(R.string.error_connection);
    }


}

/*
 * Declares the two sides of the chat-group list screen: the view the presenter drives with
 * messages, the refresh indicator, snack bars and loaded groups, and the actions the view hands to
 * the presenter.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory;

import com.daldalix.arabaffiliates.domain.model.ChatGroup;

import java.util.List;

public interface ChatGroupsContract {
    interface View {
        void showTVMessage(int messageResId);
        void hideTVMessage();
        void showSwipeContainerIndicator(boolean refreshIndicatorVisibility);
        void showSnackBar(int stringResId);
        void showChatGroups(List<ChatGroup> chatGroups);

    }

    interface ActionsListener {
        void loadChatGroups(boolean showSwipeRefresh);
        void openChatWith(ChatGroup chatGroup);

        void onDestroyView();
    }
}

/*
 * Declares a paged chat-group loader that reports through ChatGroupsCallBack; loadChatGroups says
 * whether a request started, and cancelLoading stops it.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory.repository;

import com.daldalix.arabaffiliates.domain.model.ChatGroup;

import java.util.List;

public interface ChatGroupsRepository {

    boolean loadChatGroups(String userToken, int page, int perPage);
    void cancelLoading();

    interface ChatGroupsCallBack {
        void onChatGroupsLoadedResponse(List<ChatGroup> chatGroups);
        void onChatGroupsLoadedFailure();
    }
}

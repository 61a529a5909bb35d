/*
 * Fetches one page of chat groups with an asynchronous Retrofit call and reports the result to one
 * callback. An isLoading flag lets only one request run at a time, so a second loadChatGroups
 * while one is pending is rejected and returns false. The flag is cleared when the response or
 * failure arrives. cancelLoading cancels the pending call and clears the callback, and onFailure
 * does not report a call that was cancelled.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory.repository;

import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.ChatClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.util.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatGroupsRemoteRepository implements ChatGroupsRepository {

    private static final String TAG = ChatGroupsRemoteRepository.class.getSimpleName();
    ChatGroupsCallBack chatGroupsCallBack;
    private boolean isLoading;
    /**
     * Kept so cancelLoading can cancel it and onFailure can ask whether it was cancelled.
     */
    private Call<List<ChatGroup>> call;

    public ChatGroupsRemoteRepository(ChatGroupsCallBack chatGroupsCallBack) {
        this.chatGroupsCallBack = chatGroupsCallBack;
    }

    @Override
    public boolean loadChatGroups(String userToken, int page, int perPage) {
        // Returns true only when a new request was actually enqueued.
        boolean isLoadRequestSent = true;
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            isLoadRequestSent = false;
        } else {
            isLoading = true;
            final ChatClient client = ServiceGenerator.getChatClient();
            call = client.getChatGroups(userToken, page, perPage);
            call.enqueue(new Callback<List<ChatGroup>>() {
                @Override
                public void onResponse(Response<List<ChatGroup>> response) {
                    // isSuccess means a 2xx status; the body is then the parsed list of groups.
                    if (response.isSuccess()) {
                        if (chatGroupsCallBack != null) {
                            Log.d(TAG, "request success");
                            List<ChatGroup> chatGroups = response.body();
                            chatGroupsCallBack.onChatGroupsLoadedResponse(chatGroups);
                        } else {
                            Logger.error(ChatGroupsRemoteRepository.this, "request success but chatGroupsCallBack is null");
                            return;
                        }
                    } else {
                        // A non-2xx status reaches the presenter the same way a network error
                        // does.
                        chatGroupsCallBack.onChatGroupsLoadedFailure();
                        Log.e(TAG, "request not successful");
                    }
                    isLoading = false;
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "onFailure");
                    t.printStackTrace();
                    isLoading = false;
                    // A cancelled call also ends in onFailure, and this check keeps cancellation
                    // from showing up as a load failure.
                    if (!ChatGroupsRemoteRepository.this.call.isCanceled()) {
                        chatGroupsCallBack.onChatGroupsLoadedFailure();
                    }
                }
            });
        }
        return isLoadRequestSent;
    }

    @Override
    public void cancelLoading() {
        Log.d(TAG, "cancelLoading");
        if (call != null) {
            call.cancel();
        }
        // Clearing the callback keeps a response already in flight from reaching the presenter
        // after it has dropped its view.
        chatGroupsCallBack = null;
    }
}

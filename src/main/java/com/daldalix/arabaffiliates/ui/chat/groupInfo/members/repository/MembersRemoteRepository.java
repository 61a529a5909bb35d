/*
 * Fetches one page of a chat group's members over Retrofit and reports back through the
 * MembersCallBack given at construction. The isLoading flag lets one request run at a time: a
 * loadMembers call while one is pending returns false and sends nothing. The current Call is kept
 * so cancelLoading can stop it; cancelLoading also drops the callback.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo.members.repository;

import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.ChatClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.APIResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembersRemoteRepository implements MembersRepository {

    private static final String TAG = MembersRemoteRepository.class.getSimpleName();
    private Call<APIResponse<User>> call;
    /**
     * Set before enqueue and cleared in the Retrofit callbacks, so it stays true for the whole
     * request.
     */
    private boolean isLoading;

    /**
     * Set to null by cancelLoading; onResponse checks for that before reporting success.
     */
    MembersCallBack membersCallBack;

    public MembersRemoteRepository(MembersCallBack membersCallBack) {
        this.membersCallBack = membersCallBack;
    }

    @Override
    public boolean loadMembers(int pageIndex, int sizeLimit, String chatGroupId, String userToken) {
        return loadRemoteAttendance(pageIndex, sizeLimit, chatGroupId, userToken);
    }

    private boolean loadRemoteAttendance(int pageIndex, int sizeLimit, String chatGroupId, String userToken) {
        boolean isSuccess = true;
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            isSuccess = false;
        } else {
            this.isLoading = true;
            ChatClient client = ServiceGenerator.getChatClient();

            call = client.getGroupMembers(chatGroupId, pageIndex, sizeLimit, userToken);
            call.enqueue(new Callback<APIResponse<User>>() {
                @Override
                public void onResponse(Response<APIResponse<User>> response) {
                    // A non-2xx status counts as a failure and is reported through
                    // onMembersLoadedFailure.
                    if (response.isSuccess()) {
                        if (membersCallBack == null) {
                            Logger.error(MembersRemoteRepository.this,
                                    "request success but membersCallBack is null");
                            return;
                        }
                        Log.d(TAG, "request success");
                        APIResponse<User> apiResponse = response.body();
                        membersCallBack.onMembersLoadedResponse(apiResponse.getData(),
                                apiResponse.getLastPage());
                    } else {
                        membersCallBack.onMembersLoadedFailure();
                        Log.e(TAG, "request not successful");
                    }

                    // Cleared only after the callback has run, so a load started from inside the
                    // callback is rejected.
                    isLoading = false;
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "onFailure");
                    t.printStackTrace();
                    isLoading = false;
                    // A cancelled call also lands in onFailure; this check keeps cancellation from
                    // being reported as a connection error.
                    if (!call.isCanceled()) {
                        membersCallBack.onMembersLoadedFailure();
                    }
                }
            });

        }

        return isSuccess;
    }

    @Override
    public void cancelLoading() {
        Log.d(TAG, "cancelLoading");
        if (call != null) {
            call.cancel();
        }
        membersCallBack = null;
    }

}

/*
 * Declares the members data source: loadMembers returns whether the request was accepted,
 * cancelLoading stops it, and results come back through MembersCallBack.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo.members.repository;

import com.daldalix.arabaffiliates.domain.model.User;

import java.util.List;

public interface MembersRepository {

    boolean loadMembers(int pageIndex, int sizeLimit, String chatGroupId, String userToken);

    void cancelLoading();

    interface MembersCallBack {
        void onMembersLoadedResponse(List<User> members, int lastPage);

        void onMembersLoadedFailure();
    }
}

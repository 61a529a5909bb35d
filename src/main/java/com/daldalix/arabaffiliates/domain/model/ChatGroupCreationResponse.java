/*
 * Gson result of creating a chat group: whether it worked and the new group's id.
 */
package com.daldalix.arabaffiliates.domain.model;

public class ChatGroupCreationResponse {
    private boolean success;
    private String groupId;

    public boolean getSuccess() {
        return success;
    }

    public String getGroupId() {
        return groupId;
    }
}

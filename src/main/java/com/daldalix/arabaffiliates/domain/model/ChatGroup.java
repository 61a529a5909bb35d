/*
 * Describes one chat group: it comes back from chat/groups, is sent when a group is created or
 * renamed, and is carried between screens by Parceler. Only id, name, owner and image have
 * setters. The last message and the members count come from JSON.
 */
package com.daldalix.arabaffiliates.domain.model;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group; travels between screens through Parcels.wrap.
 */
@Parcel
public class ChatGroup {
    String id;
    String name;
    String lastMessage;
    int membersCount;
    String ownerId;
    String groupImage;
    /**
     * Starts empty rather than null, and getMembersIds returns this same list, so callers can add
     * ids through it.
     */
    List<String> membersIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public List<String> getMembersIds() {
        return membersIds;
    }
}

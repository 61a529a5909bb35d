/*
 * Declares the chat endpoints: listing groups page by page, creating and renaming a group, posting
 * a message and paging through a group's members. Group creation is the only call without the
 * token header. Groups come back as a plain list, while members come in an APIResponse that
 * carries the last page number. Creating, renaming and sending return Rx Observables; the two
 * listing calls return Calls that the caller runs.
 */
package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.APIResponse;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.domain.model.ChatGroupCreationResponse;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.chat.Chat;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface ChatClient {

    @GET("chat/groups")
    Call<List<ChatGroup>> getChatGroups(@Header("token") String token, @Query("page") int page,
                                        @Query("size") int size);

    /**
     * The group's owner and members are the ids the group carries.
     */
    @POST("chat/groups")
    Observable<ChatGroupCreationResponse> createChatGroupRx(@Body ChatGroup chatGroup);

    @PUT("chat/groups/{id}")
    Observable<SimpleResponse> renameGroup(@Path("id") String groupId, @Header("token") String token,
                                           @Body ChatGroup chatGroup);

    /**
     * The path id names the group and the Chat body is the message.
     */
    @POST("chat/groups/{id}/messages")
    Observable<SimpleResponse> sendMessageRx(@Header("token") String token, @Path("id") String groupId,
                                             @Body Chat chat);

    @GET("chat/groups/{id}/members")
    Call<APIResponse<User>> getGroupMembers(@Path("id") String groupId, @Query("page") int page,
                                            @Query("size") int size, @Header("token") String token);
}

package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.APIResponse;
import com.daldalix.arabaffiliates.domain.model.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AttendanceClient {

    /**
     * One page of the attendees, without the user of the given id.
     */
    @GET("attendance")
    Call<APIResponse<User>> getAttendance(@Query("page") int page, @Query("size") int size,
                                          @Query("user_id") String userId);
}

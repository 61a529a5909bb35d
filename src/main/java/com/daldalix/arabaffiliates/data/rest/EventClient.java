/*
 * Declares read-only GETs, each returned as a Retrofit Call that the caller enqueues or executes.
 * Only speakers are paged, and they arrive in an APIResponse with the last page number. Sponsors
 * come grouped into titled sections, while exhibitors reuse the Sponsor model as a flat list.
 */
package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.APIResponse;
import com.daldalix.arabaffiliates.domain.model.Session;
import com.daldalix.arabaffiliates.domain.model.Speaker;
import com.daldalix.arabaffiliates.domain.model.Sponsor;
import com.daldalix.arabaffiliates.domain.model.SponsorsSection;
import com.daldalix.arabaffiliates.gcm.Notification;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The event's content: speakers, sponsors, exhibitors, sessions and notifications.
 */
public interface EventClient {

    @GET("speakers")
    Call<APIResponse<Speaker>> getSpeakers(@Query("page") int page, @Query("size") int size);

    @GET("sponsors")
    Call<List<SponsorsSection>> getSponsors();

    @GET("exhibitors")
    Call<List<Sponsor>> getExhibitors();

    @GET("sessions")
    Call<List<Session>> getSessions();

    @GET("notifications")
    Call<List<Notification>> getNotifications();
}

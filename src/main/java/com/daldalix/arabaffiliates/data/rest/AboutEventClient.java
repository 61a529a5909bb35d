/*
 * Fetches the data for the about screen with one GET to event/about.
 */
package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.AboutEvent;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AboutEventClient {

    @GET("event/about")
    Call<AboutEvent> loadData();
}

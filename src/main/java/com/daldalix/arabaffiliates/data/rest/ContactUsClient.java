/*
 * Posts a contact-us message to contact and emits the backend's success flag through an Rx
 * Observable.
 */
package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.Message;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface ContactUsClient {

    @POST("contact")
    Observable<SimpleResponse> sendMessageRx(@Body Message message);
}

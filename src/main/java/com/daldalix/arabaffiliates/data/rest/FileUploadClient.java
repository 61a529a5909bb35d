/*
 * Uploads the user's photo as a raw request body to users/photo, with the user token in the token
 * header, and returns a success flag.
 */
package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.SimpleResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FileUploadClient {

    /**
     * The body is the photo file itself.
     */
    @POST("users/photo")
    Call<SimpleResponse> upload(@Body RequestBody photo, @Header("token") String token);
}

package com.daldalix.arabaffiliates.data.rest;

import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.domain.model.UserForgetPassword;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Accounts: register, login (email or Facebook), profile and password reset. The user token goes
 * in the "token" header.
 */
public interface LoginClient {

    @POST("users/register")
    Observable<LoginResponse> registerRx(@Body User user);

    @POST("users/login")
    Observable<LoginResponse> loginRx(@Body User user);

    @POST("users/login/facebook")
    Observable<LoginResponse> loginWithFaceBookAccessTokenRx(@Body User user);

    @GET("users/profile")
    Observable<User> getUserProfileRx(@Header("token") String token);

    @POST("users/profile")
    Observable<SimpleResponse> editUserProfileRx(@Header("token") String token, @Body User user);

    /**
     * The body is a multipart form: name, title, company and image.
     */
    @POST("users/profile/form")
    Observable<SimpleResponse> editUserProfilePhotoRx(@Header("token") String token, @Body RequestBody form);

    @POST("users/password/code")
    Observable<SimpleResponse> sendResetCodeRx(@Body UserForgetPassword user);

    @POST("users/password/reset")
    Observable<SimpleResponse> resetPasswordRx(@Body UserForgetPassword user);
}

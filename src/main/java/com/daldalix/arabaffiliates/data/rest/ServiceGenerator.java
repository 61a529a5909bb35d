/*
 * Turns a Retrofit interface into a working client. createService builds a Retrofit with the
 * current base URL, the shared OkHttp client, Gson for JSON and the RxJava adapter, so interface
 * methods may return Observables as well as Calls. The getters are one-line shortcuts over it.
 */
package com.daldalix.arabaffiliates.data.rest;

import okhttp3.OkHttpClient;
import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;

/**
 * Builds the REST clients of the event's backend. Its address is the system property
 * api.base.url, read for each client, with a loopback default.
 */
public class ServiceGenerator {
    private static final String DEFAULT_API_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Every client made here uses this one instance, so they share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static String getBaseUrl() {
        // User.getMyPhotoUrl appends "users/" straight to this value, so the value has to end with
        // a slash.
        return System.getProperty("api.base.url", DEFAULT_API_BASE_URL);
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a new Retrofit, so a changed property reaches clients created
        // afterwards, while clients already made keep their old address.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public static LoginClient getLoginClient() {
        return createService(LoginClient.class);
    }

    public static FileUploadClient getFileUploadClient() {
        return createService(FileUploadClient.class);
    }

    public static AboutEventClient getAboutEventClient() {
        return createService(AboutEventClient.class);
    }

    public static ContactUsClient getContactUsClient() {
        return createService(ContactUsClient.class);
    }

    public static AttendanceClient getAttendanceClient() {
        return createService(AttendanceClient.class);
    }

    public static ChatClient getChatClient() {
        return createService(ChatClient.class);
    }

    public static EventClient getEventClient() {
        return createService(EventClient.class);
    }
}

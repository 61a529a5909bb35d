/*
 * Fetches pages of attendance users with Retrofit and reports each result to one
 * AttendanceCallBack. The isLoading flag allows one request at a time: a load asked for while one
 * is in flight is refused and returns false. cancelLoading cancels the current call and drops the
 * callback.
 */
package com.daldalix.arabaffiliates.ui.attendance.repository;

import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.AttendanceClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.APIResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceRemoteRepository implements AttendanceRepository {

    private static final String TAG = AttendanceRemoteRepository.class.getSimpleName();
    AttendanceCallBack attendanceCallBack;
    /**
     * True from the time a call is enqueued until its response or failure is handled.
     */
    private boolean isLoading;
    /**
     * Holds the latest call, so that cancelLoading and onFailure can reach it.
     */
    private Call<APIResponse<User>> call;


    public AttendanceRemoteRepository(AttendanceCallBack attendanceCallBack) {
        this.attendanceCallBack = attendanceCallBack;
    }


    @Override
    public boolean loadAttendance(int pageIndex, int limit) {
        // The two-argument form sends a null userId.
        return loadRemoteAttendance(pageIndex, limit,null);
    }

    @Override
    public boolean loadAttendance(int pageIndex, int limit,String userId) {
        return loadRemoteAttendance(pageIndex, limit,userId);
    }

    private boolean loadRemoteAttendance(int pageIndex, int limit,String userId) {
        boolean isLoadRequestSent = true;

        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            isLoadRequestSent = false;
        } else {
            isLoading = true;
            AttendanceClient attendanceClient = ServiceGenerator.getAttendanceClient();
            call = attendanceClient.getAttendance(pageIndex, limit,userId);
            call.enqueue(new Callback<APIResponse<User>>() {
                @Override
                public void onResponse(Response<APIResponse<User>> response) {
                    // A non-success HTTP response goes to onAttendanceLoadedFailure rather than to
                    // onAttendanceLoadedResponse.
                    if (response.isSuccess()) {
                        if (attendanceCallBack != null) {
                            Log.d(TAG, "request success");

                            APIResponse<User> apiResponse = response.body();
                            attendanceCallBack.onAttendanceLoadedResponse(apiResponse.getData(), apiResponse.getLastPage());
                        } else {
                            Logger.error(AttendanceRemoteRepository.this, "request success but attendanceCallBack is null");
                            return;
                        }
                    } else {
                        attendanceCallBack.onAttendanceLoadedFailure();
                        Log.e(TAG, "request not successful");
                    }
                    isLoading = false;
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "onFailure");
                    t.printStackTrace();
                    isLoading = false;
                    // A cancelled call also ends in onFailure; this check keeps a cancellation
                    // from being reported as an error.
                    if (!call.isCanceled())
                        attendanceCallBack.onAttendanceLoadedFailure();
                }
            });
        }
        // A true result means a request was enqueued, not that it succeeded.
        return isLoadRequestSent;
    }


    @Override
    public void cancelLoading() {
        Log.d(TAG, "cancelLoading");
        if (call != null)
            call.cancel();

        // Clearing the callback makes a late successful response be logged and dropped in
        // onResponse.
        attendanceCallBack = null;
    }

}

/*
 * Loads the sponsor sections with one asynchronous Retrofit call at a time, guarded by isLoading.
 * On success it passes the response body to the callback given at construction; on an error status
 * or a failed call it calls onSponsorsLoadedFailure. cancelLoading cancels the running call and
 * clears the callback, so later answers and the failure caused by the cancel are both dropped.
 */
package com.daldalix.arabaffiliates.ui.sponsors.repository;

import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.SponsorsSection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the sponsors' sections; a load asked for while another runs is refused.
 */
public class SponsorsRemoteRepository implements SponsorsRepository {

    private static final String TAG = SponsorsRemoteRepository.class.getSimpleName();
    private SponsorsCallBack sponsorsCallBack;
    /**
     * Set before enqueueing and cleared in both Retrofit callbacks.
     */
    private boolean isLoading;
    private Call<List<SponsorsSection>> call;

    public SponsorsRemoteRepository(SponsorsCallBack sponsorsCallBack) {
        this.sponsorsCallBack = sponsorsCallBack;
    }

    @Override
    public boolean loadSponsors() {
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            // A refused request gets no callback at all.
            return false;
        }
        isLoading = true;
        call = ServiceGenerator.getEventClient().getSponsors();
        call.enqueue(new Callback<List<SponsorsSection>>() {
            @Override
            public void onResponse(Response<List<SponsorsSection>> response) {
                // Cleared first so the guard is lifted whether or not a callback is still set.
                isLoading = false;
                if (sponsorsCallBack == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // The body goes on unchanged; the presenter handles an empty list.
                    sponsorsCallBack.onSponsorsLoadedResponse(response.body());
                } else {
                    Log.e(TAG, "request not successful");
                    sponsorsCallBack.onSponsorsLoadedFailure();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "onFailure " + t);
                isLoading = false;
                // Cancelling the call ends here too, and that is not reported as an error.
                if (!call.isCanceled() && sponsorsCallBack != null) {
                    sponsorsCallBack.onSponsorsLoadedFailure();
                }
            }
        });
        return true;
    }

    @Override
    public void cancelLoading() {
        if (call != null) {
            call.cancel();
        }
        // Later answers from this repository are ignored.
        sponsorsCallBack = null;
    }
}

/*
 * Runs one speakers request at a time through Retrofit's asynchronous enqueue, with isLoading as
 * the guard. It hands the page's data, together with the page number that was asked for, to the
 * callback given at construction. cancelLoading cancels the current call and drops the callback,
 * after which neither answers nor failures are passed on.
 */
package com.daldalix.arabaffiliates.ui.speakers.repository;

import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.APIResponse;
import com.daldalix.arabaffiliates.domain.model.Speaker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of speakers at a time; a load asked for while another runs is refused.
 */
public class SpeakersRemoteRepository implements SpeakersRepository {

    private static final String TAG = SpeakersRemoteRepository.class.getSimpleName();
    private SpeakersCallBack speakersCallBack;
    /**
     * Set before the call is enqueued and cleared in both the response and the failure callbacks.
     */
    private boolean isLoading;
    /**
     * Only the latest call is kept, and cancelLoading acts on that one.
     */
    private Call<APIResponse<Speaker>> call;

    public SpeakersRemoteRepository(SpeakersCallBack speakersCallBack) {
        this.speakersCallBack = speakersCallBack;
    }

    @Override
    public boolean loadSpeakers(final int page, int size) {
        // A refused request returns false and no callback follows from it.
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return false;
        }
        isLoading = true;
        call = ServiceGenerator.getEventClient().getSpeakers(page, size);
        call.enqueue(new Callback<APIResponse<Speaker>>() {
            @Override
            public void onResponse(Response<APIResponse<Speaker>> response) {
                // Cleared before the callback check, so the guard is lifted even after
                // cancelLoading.
                isLoading = false;
                // Null after cancelLoading.
                if (speakersCallBack == null) {
                    return;
                }
                // A response with a non-success status is reported the same way as a failed call.
                if (response.isSuccess()) {
                    // page is the value captured when the request was made, so the fragment learns
                    // which page this answer belongs to.
                    speakersCallBack.onSpeakersLoadedResponse(response.body().getData(), page);
                } else {
                    Log.e(TAG, "request not successful");
                    speakersCallBack.onSpeakersLoadedFailure();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "onFailure " + t);
                isLoading = false;
                // A cancelled call also ends here; the isCanceled check keeps a cancellation from
                // being shown as a connection error.
                if (!call.isCanceled() && speakersCallBack != null) {
                    speakersCallBack.onSpeakersLoadedFailure();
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
        speakersCallBack = null;
    }
}

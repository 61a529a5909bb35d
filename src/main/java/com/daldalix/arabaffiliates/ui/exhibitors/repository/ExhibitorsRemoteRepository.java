/*
 * Fetches the exhibitor list with one Retrofit call at a time and reports the result to a
 * callback, which cancelLoading drops for good.
 */
package com.daldalix.arabaffiliates.ui.exhibitors.repository;

import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.Sponsor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the exhibitors; a load asked for while another runs is refused.
 */
public class ExhibitorsRemoteRepository implements ExhibitorsRepository {

    private static final String TAG = ExhibitorsRemoteRepository.class.getSimpleName();
    private ExhibitorsCallBack exhibitorsCallBack;
    /**
     * Set when a call starts and cleared in both callbacks, so only one request runs at once.
     */
    private boolean isLoading;
    private Call<List<Sponsor>> call;

    public ExhibitorsRemoteRepository(ExhibitorsCallBack exhibitorsCallBack) {
        this.exhibitorsCallBack = exhibitorsCallBack;
    }

    /**
     * Returns false when refused because a call is still running, true when a new call was
     * started.
     */
    @Override
    public boolean loadExhibitors() {
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return false;
        }
        isLoading = true;
        call = ServiceGenerator.getEventClient().getExhibitors();
        call.enqueue(new Callback<List<Sponsor>>() {
            @Override
            public void onResponse(Response<List<Sponsor>> response) {
                // Cleared before the null check, so a later load is allowed even after
                // cancelLoading.
                isLoading = false;
                if (exhibitorsCallBack == null) {
                    return;
                }
                if (response.isSuccess()) {
                    exhibitorsCallBack.onExhibitorsLoadedResponse(response.body());
                } else {
                    Log.e(TAG, "request not successful");
                    exhibitorsCallBack.onExhibitorsLoadedFailure();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "onFailure " + t);
                isLoading = false;
                // A cancelled call also ends here; it reports no failure.
                if (!call.isCanceled() && exhibitorsCallBack != null) {
                    exhibitorsCallBack.onExhibitorsLoadedFailure();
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
        // Only the constructor sets the callback, so after this no result is ever reported, though
        // loads can still be started.
        exhibitorsCallBack = null;
    }
}

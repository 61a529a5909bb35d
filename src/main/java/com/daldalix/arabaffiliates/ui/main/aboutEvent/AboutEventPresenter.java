/*
 * Loads the event details for the about-event screen, preferring values cached in shared
 * preferences and refreshing them over the network with Retrofit. With a cached title it shows the
 * cached data at once and reloads silently; without one it runs a visible refresh whose errors end
 * in a dialog. Each successful response is written back under the same preference keys the cache
 * read uses. refresh sets isLoading while its request runs, and both request paths refuse to start
 * while it is set.
 */
package com.daldalix.arabaffiliates.ui.main.aboutEvent;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.AboutEventClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.AboutEvent;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutEventPresenter implements AboutEventContract.ActionsListener {

    private static final String TAG = AboutEventPresenter.class.getSimpleName();

    private Call<AboutEvent> aboutEventResponseCall;


    private boolean firstRequestToGetAboutEventData = true;

    private boolean isLoading;

    private AboutEventContract.View view;

    private SharedPreferencesHelper mSharedPreferencesHelper;

    public AboutEventPresenter(AboutEventContract.View view, SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        mSharedPreferencesHelper = sharedPreferencesHelper;
        // The layout stays hidden from construction until cached or downloaded data is shown.
        view.hideLayout();
    }

    @Override
    public void loadAboutEventData() {
        // A non-empty cached title is the sole test for cached data; description and counts are
        // read without checks.
        if (mSharedPreferencesHelper.getString("about-title").length() > 0) {
            AboutEvent aboutEvent = new AboutEvent();
            aboutEvent.setTitle(mSharedPreferencesHelper.getString("about-title"));
            aboutEvent.setDescription(mSharedPreferencesHelper.getString("about-desc"));
            aboutEvent.setSpeakersCount(mSharedPreferencesHelper.getInt("speakers_count"));
            // The discussions count lives under the key panels_count; these keys must match those
            // written in saveAboutEventData.
            aboutEvent.setDiscussionsCount(mSharedPreferencesHelper.getInt("panels_count"));
            view.showLayout();
            view.setAboutEvent(aboutEvent);
            refreshWithoutInformingUser();
        } else {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // A pull-to-refresh during a load is dropped, leaving the current spinner and request in
        // place.
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        } else
            view.showSwipeRefreshLayout();
        isLoading = true;
        AboutEventClient client = ServiceGenerator.getAboutEventClient();
        aboutEventResponseCall = client.loadData();
        aboutEventResponseCall.enqueue(new Callback<AboutEvent>() {
            @Override
            public void onResponse(Response<AboutEvent> response) {
                if (response.isSuccess()) {
                    AboutEvent aboutEventResponse = response.body();
                    Log.d(TAG, "request success");
                    saveAboutEventData(aboutEventResponse);
                    view.setAboutEvent(aboutEventResponse);
                    view.showLayout();
                } else {
                    // A non-success status is reported with the same string as title and message;
                    // the fragment closes the activity on dismiss only if nothing is cached.
                    view.showErrorDialogFinishActivity(R.string.error_server, R.string.error_server);
                    Log.e(TAG, "request not successful");
                }
                // The flag and spinner are reset on both outcomes so the next refresh can run.
                isLoading = false;
                view.dismissSwipeRefreshLayout();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "onFailure");
                t.printStackTrace();
                isLoading = false;
                view.dismissSwipeRefreshLayout();
                // No dialog is shown when the call was canceled, only when the request itself
                // failed.
                if (!aboutEventResponseCall.isCanceled()) view.showErrorDialogFinishActivity(R.string.error_connection, R.string.error_connection);
            }
        });
    }

    /**
     * Fetches the same data with no spinner, layout change or dialog; errors are only logged, so
     * the cached content stays on screen.
     */
    private void refreshWithoutInformingUser() {
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        }
        AboutEventClient client = ServiceGenerator.getAboutEventClient();
        aboutEventResponseCall = client.loadData();
        aboutEventResponseCall.enqueue(new Callback<AboutEvent>() {
            @Override
            public void onResponse(Response<AboutEvent> response) {
                if (response.isSuccess()) {
                    AboutEvent aboutEventResponse = response.body();
                    Log.d(TAG, "request success");
                    saveAboutEventData(aboutEventResponse);
                    view.setAboutEvent(aboutEventResponse);
                } else {
                    Log.e(TAG, "request not successful");
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "onFailure");
                t.printStackTrace();
                isLoading = false;
            }
        });
    }

    /**
     * Overwrites the cached copy that loadAboutEventData reads, so a later screen start can show
     * it without waiting for the network.
     */
    private void saveAboutEventData(AboutEvent aboutEvent) {
        firstRequestToGetAboutEventData = false;
        mSharedPreferencesHelper.setString("about-title", aboutEvent.getTitle());
        mSharedPreferencesHelper.setString("about-desc", aboutEvent.getDescription());
        mSharedPreferencesHelper.setInt("speakers_count", aboutEvent.getSpeakersCount());
        mSharedPreferencesHelper.setInt("panels_count", aboutEvent.getDiscussionsCount());
    }
}

/*
 * Starts GCM registration from an activity: when GcmHelper.checkPlayServices accepts the activity,
 * it launches RegistrationIntentService as a service.
 */
package com.daldalix.arabaffiliates.gcm;

import android.app.Activity;
import android.content.Intent;

import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

public class GcmPresenter implements GcmContract.Action {
    private Activity mActivity;


    public GcmPresenter(Activity activity,SharedPreferencesHelper sharedPreferencesHelper) {
        mActivity=activity;
    }

    @Override
    public void startRegisterGcm(){
        // When the check fails, nothing is started and the caller is not told.
        if (GcmHelper.checkPlayServices(mActivity)) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(mActivity, RegistrationIntentService.class);
            mActivity.startService(intent);
        }
    }
}

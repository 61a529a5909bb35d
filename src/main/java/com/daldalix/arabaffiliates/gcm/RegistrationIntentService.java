/*
 * Runs on IntentService's worker thread, one intent at a time. On success it stores the token and
 * sets SENT_TOKEN_TO_SERVER to true; any exception is logged and sets the flag to false. Either
 * way, REGISTRATION_COMPLETE is broadcast locally, so a listener reads that flag to tell the two
 * outcomes apart.
 */
package com.daldalix.arabaffiliates.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.util.Logger;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's push token, stores it as "gcmToken" for register and login to send, and
 * tells whoever listens that registration is complete.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super(RegistrationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        try {
            // getToken blocks on the network, which the worker thread allows. The sender id is the
            // gcm_defaultSenderId resource.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Logger.debug(this, "GCM registration token received");
            sharedPreferencesHelper.setString("gcmToken", token);
            sharedPreferencesHelper.setBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true);
        } catch (Exception e) {
            Logger.error(this, "Failed to complete token refresh: " + e);
            sharedPreferencesHelper.setBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
        }
        // Sits outside the try, so the broadcast goes out after success and failure alike.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}

/*
 * Wraps one activity and starts the app's other screens from it with explicit intents. The map is
 * the exception: it uses an implicit view intent built from a geo URI string resource. Only
 * navigateToMainActivity finishes the current activity; the others leave it on the back stack
 * beneath the new screen. The chat screen's intent comes from ChatActivity.buildIntent with the
 * chosen group.
 */
package com.daldalix.arabaffiliates.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.authentication.forgetPassword.ForgetPasswordActivity;
import com.daldalix.arabaffiliates.ui.chat.ChatActivity;
import com.daldalix.arabaffiliates.ui.chat.ChatPagerActivity;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.ui.notifications.NotificationsActivity;
import com.daldalix.arabaffiliates.ui.sessions.SessionsActivity;

/**
 * Opens the app's screens from the given activity.
 */
public class Navigator {
    /**
     * Every screen is started from this activity, and the map's URI string is read through it.
     */
    private final Activity mActivity;

    public Navigator(Activity activity) {
        mActivity = activity;
    }

    /**
     * The main screen becomes the only screen: whatever was open before is gone from the back
     * stack.
     */
    public void navigateToMainActivity() {
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, so both
        // are set.
        mActivity.startActivity(MainActivity.buildIntent(mActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        mActivity.finish();
    }

    public void navigateToForgetPasswordActivity() {
        mActivity.startActivity(new Intent(mActivity, ForgetPasswordActivity.class));
    }

    public void navigateToChatPagerActivity() {
        mActivity.startActivity(new Intent(mActivity, ChatPagerActivity.class));
    }

    public void navigateToSessionsActivity() {
        mActivity.startActivity(new Intent(mActivity, SessionsActivity.class));
    }

    /**
     * Shows the venue in the device's maps app; without one, nothing opens.
     */
    public void navigateToMapActivity() {
        // An implicit intent: whichever installed app handles the geo URI opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mActivity.getString(R.string.venue_geo_uri)));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Logger tags this with the simple class name, so the line appears under "Navigator".
            Logger.error(this, "no maps app: " + e.getMessage());
        }
    }

    public void navigateToNotificationsActivity() {
        mActivity.startActivity(new Intent(mActivity, NotificationsActivity.class));
    }

    public void navigateToChatActivity(ChatGroup chatGroup) {
        // The group goes into the intent through ChatActivity's own builder.
        mActivity.startActivity(ChatActivity.buildIntent(mActivity, chatGroup));
    }
}

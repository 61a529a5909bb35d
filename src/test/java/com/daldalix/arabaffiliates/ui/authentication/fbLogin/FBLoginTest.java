package com.daldalix.arabaffiliates.ui.authentication.fbLogin;

import static com.daldalix.arabaffiliates.TestSupport.idle;
import static com.daldalix.arabaffiliates.TestSupport.waitFor;
import static com.daldalix.arabaffiliates.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.ui.authentication.AuthenticationActivity;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.facebook.internal.CallbackManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.UUID;

/**
 * "With Facebook" starts the SDK's login activity; Facebook's servers cannot be reached here,
 * so the token it would hand back is given to the presenter, whose backend login runs for real.
 */
@RunWith(RobolectricTestRunner.class)
public class FBLoginTest {

    @Test
    public void facebookStartsFacebooksLoginAndItsTokenLogsInToTheBackend() throws Exception {
        TestSupport.startBackend();
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // No Google Play services here: the SDK's advertising id lookup finds no service to bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.with_facebook_btn).performClick();
        idle();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        FBLoginFragment entry = (FBLoginFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        new FBLoginPresenter(entry, preferences).loginWithFaceBookAccessToken("");
        waitForDialog("Something went wrong on the server.");
        assertEquals("", preferences.getString("user_token_ignore_last"));

        new FBLoginPresenter(entry, preferences).loginWithFaceBookAccessToken("facebook-" + UUID.randomUUID());
        waitFor("MainActivity", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(preferences.getString("user_token_ignore_last").length() > 0);
        assertTrue(preferences.getString("user_id").length() > 0);
    }

    /**
     * The screen rebuilt while Facebook's login is open (say, on rotation): the old screen's
     * relabel, due 400 ms after it resumed, and Facebook's answer reach a screen whose presenter
     * started no login.
     */
    @Test
    public void aScreenRebuiltDuringFacebooksLoginTakesItsAnswerAndItsRelabel() {
        ActivityController<AuthenticationActivity> controller = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        controller.recreate();
        FBLoginFragment entry = (FBLoginFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        entry.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Register with email",
                ((TextView) controller.get().findViewById(R.id.with_email_btn)).getText().toString());
    }
}

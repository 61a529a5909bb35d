/*
 * Covers MainActivity with a signed-in user: drawer profile and navigation, the back stack, the
 * toolbar dialog and edit-profile menu, background re-login, and the Home text. Home shows cached
 * text from SharedPreferencesHelper at once, refreshes it from the backend, and closes on a
 * connection error only when there was nothing cached. Connection failures are produced by
 * pointing the api.base.url system property at a closed local port; TestSupport.startBackend is
 * called again to reach the server.
 */
package com.daldalix.arabaffiliates.ui.main;

import static com.daldalix.arabaffiliates.TestSupport.click;
import static com.daldalix.arabaffiliates.TestSupport.clickDrawerItem;
import static com.daldalix.arabaffiliates.TestSupport.idle;
import static com.daldalix.arabaffiliates.TestSupport.waitFor;
import static com.daldalix.arabaffiliates.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.editProfile.EditProfileFragment;
import com.daldalix.arabaffiliates.ui.main.aboutEvent.AboutEventFragment;
import com.daldalix.arabaffiliates.ui.speakers.SpeakersFragment;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

/**
 * The main screen and its drawer, and Home (about the event).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Nothing listens on port 1 locally, so every request to this base URL fails to connect.
     */
    private static final String CLOSED_PORT = "http://127.0.0.1:1/";
    private SharedPreferencesHelper preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void drawerShowsTheProfileOpensScreensAndBackReturnsHome() {
        String email = TestSupport.signIn("Layla Nasser");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The drawer header takes the name and email stored at sign-in.
        assertEquals("Layla Nasser", text(main, com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name));
        assertEquals(email, text(main, com.mikepenz.materialdrawer.R.id.material_drawer_account_header_email));
        ImageView photo = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current);
        // Polls until the header holds a bitmap 48 pixels wide loaded from the user's photo URL.
        waitFor("the photo served at " + User.getMyPhotoUrl(preferences), () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);

        clickDrawerItem(main, "Speakers");
        assertTrue(top(main) instanceof SpeakersFragment);
        assertEquals("Speakers", text(main, R.id.toolbar_title));
        clickDrawerItem(main, "Speakers");
        // Choosing the screen already on top adds no second back-stack entry, so the count stays
        // at 1.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        clickDrawerItem(main, "Contact us");
        assertEquals("Contact us", text(main, R.id.toolbar_title));
        // One Back from Contact us returns to Home with an empty back stack, so Contact us did not
        // stack above Speakers.
        main.onBackPressed();
        idle();
        assertTrue(top(main) instanceof AboutEventFragment);
        assertEquals("Home", text(main, R.id.toolbar_title));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        clickDrawerItem(main, "Speakers");
        assertTrue(top(main) instanceof SpeakersFragment);

        main.findViewById(R.id.toolbar).performClick();
        // Tapping the toolbar opens a dialog with the app info text.
        waitForDialog(main.getString(R.string.app_info));
        shadowOf(main).clickMenuItem(R.id.action_edit_profile);
        idle();
        assertTrue(top(main) instanceof EditProfileFragment);
        assertEquals("Edit profile", text(main, R.id.toolbar_title));
        main.onBackPressed();
        idle();
        assertEquals("Home", text(main, R.id.toolbar_title));
        main.onBackPressed();
        // Back on Home with an empty stack finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundLoginRefreshesTheStoredToken() {
        TestSupport.signIn("Layla Nasser");
        // A stale token is replaced by a fresh one from a login MainActivity runs in the
        // background.
        preferences.setString("user_token_ignore_last", "stale");
        Robolectric.setupActivity(MainActivity.class);
        waitFor("a fresh token", () -> !preferences.getString("user_token_ignore_last").equals("stale"));

        preferences.setString("user_token_ignore_last", "stale");
        // A stored Facebook token switches the background login to the Facebook path. It waits for
        // the current access token and then stores its value.
        preferences.setString("user_token_facebook", "facebook-old");
        Robolectric.setupActivity(MainActivity.class);
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-new", FacebookSdk.getApplicationId(), "fb-user",
                Collections.singletonList("email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date()));
        waitFor("the Facebook login", () -> !preferences.getString("user_token_ignore_last").equals("stale"));
        assertEquals("facebook-new", preferences.getString("user_token_facebook"));
    }

    @Test
    public void homeLoadsAndCachesTheTextAndShowsNoPastCountdown() {
        TestSupport.signIn("Layla Nasser");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SwipeRefreshLayout spinner = main.findViewById(R.id.swipeContainer);
        waitFor("the description", () -> text(main, R.id.aboutDescription).startsWith("Two days of talks"));
        assertFalse(spinner.isRefreshing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());
        assertEquals("Regional Affiliates Summit", preferences.getString("about-title"));
        // Home also caches the speakers count it received, next to the title.
        assertEquals(12, preferences.getInt("speakers_count"));
        // The countdown stays hidden, since the event time served is already past.
        assertEquals(View.GONE, main.findViewById(R.id.timer_container).getVisibility());
    }

    @Test
    public void homeShowsTheCacheAtOnceRefreshesQuietlyAndClosesOnErrorOnlyWithoutCache() throws Exception {
        TestSupport.signIn("Layla Nasser");
        preferences.setString("about-title", "Cached title");
        preferences.setString("about-desc", "Cached description");
        // With the closed port, the cached text still shows, and a pull that fails only shows the
        // error dialog; dismissing it leaves the screen open.
        System.setProperty("api.base.url", CLOSED_PORT);
        MainActivity cached = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Cached description", text(cached, R.id.aboutDescription));
        TestSupport.pullToRefresh(cached.findViewById(R.id.swipeContainer));
        click(waitForDialog(cached.getString(R.string.error_connection)), DialogAction.POSITIVE);
        assertFalse(cached.isFinishing());

        // Starting the backend again makes requests reach the server, so a new screen quietly
        // replaces the cached text.
        TestSupport.startBackend();
        MainActivity refreshed = Robolectric.setupActivity(MainActivity.class);
        waitFor("the quiet refresh", () -> text(refreshed, R.id.aboutDescription).startsWith("Two days of talks"));
        assertEquals("Regional Affiliates Summit", preferences.getString("about-title"));

        // An empty title counts as no cache, so the failed load closes the screen once its error
        // dialog is dismissed.
        preferences.setString("about-title", "");
        System.setProperty("api.base.url", CLOSED_PORT);
        MainActivity empty = Robolectric.setupActivity(MainActivity.class);
        click(waitForDialog(empty.getString(R.string.error_connection)), DialogAction.POSITIVE);
        assertTrue(empty.isFinishing());
    }

    static Fragment top(MainActivity main) {
        // The fragment on top of the main container, which the drawer items replace.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

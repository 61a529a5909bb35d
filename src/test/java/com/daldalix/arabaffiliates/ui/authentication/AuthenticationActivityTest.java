/*
 * Checks where AuthenticationActivity leads at launch, with the test backend started before each
 * test. With no session stored, the entry fragment fills the content frame. Its Register and Login
 * tabs relabel the email button, and that button swaps in the matching form. With a token, name
 * and email in SharedPreferencesHelper, the activity starts MainActivity and finishes itself, and
 * MainActivity opens on Home with its drawer.
 */
package com.daldalix.arabaffiliates.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.ui.authentication.fbLogin.FBLoginFragment;
import com.daldalix.arabaffiliates.ui.authentication.login.LoginFragment;
import com.daldalix.arabaffiliates.ui.authentication.registration.RegisterFragment;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.ui.main.aboutEvent.AboutEventFragment;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, logged out and with a stored session.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    /**
     * Runs before every test, so each screen's requests have a server to reach.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void loggedOutShowsEntryScreenWhoseTabsChooseTheForm() {
        // setupActivity drives the activity to resumed; the entry fragment is kept so the end of
        // the test can check it again after two forms have covered it.
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        FBLoginFragment entry = (FBLoginFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Register", tabs.getTabAt(0).getText());
        assertEquals("Login", tabs.getTabAt(1).getText());

        // Selecting Login relabels both buttons, so the email button now leads to the login form
        // rather than registration.
        tabs.getTabAt(1).select();
        assertEquals("Login with email", text(activity, R.id.with_email_btn));
        assertEquals("Login with Facebook", text(activity, R.id.with_facebook_btn));
        activity.findViewById(R.id.with_email_btn).performClick();
        // The fragment transaction is posted to the main looper, so it must run before the new
        // fragment can be found in the content frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginFragment);

        // Back pops the login form, so the entry fragment resumes again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(0).select();
        // The entry fragment relabels its buttons a short while after it resumes, so the looper is
        // run 500 ms ahead to let that delayed relabel land before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Register with email", text(activity, R.id.with_email_btn));
        activity.findViewById(R.id.with_email_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RegisterFragment);
        assertNotNull(entry.getView());
    }

    @Test
    public void storedSessionOpensMainActivityWithDrawerAndHome() {
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // A token under this key, together with name and email, is what makes the activity skip
        // the entry screen.
        preferences.setString("user_token_ignore_last", "stored-token");
        preferences.setString("name", "Amal Haddad");
        preferences.setString("email", "amal@example.com");

        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The captured intent is replayed into a real MainActivity to check the screen a stored
        // session lands on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutEventFragment);
        assertEquals("Home", text(main, R.id.toolbar_title));
        assertNotNull(main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout));
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

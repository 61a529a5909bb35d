/*
 * Robolectric tests that drive the account screens end to end: registration with field checks and
 * a taken email, the photo upload step, login, password reset by code, and logout from three
 * places. setUp starts the backend, picks a random email for each test and redirects System.out
 * into a buffer. printedCode reads reset codes from that buffer, and tearDown restores the
 * original stream. Accounts a test needs beforehand are created directly through
 * ServiceGenerator's login client instead of the UI. The helpers open a form tab, type into
 * fields, click and then idle. Results are read from the stored preferences, snackbars, toasts,
 * dialogs and the next started activity.
 */
package com.daldalix.arabaffiliates.ui.authentication;

import static com.daldalix.arabaffiliates.TestSupport.click;
import static com.daldalix.arabaffiliates.TestSupport.idle;
import static com.daldalix.arabaffiliates.TestSupport.snackbarText;
import static com.daldalix.arabaffiliates.TestSupport.waitFor;
import static com.daldalix.arabaffiliates.TestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.authentication.forgetPassword.ForgetPasswordActivity;
import com.daldalix.arabaffiliates.ui.authentication.registration.PhotoUploadFragment;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.ui.sessions.SessionsActivity;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.tarek360.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Register, profile photo, login, forgot password and logout, run
 * through the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Holds everything printed while a test runs, including the reset code lines that printedCode
     * searches.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The original stream, restored in tearDown. Otherwise later tests would keep printing into
     * this test's buffer.
     */
    private PrintStream systemOut;
    private SharedPreferencesHelper preferences;
    private String email;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // A random UUID makes each test's email unique. The server then sees a duplicate only
        // where a test registers the same email on purpose.
        email = "user-" + UUID.randomUUID() + "@example.com";
        systemOut = System.out;
        // Autoflush is on, so printed lines show up in the buffer at once while waitFor polls it.
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void tearDown() {
        System.setOut(systemOut);
    }

    @Test
    public void registerStoresTheSessionAndShowsThePhotoStep() {
        AuthenticationActivity activity = openForm(0);
        fillRegisterForm(activity, "Amal Haddad", "Growth Lead", "Acme", email, "password1");
        waitFor("the photo step", () -> currentFragment(activity) instanceof PhotoUploadFragment);

        // A non-empty token and user id show that registration stored a session.
        assertTrue(preferences.getString("user_token_ignore_last").length() > 0);
        assertTrue(preferences.getString("user_id").length() > 0);
        assertEquals("Amal Haddad", preferences.getString("name"));
        assertEquals(email, preferences.getString("email"));
        assertEquals("password1", preferences.getString("password"));
        // Going back from the photo step finishes the whole activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerChecksTheFieldsInOrderAndRefusesATakenEmail() throws Exception {
        register(email, "password1");
        AuthenticationActivity activity = openForm(0);
        // Each row holds name, job title, company, email, password and the expected snackbar. Each
        // row breaks one field and keeps the others valid, so each message shows that the check
        // for that field runs. Although the email is already taken, these rows must stop at the
        // field check.
        String[][] cases = {
                {"Al", "Growth Lead", "Acme", email, "password1", "Please enter your name, at least 3 characters."},
                {"Amal", "CE", "Acme", email, "password1", "Please enter your job title, at least 3 characters."},
                {"Amal", "Growth Lead", "Ac", email, "password1", "Please enter your company, at least 3 characters."},
                {"Amal", "Growth Lead", "Acme", "not-an-email", "password1", "Please enter a valid email."},
                {"Amal", "Growth Lead", "Acme", email, "short", "The password must have at least 8 characters."}};
        for (String[] c : cases) {
            fillRegisterForm(activity, c[0], c[1], c[2], c[3], c[4]);
            waitFor(c[5], () -> snackbarText(activity).equals(c[5]));
        }

        // All fields are valid, but register() above already used this email. The server refuses
        // it, the button is enabled again and no token is stored.
        fillRegisterForm(activity, "Amal Haddad", "Growth Lead", "Acme", email, "password1");
        waitForDialog("This email is already registered.");
        assertTrue(activity.findViewById(R.id.register_btn).isEnabled());
        assertEquals("", preferences.getString("user_token_ignore_last"));
    }

    @Test
    public void photoStepUploadsThePickedPhotoAndRefusesABigOne() throws Exception {
        AuthenticationActivity activity = openForm(0);
        fillRegisterForm(activity, "Omar Saleh", "Founder", "Acme", email, "password1");
        waitFor("the photo step", () -> currentFragment(activity) instanceof PhotoUploadFragment);
        // 3.2 × 1024 × 1024 = 3355443 bytes (truncated), above the 3.1 MB limit named in the
        // message.
        TestSupport.picture("big.jpg", new byte[(int) (3.2 * 1024 * 1024)]);
        // A real image; the downloaded photo is later compared with it byte for byte.
        byte[] photoBytes = Files.readAllBytes(new File("stubs/server/backend/images/person.png").toPath());
        TestSupport.picture("photo.png", photoBytes);

        TestSupport.pickPhoto(activity, "big.jpg");
        assertEquals("The photo is bigger than 3.1 MB.", snackbarText(activity));
        // The size hint turns red for the oversized photo.
        assertEquals(RuntimeEnvironment.getApplication().getColor(com.mikepenz.materialize.R.color.md_red_500),
                ((TextView) activity.findViewById(R.id.file_size_hint)).getCurrentTextColor());
        activity.findViewById(R.id.upload_btn).performClick();
        // Accepting the dialog opens the photo picker again, for a result.
        click(waitForDialog("Pick another photo?"), DialogAction.POSITIVE);
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TestSupport.pickPhoto(activity, "photo.png");
        activity.findViewById(R.id.upload_btn).performClick();
        waitFor("MainActivity", () -> startedMain(activity));
        // The photo fetched from the user's photo URL must match exactly the bytes that were
        // picked and uploaded.
        try (InputStream in = new URL(User.getMyPhotoUrl(preferences)).openStream()) {
            assertArrayEquals(photoBytes, readAll(in));
        }
    }

    @Test
    public void loginFetchesTheProfileAndOpensMainActivity() throws Exception {
        register(email, "password1");
        AuthenticationActivity activity = openForm(1);
        fillLoginForm(activity, email, "password1");
        waitFor("MainActivity", () -> startedMain(activity));
        assertEquals("Amal Haddad", preferences.getString("name"));
        assertTrue(preferences.getString("user_id").length() > 0);
        assertTrue(preferences.getString("user_token_ignore_last").length() > 0);
    }

    @Test
    public void loginChecksItsFieldsAndReportsAWrongPassword() throws Exception {
        register(email, "password1");
        AuthenticationActivity activity = openForm(1);
        fillLoginForm(activity, "not-an-email", "password1");
        // The login form reports its field errors as toasts, unlike the register form's snackbars.
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        fillLoginForm(activity, email, "short");
        assertEquals("The password must have at least 8 characters.", ShadowToast.getTextOfLatestToast());

        fillLoginForm(activity, email, "password2");
        waitForDialog("Wrong email or password.");
        assertTrue(activity.findViewById(R.id.login_email).isEnabled());
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        // A wrong password starts no activity; the form stays usable for another try.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsACodeThatResetsThePasswordAndLogsIn() throws Exception {
        register(email, "password1");
        AuthenticationActivity entry = openForm(1);
        entry.findViewById(R.id.forget_password_btn).performClick();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();

        // An address that was never registered, so the server reports no account.
        type(activity, R.id.email, "nobody-" + email);
        activity.findViewById(R.id.continue_btn).performClick();
        waitForDialog("No account is registered with this email.");
        assertTrue(activity.findViewById(R.id.email).isEnabled());

        type(activity, R.id.email, email);
        activity.findViewById(R.id.continue_btn).performClick();
        // The code and new-password fields appear only once the server has accepted the email.
        waitFor("the reset fields", () -> activity.findViewById(R.id.reset_code).isShown());
        String code = printedCode();

        // Each row holds the code, the new password and the expected snackbar. The first has a
        // wrong code with a valid password; the second has the right code with a short password.
        String[][] cases = {
                {"1234", "newpassword", "The reset code is not valid."},
                {code, "short", "The password must have at least 8 characters."}};
        for (String[] c : cases) {
            type(activity, R.id.reset_code, c[0]);
            type(activity, R.id.new_password, c[1]);
            activity.findViewById(R.id.continue_btn).performClick();
            waitFor(c[2], () -> snackbarText(activity).equals(c[2]));
        }

        // An invalid code, leading to the offer to send a new code.
        type(activity, R.id.reset_code, "WRONG1");
        type(activity, R.id.new_password, "newpassword");
        activity.findViewById(R.id.continue_btn).performClick();
        // Cleared before accepting, so the "Reset code" line waitFor finds comes from the new
        // request.
        console.reset();
        click(waitForDialog("Send a new code?"), DialogAction.POSITIVE);
        // The code is printed before the app has its answer; until then a reset is refused.
        waitFor("a new code", () -> console.toString().contains("Reset code")
                && !ShadowDialog.getLatestDialog().isShowing());
        String newCode = printedCode();

        type(activity, R.id.reset_code, newCode);
        activity.findViewById(R.id.continue_btn).performClick();
        waitFor("MainActivity", () -> startedMain(activity));
        // Login runs directly through the client: the new password must work and the old one must
        // fail.
        assertTrue(ServiceGenerator.getLoginClient().loginRx(credentials(email, "newpassword"))
                .toBlocking().first().getSuccess());
        assertFalse(ServiceGenerator.getLoginClient().loginRx(credentials(email, "password1"))
                .toBlocking().first().getSuccess());
    }

    @Test
    public void logoutFromTheDrawerAndTheMenusClearsTheSessionButKeepsThePushToken() {
        // Three ways to log out, matched by index with the screen list below.
        List<Consumer<Activity>> logouts = Arrays.asList(
                main -> TestSupport.clickDrawerItem(main, "Logout"),
                main -> shadowOf(main).clickMenuItem(R.id.action_logout),
                sessions -> shadowOf(sessions).clickMenuItem(R.id.action_logout));
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity.class, MainActivity.class, SessionsActivity.class);
        for (int i = 0; i < logouts.size(); i++) {
            // The session and push token are seeded before each screen so every path starts from
            // the same signed-in state.
            preferences.setString("user_token_ignore_last", "token");
            preferences.setString("user_id", "1");
            preferences.setString("gcmToken", "device-token");
            Activity screen = Robolectric.setupActivity(screens.get(i));
            // A Facebook access token is set so the check below can show that logout clears it
            // too.
            AccessToken.setCurrentAccessToken(new AccessToken("facebook-token", FacebookSdk.getApplicationId(), "fb-user",
                    Collections.singletonList("email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date()));
            logouts.get(i).accept(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK must be set on the intent, and the screen finishes.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(screen.isFinishing());
            assertEquals("", preferences.getString("user_token_ignore_last"));
            assertEquals("", preferences.getString("user_id"));
            // Logout clears the session keys but leaves the push token.
            assertEquals("device-token", preferences.getString("gcmToken"));
            assertNull(AccessToken.getCurrentAccessToken());
        }
        AuthenticationActivity activity = openForm(0);
        fillRegisterForm(activity, "Amal Haddad", "Growth Lead", "Acme", email, "password1");
        waitFor("the photo step", () -> currentFragment(activity) instanceof PhotoUploadFragment);
        // After registering again, the server holds the kept push token for the new account.
        assertEquals("device-token", TestSupport.server().gcmIdOf(email));
    }

    /**
     * Tab 0 is the register form, tab 1 the login form.
     */
    private AuthenticationActivity openForm(int tab) {
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        // Runs main-looper work scheduled within the first 500 ms after the activity starts,
        // before a tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        activity.findViewById(R.id.with_email_btn).performClick();
        idle();
        return activity;
    }

    private void fillRegisterForm(Activity activity, String name, String jobTitle, String company,
                                  String email, String password) {
        type(activity, R.id.register_full_name, name);
        type(activity, R.id.register_job_title, jobTitle);
        type(activity, R.id.register_company, company);
        type(activity, R.id.register_email, email);
        type(activity, R.id.register_password, password);
        activity.findViewById(R.id.register_btn).performClick();
        idle();
    }

    private void fillLoginForm(Activity activity, String email, String password) {
        type(activity, R.id.login_email, email);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_btn).performClick();
        idle();
    }

    /**
     * setText replaces any earlier text, so reusing a field across cases overwrites the previous
     * value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean startedMain(Activity activity) {
        // peek leaves the intent queued, so repeated polls by waitFor do not use it up.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static android.support.v4.app.Fragment currentFragment(AuthenticationActivity activity) {
        // The fragment shown in the activity's content container; the photo step is a
        // PhotoUploadFragment there.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private String printedCode() {
        // The email is quoted so its dots and other characters match literally. The group takes
        // the word characters after the colon.
        Matcher matcher = Pattern.compile("Reset code for " + Pattern.quote(email) + ": (\\w+)").matcher(console.toString());
        String code = null;
        // Keeps the last match, so after a resend it returns the newest code, or null if none was
        // printed.
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    private static User credentials(String email, String password) {
        User user = new User();
        user.setEmail(email);
        user.setPassword(password);
        return user;
    }

    private static void register(String email, String password) {
        User user = credentials(email, password);
        user.setFullName("Amal Haddad");
        user.setJobTitle("Growth Lead");
        user.setCompany("Acme");
        // Fails the test at once if the server refuses the registration it needs.
        assertTrue(ServiceGenerator.getLoginClient().registerRx(user).toBlocking().first().getSuccess());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

package com.daldalix.arabaffiliates.ui.main;

import static com.daldalix.arabaffiliates.TestSupport.click;
import static com.daldalix.arabaffiliates.TestSupport.clickDrawerItem;
import static com.daldalix.arabaffiliates.TestSupport.idle;
import static com.daldalix.arabaffiliates.TestSupport.snackbarText;
import static com.daldalix.arabaffiliates.TestSupport.waitFor;
import static com.daldalix.arabaffiliates.TestSupport.waitForDialog;
import static com.daldalix.arabaffiliates.ui.main.MainScreenTest.text;
import static com.daldalix.arabaffiliates.ui.main.MainScreenTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.main.aboutEvent.AboutEventFragment;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.tarek360.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Contact us and edit profile, opened from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndContactTest {
    /**
     * Port 1 on the loopback address is expected to have no listener, so any request sent there
     * fails to connect and the app shows its connection error.
     */
    private static final String CLOSED_PORT = "http://127.0.0.1:1/";
    private SharedPreferencesHelper preferences;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The user is signed in before MainActivity is set up, so the activity starts as Layla
        // Nasser, whose name and job title the edit-profile tests expect to load.
        TestSupport.startBackend();
        preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        TestSupport.signIn("Layla Nasser");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void contactUsSendsTheMessageAndClearsTheInputs() {
        clickDrawerItem(main, "Contact us");
        fillContactForm("Layla", "layla@example.com", "Badges", "Where do we get our badges?");
        // The button is checked straight after the click, before waiting for the answer, so it
        // must be disabled while the message is being sent.
        assertFalse(main.findViewById(R.id.send_btn).isEnabled());
        waitForDialog("Your message was sent.");
        assertEquals("", text(main, R.id.name));
        assertEquals("", text(main, R.id.email));
        // After a successful send the subject is kept while the name, email and body are cleared.
        assertEquals("Badges", text(main, R.id.subject));
        assertEquals("", text(main, R.id.body));
        assertTrue(main.findViewById(R.id.send_btn).isEnabled());
    }

    @Test
    public void contactUsChecksTheFieldsInOrderAndReportsRefusalAndConnectionErrors() throws Exception {
        clickDrawerItem(main, "Contact us");
        // Each row holds name, email, subject and body, then the toast expected. Each row breaks
        // exactly one rule, and the rows follow the order in which the form checks the fields.
        String[][] cases = {
                {"Al", "layla@example.com", "Badges", "Hello there", "Please enter your name, at least 3 characters."},
                {"Layla", "layla", "Badges", "Hello there", "Please enter a valid email."},
                {"Layla", "layla@example.com", "Hi", "Hello there", "Please enter a subject, at least 3 characters."},
                {"Layla", "layla@example.com", "Badges", "Hi", "Please enter a message, at least 3 characters."}};
        for (String[] c : cases) {
            fillContactForm(c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }

        fillContactForm("Layla", "layla@example.com", "Badges", "     ");
        click(waitForDialog("Something went wrong on the server."), DialogAction.POSITIVE);
        assertEquals("     ", text(main, R.id.body));
        // From here requests go to the closed port, so this send fails to connect and the button
        // must be enabled again once the error shows.
        System.setProperty("api.base.url", CLOSED_PORT);
        fillContactForm("Layla", "layla@example.com", "Badges", "Hello there");
        waitForDialog(main.getString(R.string.error_connection));
        assertTrue(main.findViewById(R.id.send_btn).isEnabled());
    }

    @Test
    public void editProfileLoadsChecksSavesAndUpdatesTheDrawerHeader() {
        shadowOf(main).clickMenuItem(R.id.action_edit_profile);
        idle();
        // The profile loads asynchronously, so the test waits until the full name from the server
        // appears instead of asserting at once.
        waitFor("the profile", () -> field(R.id.register_full_name).getText().toString().equals("Layla Nasser"));
        assertEquals("Growth Lead", field(R.id.register_job_title).getText().toString());
        assertTrue(main.findViewById(R.id.save_btn).isEnabled());

        // Rows are name, job title, company and the expected message. Each row breaks exactly one
        // rule, and here the error comes as a snackbar rather than a toast.
        String[][] cases = {
                {"Al", "Founder", "Acme", "Please enter your name, at least 3 characters."},
                {"Layla Haddad", "CE", "Acme", "Please enter your job title, at least 3 characters."},
                {"Layla Haddad", "Founder", "Ac", "Please enter your company, at least 3 characters."}};
        for (String[] c : cases) {
            fillProfile(c[0], c[1], c[2]);
            waitFor(c[3], () -> snackbarText(main).equals(c[3]));
        }

        fillProfile("Layla Haddad", "Founder", "Acme Labs");
        click(waitForDialog("Your profile was saved."), DialogAction.POSITIVE);
        // A save must update the stored name and the drawer header name, return to
        // AboutEventFragment, and reach the backend. The last is proved by reading the profile
        // back with the stored token.
        assertEquals("Layla Haddad", preferences.getString("name"));
        assertEquals("Layla Haddad", text(main, com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name));
        assertTrue(top(main) instanceof AboutEventFragment);
        User saved = ServiceGenerator.getLoginClient().getUserProfileRx(preferences.getString("user_token_ignore_last"))
                .toBlocking().first();
        assertEquals("Founder", saved.getJobTitle());
        assertEquals("Acme Labs", saved.getCompany());
    }

    @Test
    public void editProfileSendsThePhotoInTheFormAndRefusesABigOne() throws Exception {
        // 3.2 * 1024 * 1024 truncates to 3355443 bytes. A picture that big brings up the Pick
        // another photo? dialog, and its positive answer starts the picker again.
        TestSupport.picture("big.jpg", new byte[(int) (3.2 * 1024 * 1024)]);
        byte[] photoBytes = Files.readAllBytes(new File("stubs/server/backend/images/exhibitor.png").toPath());
        TestSupport.picture("photo.png", photoBytes);
        shadowOf(main).clickMenuItem(R.id.action_edit_profile);
        idle();
        waitFor("the profile", () -> field(R.id.register_full_name).getText().length() > 0);

        TestSupport.pickPhoto(main, "big.jpg");
        click(waitForDialog("Pick another photo?"), DialogAction.POSITIVE);
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TestSupport.pickPhoto(main, "photo.png");
        main.findViewById(R.id.save_btn).performClick();
        waitForDialog("Your profile was saved.");
        try (InputStream in = new URL(User.getMyPhotoUrl(preferences)).openStream()) {
            // The buffer is one byte longer than the expected file, so extra bytes in the served
            // photo would make the compared arrays differ.
            byte[] served = new byte[photoBytes.length + 1];
            int length = in.read(served);
            assertArrayEquals(photoBytes, java.util.Arrays.copyOf(served, length));
        }
        ImageView header = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current);
        // The header image is set asynchronously. A 64 by 40 bitmap, the size of the picture
        // uploaded above, shows that the new photo replaced the old one.
        waitFor("the new 64x40 photo in the drawer header", () -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 64
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getHeight() == 40);
    }

    @Test
    public void editProfileFailureRetriesOnOkAndGoesBackOnCancel() throws Exception {
        // With the closed port set before the menu click, the first profile load fails.
        System.setProperty("api.base.url", CLOSED_PORT);
        shadowOf(main).clickMenuItem(R.id.action_edit_profile);
        idle();
        // Save stays disabled until a profile has loaded, so nothing can be saved over a profile
        // that failed to load.
        assertFalse(main.findViewById(R.id.save_btn).isEnabled());
        waitForDialog(main.getString(R.string.edit_profile_try_again));
        // The backend is started again before OK is clicked, so the retried load succeeds and
        // fills in the name.
        TestSupport.startBackend();
        click(waitForDialog(main.getString(R.string.edit_profile_try_again)), DialogAction.POSITIVE);
        waitFor("the profile", () -> field(R.id.register_full_name).getText().toString().equals("Layla Nasser"));

        // The save now fails to connect. Cancel on the error dialog must go back to
        // AboutEventFragment and leave the stored name unchanged.
        System.setProperty("api.base.url", CLOSED_PORT);
        main.findViewById(R.id.save_btn).performClick();
        click(waitForDialog(main.getString(R.string.error_connection)), DialogAction.NEGATIVE);
        assertTrue(top(main) instanceof AboutEventFragment);
        assertEquals("Layla Nasser", preferences.getString("name"));
    }

    private void fillContactForm(String name, String email, String subject, String body) {
        // Pending main-thread work is run first, so the screen opened by the previous click or
        // round is in place before its fields are set.
        idle();
        ((EditText) main.findViewById(R.id.name)).setText(name);
        ((EditText) main.findViewById(R.id.email)).setText(email);
        ((EditText) main.findViewById(R.id.subject)).setText(subject);
        ((EditText) main.findViewById(R.id.body)).setText(body);
        main.findViewById(R.id.send_btn).performClick();
    }

    private EditText field(int id) {
        // The profile form's ids name TextInputLayout wrappers, so the EditText inside each one is
        // returned. The contact form's ids name EditTexts directly.
        return ((TextInputLayout) main.findViewById(id)).getEditText();
    }

    private void fillProfile(String name, String jobTitle, String company) {
        field(R.id.register_full_name).setText(name);
        field(R.id.register_job_title).setText(jobTitle);
        field(R.id.register_company).setText(company);
        main.findViewById(R.id.save_btn).performClick();
        // Running pending work after the click lets the app's checks and any snackbar happen
        // before the caller waits on them.
        idle();
    }
}

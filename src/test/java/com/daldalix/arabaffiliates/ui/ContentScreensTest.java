/*
 * Robolectric tests that open each content screen from MainActivity's drawer and check what is
 * shown against the backend's event data: speakers paging and keeping rows after a failed refresh,
 * sponsor sections, exhibitor image height and taps, the schedule, the venue map intent, and
 * notifications with a live push. setUp starts the backend, signs in and creates a fresh
 * MainActivity for each test. Schedule and notifications run as separate activities, so tests
 * build them from the intent the drawer click started. Lists are checked through rows(), which
 * turns each laid-out row into a "name|title" string.
 */
package com.daldalix.arabaffiliates.ui;

import static com.daldalix.arabaffiliates.TestSupport.clickDrawerItem;
import static com.daldalix.arabaffiliates.TestSupport.idle;
import static com.daldalix.arabaffiliates.TestSupport.snackbarText;
import static com.daldalix.arabaffiliates.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldalix.arabaffiliates.App;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.gcm.Notification;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.ui.notifications.NotificationsActivity;
import com.daldalix.arabaffiliates.ui.sessions.SessionsActivity;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Speakers, sponsors, exhibitors, schedule, location and notifications,
 * opened from the drawer against the backend stand-in's event data.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    /**
     * Recreated by setUp for each test, so no test sees another test's screen state.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.signIn("Layla Nasser");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void speakersLoadPageAfterPageAndAFailedRefreshKeepsThem() throws Exception {
        clickDrawerItem(main, "Speakers");
        RecyclerView list = list(main);
        // The first page holds 10 speakers. Scrolling to position 9, the last loaded row, makes
        // the list load the next page, for 12 in total.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("Amal Haddad|Head of Partnerships", rows(list).get(0));
        list.scrollToPosition(9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);

        // Points the API base URL at port 1 on loopback, where no connection is expected to
        // succeed, so the refresh below fails with a connection error.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        TestSupport.pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitFor("the connection error", () -> snackbarText(main).equals(main.getString(R.string.error_connection)));
        // The failed refresh leaves the 12 rows already loaded in place.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void sponsorsShowTheirSectionsAndATapOpensTheSponsorsSite() {
        clickDrawerItem(main, "Sponsors");
        RecyclerView list = list(main);
        waitFor("the sponsors", () -> list.getAdapter().getItemCount() == 5);
        // Section headers are rows with an empty title. The 5 rows are 2 headers and 3 sponsors,
        // so child 1 is the first sponsor, which the next line taps.
        assertEquals("[Gold sponsors|, Northwind Media|, Blue Dune Ads|, Silver sponsors|, Cedar Analytics|]",
                rows(list).toString());
        list.getChildAt(1).performClick();
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://northwind.example.com", site.getDataString());
    }

    @Test
    public void exhibitorsShowTheirImagesTwoFifthsOfTheScreenHighAndATapOpensTheSite() {
        clickDrawerItem(main, "Exhibitors");
        RecyclerView list = list(main);
        waitFor("the exhibitors", () -> list.getAdapter().getItemCount() == 3);
        View image = list.getChildAt(0).findViewById(R.id.imageView);
        // The expected height is the screen height divided by 2.5, truncated to int; for example,
        // 800 px gives 320 px.
        assertEquals((int) (UIHelper.getDisplayMetrics(main).heightPixels / 2.5), image.getLayoutParams().height);
        list.getChildAt(0).performClick();
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://oasis.example.com", site.getDataString());
    }

    @Test
    public void scheduleListsTheSessionsWithSpeakerDateAndTime() {
        clickDrawerItem(main, "Schedule");
        // Robolectric does not launch the started activity by itself, so the schedule screen is
        // built from the intent MainActivity queued.
        Activity sessions = Robolectric.buildActivity(SessionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = list(sessions);
        waitFor("the sessions", () -> list.getAdapter().getItemCount() == 4);
        // The expected date and time come from the same Utils formatters, so the check does not
        // depend on the machine's time zone or locale.
        assertEquals("Opening keynote|Amal Haddad\n" + Utils.getDate(1474696800000L) + " "
                + Utils.getTime(1474696800000L), rows(list).get(0));
    }

    @Test
    public void locationOpensTheVenueInTheMapsApp() {
        clickDrawerItem(main, "Location");
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo", maps.getData().getScheme());
    }

    @Test
    public void notificationsAreNewestFirstAndAPushGoesOnTop() {
        clickDrawerItem(main, "Notifications");
        Activity notifications = Robolectric.buildActivity(NotificationsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = list(notifications);
        waitFor("the notifications", () -> list.getAdapter().getItemCount() == 3);
        // This timestamp is in seconds, while the schedule check above passes milliseconds.
        assertEquals("Lunch|Lunch is served on the terrace.\n" + Utils.getFormattedTimeAgo(1474711200),
                rows(list).get(0));
        assertTrue(rows(list).get(2).startsWith("Welcome|"));

        Bundle push = new Bundle();
        push.putString("title", "Doors open");
        push.putString("message", "The main hall is open.");
        // The push time is in seconds, 150 seconds before now. The expected "2 minutes ago" shows
        // that 150 s is shown as 2 minutes.
        push.putString("time", String.valueOf(System.currentTimeMillis() / 1000 - 150));
        ((App) notifications.getApplication()).getNotificationModel().setNotification(Notification.fromBundle(push));
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Doors open|The main hall is open.\n2 minutes ago", rows(list).get(0));
    }

    private static RecyclerView list(Activity activity) {
        // Every screen tested here keeps its list under the same view id.
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The name and title of each row shown, joined by "|"; a hidden title is empty.
     */
    private static List<String> rows(RecyclerView list) {
        // Idling first lets pending layout and adapter updates reach the child views before they
        // are read.
        idle();
        List<String> rows = new ArrayList<>();
        // Only attached child views are read, so the result covers the rows laid out on screen,
        // not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + "|"
                    + (title.getVisibility() == View.VISIBLE ? title.getText() : ""));
        }
        return rows;
    }
}

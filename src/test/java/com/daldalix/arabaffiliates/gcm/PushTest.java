/*
 * Robolectric tests for push handling, run against a backend started and a user signed in before
 * each test. With no Google Play services, the main screen starts no service. When the shadow
 * reports Play services as present, it starts RegistrationIntentService, which stores a token,
 * marks it as sent and broadcasts completion locally. Pushes handed to GcmMessageHandler become
 * system notifications whose tap intent depends on the group id. While something subscribes to the
 * app's notification model, a push goes to that subscriber and posts no new notification.
 */
package com.daldalix.arabaffiliates.gcm;

import static com.daldalix.arabaffiliates.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.daldalix.arabaffiliates.App;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.chat.ChatActivity;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.ui.notifications.NotificationsActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The push token's registration when the main screen starts, and received push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Robolectric's application context. The tests read the shared preferences, the local
     * broadcast manager and the notification manager through it, so every check sees the same app
     * state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A device with Google Play services (Robolectric has none; no served shadows-playservices
     * loads beside Robolectric 4.18.1).
     */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the backend up and a signed-in user.
        TestSupport.startBackend();
        TestSupport.signIn("Layla Nasser");
    }

    @Test
    public void withoutPlayServicesNothingRegisters() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // getNextStartedService gives null when the activity started no service, so null shows
        // that registration was skipped.
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class)
    public void mainScreenRegistersThePushToken() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first service the main screen asked to start; its component must be the registration
        // service.
        Intent registration = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        List<String> broadcasts = new ArrayList<>();
        // The receiver is registered before the service runs, so the completion broadcast is
        // caught. If it were registered afterwards, the count at the end would be zero.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
        // Robolectric does not run the service's work on its own, so the test builds the service
        // and calls onHandleIntent itself, using the same intent the activity started it with.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        idle();

        // The default is an empty string, so a missing token fails the length check.
        assertTrue(context.getSharedPreferences("arabaffiliates", 0).getString("gcmToken", "").length() > 0);
        assertTrue(context.getSharedPreferences("arabaffiliates", 0).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        // Exactly one completion broadcast, not one per step.
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void aPushGoesToAnOpenScreenOrElseBecomesASystemNotification() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A push with group id "7" should open the chat. The push with a null group id should open
        // the notifications screen.
        deliver("Omar Saleh", "Hello", "7");
        deliver("Schedule change", "The panel moves to hall B.", null);
        deliver("Lina Nasser", "Hi", "8");
        // The indexes below rely on the shadow listing notifications in the order they were
        // posted; index 1 is the push without a group.
        List<android.app.Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(3, posted.size());
        assertEquals(NotificationsActivity.class.getName(), opened(posted.get(1)).getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), opened(posted.get(0)).getComponent().getClassName());
        // The ChatGroup is unwrapped from the notification's tap intent. Its id must be the
        // group_id extra of the matching push.
        assertEquals("7", ((ChatGroup) Parcels.unwrap(opened(posted.get(0)).getParcelableExtra(ChatActivity.KEY_CHAT_GROUP))).getId());
        assertEquals("8", ((ChatGroup) Parcels.unwrap(opened(posted.get(2)).getParcelableExtra(ChatActivity.KEY_CHAT_GROUP))).getId());

        List<Notification> received = new ArrayList<>();
        // While this subscription is active, the model receives the next push, so the notification
        // count stays at 3 instead of growing to 4.
        Subscription openScreen = ((App) context).getNotificationModel().getNotification().subscribe(received::add);
        deliver("Omar Saleh", "Still there?", "7");
        openScreen.unsubscribe();
        assertEquals(3, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Still there?", received.get(0).getMessage());
        assertEquals("7", received.get(0).getGroupId());
    }

    /**
     * contentIntent is a PendingIntent. Its shadow keeps the intent that a tap on the notification
     * would send.
     */
    private static Intent opened(android.app.Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * A push message as the GCM client hands it on: the service started with the message's data.
     */
    private void deliver(String title, String message, String groupId) {
        // The data travels as string extras under "title", "message" and "group_id"; a null
        // groupId is put as a null extra.
        Intent push = new Intent(context, GcmMessageHandler.class)
                .putExtra("title", title).putExtra("message", message).putExtra("group_id", groupId);
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, as the system would
        // after the service is started.
        Robolectric.buildService(GcmMessageHandler.class, push).create().startCommand(0, 1);
    }
}

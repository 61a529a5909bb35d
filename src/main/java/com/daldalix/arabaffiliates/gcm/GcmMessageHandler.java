/*
 * Each push message becomes a Notification. If something observes the App's single
 * NotificationModel, the message goes there; otherwise it is posted as a system notification.
 * Dagger sets the model in onCreate, before any message is handled.
 */
package com.daldalix.arabaffiliates.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.daldalix.arabaffiliates.App;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.chat.ChatActivity;
import com.daldalix.arabaffiliates.ui.notifications.NotificationsActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.concurrent.atomic.AtomicInteger;

import dagger.internal.MembersInjectors;

/**
 * Receives push messages. An open chat or notifications screen observes the NotificationModel
 * and gets the message at once; otherwise a system notification opens the matching screen.
 */
public class GcmMessageHandler extends GcmListenerService {

    /**
     * Starts at 0, so the first notification of a process gets 1. Because it is static and atomic,
     * concurrent messages never draw the same number.
     */
    private static final AtomicInteger sNotificationId = new AtomicInteger();

    NotificationModel mNotificationModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Dagger's generated injector sets mNotificationModel from the App's getter. The no-op
        // injector stands in for the superclass, which has nothing to inject.
        GcmMessageHandler_MembersInjector.create(MembersInjectors.<GcmListenerService>noOp(),
                ((App) getApplication())::getNotificationModel).injectMembers(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Notification notification = Notification.fromBundle(data);
        // Checked for each message, so once the observing screen goes away, the next message falls
        // back to showNotification.
        if (mNotificationModel.hasObservers()) {
            mNotificationModel.setNotification(notification);
        } else {
            showNotification(notification);
        }
    }

    private void showNotification(Notification notification) {
        Intent intent;
        // A group id marks a chat message. The chat screen gets a ChatGroup with only an id and a
        // name, and the name is the notification's title.
        if (notification.getGroupId() != null) {
            ChatGroup chatGroup = new ChatGroup();
            chatGroup.setId(notification.getGroupId());
            chatGroup.setName(notification.getTitle());
            intent = ChatActivity.buildIntent(this, chatGroup);
        } else {
            intent = new Intent(this, NotificationsActivity.class);
        }
        // Example: the third notification of the process uses 3 as both its notify id and its
        // request code. Distinct request codes keep FLAG_UPDATE_CURRENT from rewriting the extras
        // of an earlier notification's intent.
        int id = sNotificationId.incrementAndGet();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}

/*
 * Hosts one list fragment that loads the notifications through the event client, sorts them by
 * time with the latest first, and fills its adapter with them. For as long as the fragment's view
 * exists, it also listens to the app's notification model. Each incoming notification that has no
 * group id goes to the top of the list, and the list scrolls there. The subscription is made in
 * onCreateView and dropped in onDestroyView, so a push that arrives while the view is gone never
 * reaches the adapter.
 */
package com.daldalix.arabaffiliates.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.App;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.gcm.Notification;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.daldalix.arabaffiliates.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The event's notifications, newest first; one that a push brings while the screen is open is
 * added at the top.
 */
public class NotificationsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, new NotificationsFragment());
    }

    public static class NotificationsFragment extends BaseListFragment {
        private RVAdapter<Notification> adapter;
        private Subscription mNotificationSubscription;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            adapter = new RVAdapter<>(new ArrayList<>(), (notification, holder) -> {
                holder.imageView.setVisibility(View.GONE);
                holder.name.setText(notification.getTitle());
                holder.title.setText(getString(R.string.notification_line, notification.getMessage(),
                        Utils.getFormattedTimeAgo(notification.getTime())));
            }, null);
            recyclerView.setAdapter(adapter);
            // Notifications that carry a group id are dropped here. The rest are moved to the main
            // thread before the adapter and the RecyclerView are touched, because the model may
            // emit from another thread.
            mNotificationSubscription = ((App) getActivity().getApplication()).getNotificationModel()
                    .getNotification()
                    .filter(notification -> notification.getGroupId() == null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(notification -> {
                        // The list now has at least one row, so the base fragment's text message
                        // is hidden before the row is added.
                        hideTVMessage();
                        adapter.addFirst(notification);
                        recyclerView.scrollToPosition(0);
                    });
            // Runs only after the adapter exists, because the load's callback writes into it.
            onRefresh();
            return rootView;
        }

        @Override
        protected void onRefresh() {
            load(ServiceGenerator.getEventClient().getNotifications(), notifications -> {
                // Compares b against a, which gives descending time: notifications at 100 and 200
                // end up as 200 then 100. Long.compare avoids the overflow that subtracting two
                // longs into an int could cause.
                Collections.sort(notifications, (a, b) -> Long.compare(b.getTime(), a.getTime()));
                adapter.setItems(notifications);
            });
        }

        @Override
        public void onDestroyView() {
            // A new subscription is made each time the view is created, so this one must be
            // dropped with its view. Otherwise a later push would still reach this view's adapter.
            mNotificationSubscription.unsubscribe();
            super.onDestroyView();
        }
    }
}

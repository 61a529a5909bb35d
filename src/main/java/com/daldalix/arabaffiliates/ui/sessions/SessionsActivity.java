/*
 * Shows the event's sessions in a list fragment and adds a menu whose logout item calls the base
 * activity's logout. The fragment loads the whole list from the event client when its view is
 * created and again on each refresh. It puts the list into the adapter in the order the server
 * sends it, without sorting.
 */
package com.daldalix.arabaffiliates.ui.sessions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.Session;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.daldalix.arabaffiliates.util.Utils;

import java.util.ArrayList;

/**
 * The event's schedule: each session's title, speaker, date and time.
 */
public class SessionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, new SessionsFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sessions, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only logout is handled here; every other item goes to the base activity.
        if (item.getItemId() == R.id.action_logout) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SessionsFragment extends BaseListFragment {
        private RVAdapter<Session> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            adapter = new RVAdapter<>(new ArrayList<>(), (session, holder) -> {
                holder.imageView.setVisibility(View.GONE);
                holder.name.setText(session.getTitle());
                // The date and the time both come from the same start time, each formatted by its
                // own Utils method, and the speaker fills the first slot of session_line.
                holder.title.setText(getString(R.string.session_line, session.getSpeaker(),
                        Utils.getDate(session.getStartTime()), Utils.getTime(session.getStartTime())));
            }, null);
            recyclerView.setAdapter(adapter);
            // Must come after the adapter is assigned: the method reference adapter::setItems in
            // onRefresh reads adapter when it is created, so a null adapter would fail there.
            onRefresh();
            return rootView;
        }

        @Override
        protected void onRefresh() {
            // setItems replaces the whole list with the server's answer.
            load(ServiceGenerator.getEventClient().getSessions(), adapter::setItems);
        }
    }
}

/*
 * Shows a screen for picking chat group members. It inflates its layout, wires the toolbar and the
 * cancel text, and puts a SelectableAttendanceFragment in the container. Pressing next asks the
 * fragment in the container to create the group, so that fragment must be in place before next is
 * used.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;

/**
 * Chat Group Creator Activity
 */
public class ChatGroupCreatorActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.cancel_text)
    TextView cancel;

    @Bind(R.id.next)
    TextView next;

    public static Intent buildIntent(Context context) {
        return new Intent(context, ChatGroupCreatorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_creator);
        // Binding has to follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // Cancel acts like the back key instead of an up button, which is why the home and up
        // affordances above are turned off.
        cancel.setOnClickListener(v -> onBackPressed());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, SelectableAttendanceFragment
                        .newInstance(
                                getString(R.string.drawer_item_attendance)),
                        "main")
                .commit();
    }

    @OnClick(R.id.next)
    public void nextClick() {
        // The fragment added in onCreate is found by its container id, not by its "main" tag.
        SelectableAttendanceFragment fragment = (SelectableAttendanceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        fragment.createChatGroup();
    }

}

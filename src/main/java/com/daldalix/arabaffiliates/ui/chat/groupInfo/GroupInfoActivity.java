/*
 * Shows a chat group's info screen: a toolbar whose back arrow acts like the back key, a members
 * list fragment in the container, and a logout menu action. Callers start it through buildIntent,
 * which packs the chat group as a Parcels-wrapped extra under KEY_CHAT_GROUP.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.ui.chat.groupInfo.members.MembersFragment;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import org.parceler.Parcels;

public class GroupInfoActivity extends BaseActivity {
    public static final String KEY_CHAT_GROUP = "chat_group";
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Wraps the group with Parceler, so a reader must unwrap the extra with Parcels.unwrap under
     * the same key.
     */
    public static Intent buildIntent(Context context, ChatGroup chatGroup) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(KEY_CHAT_GROUP, Parcels.wrap(chatGroup));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Binding must follow setContentView, because the toolbar is looked up in the inflated
        // layout; otherwise setSupportActionBar below gets a null toolbar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(new IconDrawable(this, MaterialIcons.md_arrow_back).
                colorRes(R.color.primary).actionBarSize());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Uses replace, so the container holds only this members fragment, tagged "members" and
        // titled from the group_info_members string.
        fragmentManager.beginTransaction().
                replace(R.id.container, MembersFragment.newInstance(getString(R.string.group_info_members)), "members").
                commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sessions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only logout is handled here; every other item goes to the base class, which decides the
        // result.
        switch (item.getItemId()) {
            case R.id.action_logout:
                logout();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}

/*
 * Builds the two page fragments and serves them to a view pager through a FragmentPagerAdapter.
 * The tab strip then takes its tabs from that adapter. The menu's new group item starts the group
 * creator.
 */
package com.daldalix.arabaffiliates.ui.chat;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.ui.attendance.AttendanceFragment;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.ui.chat.chatHistory.ChatGroupsFragment;
import com.daldalix.arabaffiliates.ui.chat.groupCreator.ChatGroupCreatorActivity;

/**
 * Two tabs: the user's chats and the attendees to start one with. Its action opens the group
 * creator.
 */
public class ChatPagerActivity extends BaseActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pager);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // New fragments are made on every onCreate, but a FragmentPagerAdapter calls getItem only
        // when its fragment manager holds no fragment for that position yet, so after a recreation
        // the restored fragments may be shown instead of these.
        final BaseFragment[] pages = {
                ChatGroupsFragment.newInstance(getString(R.string.chats)),
                AttendanceFragment.newInstance(getString(R.string.drawer_item_attendance))};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab text is the title each page got from its newInstance call.
                return pages[position].getTitle();
            }
        });
        // Must come after setAdapter, since the tabs are built from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_group) {
            startActivity(ChatGroupCreatorActivity.buildIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

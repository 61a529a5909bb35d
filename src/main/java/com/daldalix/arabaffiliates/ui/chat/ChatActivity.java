/*
 * Shows one chat group's conversation. The group arrives in the intent made by buildIntent.
 * Messages typed here go to the presenter and are appended at once. Notifications for the same
 * group id are appended as they arrive, through a subscription to the app's notification model.
 * onDestroy ends both the subscription and the presenter.
 */
package com.daldalix.arabaffiliates.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.App;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.daldalix.arabaffiliates.ui.chat.groupInfo.GroupInfoActivity;
import com.daldalix.arabaffiliates.util.UIHelper;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The conversation of one group: the messages sent from here and those that push messages bring
 * while it is open.
 */
public class ChatActivity extends BaseActivity implements ChatContract.View {
    public static final String KEY_CHAT_GROUP = "chat_group";

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.message)
    EditText message;
    @Bind(R.id.send_btn)
    Button sendBtn;

    /**
     * Unwrapped from the intent in onCreate; setGroupName keeps its name current, so the rename
     * dialog and the group info screen see the latest name.
     */
    private ChatGroup mChatGroup;
    private ChatContract.ActionsListener mActionsListener;
    private RVAdapter<Chat> adapter;
    private Subscription mNotificationSubscription;

    public static Intent buildIntent(Context context, ChatGroup chatGroup) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(KEY_CHAT_GROUP, Parcels.wrap(chatGroup));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent must carry a group under KEY_CHAT_GROUP, as buildIntent puts it; the next
        // line reads its name right away.
        mChatGroup = Parcels.unwrap(getIntent().getParcelableExtra(KEY_CHAT_GROUP));
        setGroupName(mChatGroup.getName());

        // Each message is a row with its image hidden, the sender as name and the text as title;
        // no click action is given, so rows are not clickable.
        adapter = new RVAdapter<>(new ArrayList<>(), (chat, holder) -> {
            holder.imageView.setVisibility(View.GONE);
            holder.name.setText(chat.getSenderName());
            holder.title.setText(chat.getMessage());
        }, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mActionsListener = new ChatPresenter(this);

        // Only notifications whose group id equals this group's id pass; they are moved to the
        // main thread before touching the adapter, since list changes must happen on the UI
        // thread.
        mNotificationSubscription = ((App) getApplication()).getNotificationModel().getNotification()
                .filter(notification -> mChatGroup.getId().equals(notification.getGroupId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> showMessage(new Chat(notification.getTitle(), notification.getMessage())));
    }

    @OnClick(R.id.send_btn)
    public void onClickSendBtn() {
        // Trimmed text that is empty, such as only spaces, sends nothing.
        String text = message.getText().toString().trim();
        if (text.length() > 0) {
            Chat chat = new Chat(mSharedPreferencesHelper.getString("name"), text);
            mActionsListener.sendMessage(mSharedPreferencesHelper.getString("user_token_ignore_last"),
                    mChatGroup.getId(), chat);
            showMessage(chat);
            message.setText("");
        }
    }

    private void showMessage(Chat chat) {
        adapter.addItems(Collections.singletonList(chat));
        // Scrolls to the new last row: with four messages shown, the fifth is added and the list
        // moves to position 4.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void setGroupName(String groupName) {
        mChatGroup.setName(groupName);
        setTitle(groupName);
    }

    @Override
    public void showSnackBar(int messageResId) {
        UIHelper.showSnackbar(recyclerView, messageResId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rename_group:
                // The dialog is prefilled with the current name and hands the entered text, with
                // the stored user token, to the presenter; this method never changes the title
                // itself.
                new MaterialDialog.Builder(this)
                        .title(R.string.chat_rename_group)
                        .input(getString(R.string.chat_group_name), mChatGroup.getName(), (dialog, input) ->
                                mActionsListener.renameGroup(mChatGroup.getId(), input.toString(),
                                        mSharedPreferencesHelper.getString("user_token_ignore_last")))
                        .show();
                return true;
            case R.id.action_group_info:
                startActivity(GroupInfoActivity.buildIntent(this, mChatGroup));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The notification model belongs to the App, so without unsubscribing the stream would
        // keep this activity reachable and keep adding rows after it is gone.
        mNotificationSubscription.unsubscribe();
        mActionsListener.onDestroyView();
        super.onDestroy();
    }
}

/*
 * Collects the ids of ticked users in one ChatGroup and sends it to the chat service when asked to
 * create a group. createChatGroup(String, int) checks the input and adds the current user as
 * member and owner. The private createChatGroup then runs the request off the main thread and
 * handles the answer on it. On success the group gets its id, name and an image, the navigator
 * opens the chat and the screen finishes; failures show an error dialog. The isLoading flag lets
 * only one request run at a time.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.text.TextUtils;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.ChatClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.domain.model.ChatGroupCreationResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.attendance.AttendancePresenter;
import com.daldalix.arabaffiliates.util.Logger;
import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Selectable Attendance Presenter Class that collects selected members and creates a chat group
 */
public class SelectableAttendancePresenter extends AttendancePresenter implements
        SelectableAttendanceContract.ActionsListener {

    private SelectableAttendanceContract.View view;
    /**
     * Built once per presenter and reused across attempts, so member ids collected from add and
     * remove calls persist until the group is created.
     */
    private ChatGroup mChatGroup;
    private CompositeSubscription mCompositeSubscription;
    private boolean isLoading;
    /**
     * Kept from the last createChatGroup call and applied to the group only after the server
     * accepts it.
     */
    private String groupName;
    /**
     * Set to the image url of the most recently added member; removeChatGroupMember leaves it as
     * it is.
     */
    private String groupImage;

    public SelectableAttendancePresenter(SelectableAttendanceContract.View view,
                                         Navigator navigator, SharedPreferencesHelper sharedPreferencesHelper) {
        super(view, navigator, false, sharedPreferencesHelper);
        this.view = view;
        mChatGroup = new ChatGroup();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void createChatGroup(String groupName, int groupType) {

        this.groupName = groupName;
        // An earlier attempt that failed or was refused left the current user's id in the list.
        mChatGroup.getMembersIds().remove(mSharedPreferencesHelper.getString("user_id"));

        // A multi-person group needs a subject and at least two picked users: with two users
        // ticked the size is 2 and passes, and the current user added below makes 3.
        if (groupType == FLAG_GROUP_TYPE_MULTI) {

            if (TextUtils.isEmpty(groupName)) {
                view.showSnackBar(R.string.chat_provide_group_subject);
                return;
            }

            if (mChatGroup.getMembersIds().size() <= 1) {
                view.showSnackBar(R.string.at_least_two_person);
                return;
            }
        }

        String myUserId = mSharedPreferencesHelper.getString("user_id");
        mChatGroup.getMembersIds().add(myUserId);
        mChatGroup.setOwnerId(myUserId);

        // A two-person group is sent without a name.
        if (groupType == FLAG_GROUP_TYPE_MULTI) {
            mChatGroup.setName(groupName);
        }

        createChatGroup();
    }

    private void createChatGroup() {
        // A tap while a request is in flight is dropped; the flag is cleared again in onNext,
        // onError and onCompleted.
        if (isLoading) {
            Logger.debug(this, "Loading order is rejected");
            return;
        }

        isLoading = true;
        view.showIndeterminateDialog(R.string.chat_creating_group);

        ChatClient client = ServiceGenerator.getChatClient();
        Observable<ChatGroupCreationResponse> observable = client.createChatGroupRx(mChatGroup);
        // The network call runs on io and the view callbacks on the main thread. The subscription
        // is kept so that onDestroyView can cancel it and no callback reaches a destroyed view.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ChatGroupCreationResponse>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug(SelectableAttendancePresenter.this, "Rx onCompleted");
                        view.dismissIndeterminateDialog();
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(SelectableAttendancePresenter.this, "Rx onError");
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.chat_create_group_failed, R.string.error_connection);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(ChatGroupCreationResponse response) {
                        Logger.debug(SelectableAttendancePresenter.this, "Rx onNext getSuccess " + response.getSuccess());
                        view.dismissIndeterminateDialog();
                        // A reply with success false is a server refusal, so it is shown with the
                        // server error text instead of the connection one.
                        if (response.getSuccess()) {
                            mChatGroup.setId(response.getGroupId());
                            mChatGroup.setName(groupName);
                            mChatGroup.setGroupImage(groupImage);

                            mNavigator.navigateToChatActivity(mChatGroup);
                            view.finishActivity();
                        } else {
                            view.showErrorDialog(R.string.chat_create_group_failed, R.string.error_server);
                        }
                        isLoading = false;
                    }
                }));
    }

    @Override
    public void addChatGroupMember(final User user) {
        mChatGroup.getMembersIds().add(user.getId());
        groupImage = user.getImageUrl();
    }

    @Override
    public void removeChatGroupMember(final User user) {
        mChatGroup.getMembersIds().remove(user.getId());
    }

    /**
     * True once at least two ids are held; the current user's id counts when it has been added.
     */
    public boolean hasMembers() {
        return mChatGroup.getMembersIds().size() > 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null)
            mCompositeSubscription.unsubscribe();
    }
}

/*
 * Sends chat messages and renames chat groups through the REST chat client. Each call is an RxJava
 * observable that runs on the io scheduler and delivers its result on the Android main thread.
 * Every subscription joins the one CompositeSubscription made in the constructor, and
 * onDestroyView unsubscribes them all so late results stop reaching the view. A failed send shows
 * a connection error, and a send the server answers with success false shows a server error. A
 * rename updates the view's group name only on success.
 */
package com.daldalix.arabaffiliates.ui.chat;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.ChatClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatPresenter implements ChatContract.ActionsListener {

    /**
     * Held for the presenter's whole life and called only from main-thread callbacks.
     */
    private ChatContract.View mView;
    /**
     * Collects every request subscription so onDestroyView can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public ChatPresenter(ChatContract.View view) {
        mView = view;
        mCompositeSubscription = new CompositeSubscription();
    }


    @Override
    public void sendMessage(final String token, String id, final Chat chat) {
        final ChatClient client = ServiceGenerator.getChatClient();
        final Observable<SimpleResponse> chatsObservable = client.sendMessageRx(token, id, chat);
        // subscribeOn runs the network call off the main thread, observeOn lets the callbacks
        // touch mView safely, and unsubscribeOn keeps cancelling the request off the main thread;
        // once the composite has been unsubscribed, a subscription added here is unsubscribed at
        // once.
        mCompositeSubscription.add(
                chatsObservable.
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        unsubscribeOn(Schedulers.io()).
                        subscribe(new Subscriber<SimpleResponse>() {
                            @Override
                            public void onCompleted() {
                                Logger.debug(ChatPresenter.this, "Rx onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.debug(ChatPresenter.this, "Rx onError");
                                // Any transport or parsing error lands here, so the user sees the
                                // connection message for both.
                                mView.showSnackBar(R.string.error_connection);
                            }

                            @Override
                            public void onNext(SimpleResponse simpleResponse) {
                                Logger.debug(ChatPresenter.this, "Rx onNext getSuccess " + simpleResponse.getSuccess());
                                // A message the server refused was not sent either.
                                if (!simpleResponse.getSuccess()) {
                                    mView.showSnackBar(R.string.error_server);
                                }
                            }
                        })
        );
    }

    @Override
    public void renameGroup(String groupId, final String groupName, String userToken) {
        final ChatClient client = ServiceGenerator.getChatClient();
        // Only the name is set on the body; the group is addressed by groupId in the request.
        final ChatGroup chatGroup = new ChatGroup();
        chatGroup.setName(groupName);
        final Observable<SimpleResponse> chatsObservable = client.renameGroup(groupId, userToken, chatGroup);
        mCompositeSubscription.add(
                chatsObservable.
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        unsubscribeOn(Schedulers.io()).
                        subscribe(new Subscriber<SimpleResponse>() {
                            @Override
                            public void onCompleted() {
                                Logger.debug(ChatPresenter.this, "Rx onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only logged, so the view keeps showing the old name.
                                Logger.debug(ChatPresenter.this, "Rx onError");
                            }

                            @Override
                            public void onNext(SimpleResponse simpleResponse) {
                                Logger.debug(ChatPresenter.this, "Rx onNext getSuccess " + simpleResponse.getSuccess());
                                // The view shows the new name only after the server confirms it,
                                // never optimistically.
                                if (simpleResponse.getSuccess()) {
                                    mView.setGroupName(groupName);
                                }
                            }
                        })
        );
    }



    @Override
    public void onDestroyView() {
        Logger.debug(this, "onDestroyView");
        if (mCompositeSubscription != null) {
            // Unsubscribing cancels requests still in flight and makes the composite reject later
            // additions.
            mCompositeSubscription.unsubscribe();
        }
    }
}

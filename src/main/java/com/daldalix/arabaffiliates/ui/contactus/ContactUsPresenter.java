/*
 * Sends a contact message through an RxJava Observable from ContactUsClient, doing the network
 * work on the io scheduler and delivering results on the Android main thread. isLoading allows one
 * send at a time; further sendMessage calls are only logged while it is set. Each subscription
 * goes into a CompositeSubscription that onDestroyView unsubscribes, so pending results stop
 * reaching the view.
 */
package com.daldalix.arabaffiliates.ui.contactus;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.ContactUsClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.Message;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactUsPresenter implements ContactUsContract.ActionsListener {
    private static final String TAG = ContactUsPresenter.class.getSimpleName();
    private ContactUsContract.View view;

    private CompositeSubscription mCompositeSubscription;

    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Set when a send starts and cleared in onError or onNext, either of which ends a
     * single-response request.
     */
    private boolean isLoading;

    public ContactUsPresenter(ContactUsContract.View view, SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void sendMessage(Message message) {
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
        } else {
            this.isLoading = true;
            // The progress dialog and disabled send button come before the request, so the button
            // cannot start another send.
            view.showIndeterminateDialog(R.string.contact_us_sending);
            view.makeInputViewsEnable(false);
            ContactUsClient client = ServiceGenerator.getContactUsClient();
            Observable<SimpleResponse> observable = client.sendMessageRx(message);
            // subscribeOn runs the request on io, observeOn moves the callbacks to the main thread
            // where they touch views, and unsubscribeOn keeps unsubscribing off the main thread.
            mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<SimpleResponse>() {

                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "loginRx onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "loginRx onError");
                            isLoading = false;
                            view.dismissIndeterminateDialog();
                            view.showErrorDialog(R.string.contact_us_failed, R.string.error_connection);
                            view.makeInputViewsEnable(true);
                        }

                        @Override
                        public void onNext(SimpleResponse simpleResponse) {
                            Log.d(TAG, "loginRx onNext getSuccess");
                            // A false getSuccess is a server-side rejection and gets error_server,
                            // unlike transport errors in onError, which get error_connection; both
                            // paths then clear isLoading and restore the input.
                            if (simpleResponse.getSuccess()) {

                                view.showSuccessDialog(R.string.success, R.string.contact_us_message_sent);
                                view.clearInputViews();

                            } else {
                                view.showErrorDialog(R.string.contact_us_failed, R.string.error_server);
                            }
                            isLoading = false;
                            view.dismissIndeterminateDialog();
                            view.makeInputViewsEnable(true);
                        }
                    }));
        }
    }


    @Override
    public void onDestroyView() {
        Log.d(TAG, "cancelLoading");
        if (mCompositeSubscription != null) {
            // Once unsubscribed, a CompositeSubscription unsubscribes anything added later right
            // away, so this presenter cannot send again.
            mCompositeSubscription.unsubscribe();
        }
    }
}

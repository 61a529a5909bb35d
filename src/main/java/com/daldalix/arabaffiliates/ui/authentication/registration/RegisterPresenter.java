/*
 * Runs registration for the fragment as a two-step network flow: a register request and, if it
 * succeeds, a login request with the same User. Both requests run on the io scheduler and deliver
 * results on the main thread. Their subscriptions are collected in one CompositeSubscription,
 * which onDestroyView cancels. The isLoading flag spans both steps, so a second register call is
 * refused until the flow ends in an error, a rejection or a finished login. A successful login
 * stores the session and user details in shared preferences and tells the view to open the photo
 * upload screen.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.LoginClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter implements RegisterContract.ActionsListener {

    private static final String TAG = RegisterPresenter.class.getSimpleName();
    private RegisterContract.View view;
    /**
     * True from the start of register until a terminal callback in either step resets it; it
     * guards against overlapping requests.
     */
    private boolean isLoading;
    private CompositeSubscription mCompositeSubscription;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public RegisterPresenter(RegisterContract.View view, SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void register(User user) {
        // A repeat call while a request is in flight is only logged and ignored; the first
        // request's callbacks still drive the view.
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        }

        isLoading = true;
        view.showIndeterminateDialog(R.string.register);
        view.makeInputViewsEnable(false);

        LoginClient client = ServiceGenerator.getLoginClient();
        Observable<LoginResponse> observable = client.registerRx(user);

        // The stored token is read and set on the user after the observable is obtained but before
        // subscribing.
        String gcmId = sharedPreferencesHelper.getString("gcmToken");

        user.setGcmId(gcmId);
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Rx onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Rx onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.register_failed, R.string.error_connection);
                        view.makeInputViewsEnable(true);
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        Log.d(TAG, "Rx onNext getSuccess " +
                                loginResponse.getSuccess());
                        Log.d(TAG, "Rx onNext getToken present " + (loginResponse.getToken() != null));

                        // On success the dialog stays open and the inputs stay disabled, because
                        // login continues the same flow and resets them itself.
                        if (loginResponse.getSuccess()) {
                            login(user);

                        } else {
                            // A rejected registration ends the flow here. The flag is cleared and
                            // the view restored, with the email-taken message or a generic server
                            // error.
                            if (loginResponse.isEmailTaken()) {
                                isLoading = false;
                                view.dismissIndeterminateDialog();
                                view.showErrorDialog(R.string.register_failed, R.string.email_taken);
                                view.makeInputViewsEnable(true);
                            } else {
                                isLoading = false;
                                view.dismissIndeterminateDialog();
                                view.showErrorDialog(R.string.register_failed, R.string.error_server);
                                view.makeInputViewsEnable(true);
                            }
                        }
                    }
                }));
    }

    private void login(User user) {
        // The sign-up analytics event is logged as soon as registration succeeds, before login is
        // attempted.
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod("Default")
                .putSuccess(true));

        LoginClient client = ServiceGenerator.getLoginClient();
        Observable<LoginResponse> observable = client.loginRx(user);
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Rx onCompleted");
                        // Runs after onNext when the stream completes normally, re-enabling the
                        // inputs. The failure branch of onNext depends on this, since it does not
                        // re-enable them itself.
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.makeInputViewsEnable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Rx onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.register_failed, R.string.error_connection);
                        view.makeInputViewsEnable(true);
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        Log.d(TAG, "Rx onNext getSuccess " +
                                loginResponse.getSuccess());
                        Log.d(TAG, "Rx onNext getToken present " + (loginResponse.getToken() != null));

                        if (loginResponse.getSuccess()) {
                            // The token, user id, name, email and password are saved under these
                            // keys before navigating to the next screen.
                            sharedPreferencesHelper.setString("user_token_ignore_last", loginResponse.getToken());

                            sharedPreferencesHelper.setString("user_id", loginResponse.getUserId());

                            sharedPreferencesHelper.setString("name", user.getFullName());

                            sharedPreferencesHelper.setString("email", user.getEmail());

                            sharedPreferencesHelper.setString("password", user.getPassword());

                            view.openPhotoUploadFragment();

                        } else {
                            view.showErrorDialog(R.string.register_failed, R.string.error_server);
                        }

                        // Cleared after either branch, so a failed login leaves the presenter
                        // ready for another register call.
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "cancelLoading");
        // Unsubscribing cancels any request still running in either step, so its callbacks no
        // longer reach the view.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}

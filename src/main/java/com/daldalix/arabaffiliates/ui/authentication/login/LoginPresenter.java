/*
 * Runs login as two chained network calls: a login request, then a user-profile request made with
 * the returned token. Results are stored through SharedPreferencesHelper before the view opens the
 * main activity. Both requests run on the io scheduler and deliver callbacks on the main thread,
 * and both are held in one CompositeSubscription that onDestroyView ends. The isLoading flag,
 * shared by both stages, rejects new login calls until a stage fails or the profile stage ends.
 */
package com.daldalix.arabaffiliates.ui.authentication.login;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.LoginClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.ActionsListener {

    private static final String TAG = LoginPresenter.class.getSimpleName();

    private LoginContract.View view;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * True from the start of login until the profile request ends or a failing step resets it;
     * while it is set, further login calls are ignored.
     */
    private boolean isLoading;
    private CompositeSubscription mCompositeSubscription;

    public LoginPresenter(LoginContract.View view, SharedPreferencesHelper sharedPreferencesHelper) {

        this.view = view;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void login(final User user) {

        // Guards against overlapping requests, for example a second tap on the login button while
        // the first request is still pending.
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        }
        isLoading = true;
        view.showIndeterminateDialog(R.string.login);
        view.makeInputViewsEnable(false);

        LoginClient client = ServiceGenerator.getLoginClient();
        // The stored GCM token is attached to the user before sending, so the server receives it
        // together with the credentials.
        user.setGcmId(sharedPreferencesHelper.getString("gcmToken"));
        Observable<LoginResponse> observable = client.loginRx(user);

        mCompositeSubscription.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<LoginResponse>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "loginRx onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "loginRx onError" + e.getLocalizedMessage());
                                isLoading = false;
                                view.dismissIndeterminateDialog();
                                view.showErrorDialog(R.string.login_failed, R.string.error_connection);
                                view.makeInputViewsEnable(true);
                            }

                            @Override
                            public void onNext(LoginResponse loginResponse) {
                                Log.d(TAG, "loginRx onNext getSuccess");
                                if (loginResponse.getSuccess()) {
                                    // On success isLoading stays true and the dialog stays open,
                                    // because getUserProfile continues the same login flow and
                                    // clears both when it ends.
                                    sharedPreferencesHelper.setString("user_token_ignore_last", loginResponse.getToken());
                                    sharedPreferencesHelper.setString("email", user.getEmail());
                                    sharedPreferencesHelper.setString("password", user.getPassword());
                                    getUserProfile(loginResponse.getToken());
                                } else {
                                    isLoading = false;
                                    view.dismissIndeterminateDialog();
                                    view.showErrorDialog(R.string.login_failed, R.string.invalid_email_pass);
                                    view.makeInputViewsEnable(true);
                                }
                            }
                        }));
    }

    /**
     * Fetches the profile with the token from login. onNext saves the name and id and opens the
     * main activity, and onCompleted then clears loading and re-enables the inputs.
     */
    private void getUserProfile(String token) {

        LoginClient client = ServiceGenerator.getLoginClient();
        Observable<User> observable = client.getUserProfileRx(token);

        mCompositeSubscription.add(
                observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Rx onCompleted");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.makeInputViewsEnable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Rx onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.login_failed, R.string.error_connection);
                        view.makeInputViewsEnable(true);
                    }

                    @Override
                    public void onNext(User user) {
                        Log.d(TAG, "Rx onNext getSuccess");
                        sharedPreferencesHelper.setString("name", user.getFullName());
                        sharedPreferencesHelper.setString("user_id", user.getId());
                        view.openMainActivity();
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "cancelLoading");
        // Unsubscribing ends any login or profile request still pending, so its callbacks no
        // longer reach a view that is being destroyed.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}

/*
 * Logs the stored user in again in the background, taking one of two routes depending on whether a
 * Facebook token is saved in preferences. With no saved token, the stored email and password go to
 * LoginPresenter together with a view whose callbacks all do nothing, so nothing is shown to the
 * user. With a saved token, it asks the Facebook SDK to refresh the access token. When the tracker
 * reports the new token, it is saved and posted to the login endpoint through an Rx stream.
 * onDestroyView must be called when the screen goes away, to release that subscription and the
 * tracker.
 */
package com.daldalix.arabaffiliates.ui.main;

import android.text.TextUtils;
import android.util.Log;

import com.daldalix.arabaffiliates.data.rest.LoginClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.authentication.login.LoginContract;
import com.daldalix.arabaffiliates.ui.authentication.login.LoginPresenter;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * MainPresenter
 */
public class MainPresenter implements MainContract.ActionsListener {
    private static final String TAG = MainPresenter.class.getSimpleName();

    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Holds the login subscription so onDestroyView can cancel it. Once unsubscribed, a
     * CompositeSubscription unsubscribes at once anything added to it later.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Set only on the Facebook route, and null otherwise, which is why onDestroyView checks it.
     */
    private AccessTokenTracker accessTokenTracker;

    public MainPresenter(SharedPreferencesHelper sharedPreferencesHelper) {
        mSharedPreferencesHelper = sharedPreferencesHelper;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void loginInBackGround() {
        Log.d(TAG, "loginInBackGround()");
//        if user logged normally there is no facebook token, so login again with the saved email and password.
//        otherwise refresh the facebook access token and login with it.
        if (TextUtils.isEmpty(mSharedPreferencesHelper.getString("user_token_facebook"))) {
            User user = new User();
            user.setEmail(mSharedPreferencesHelper.getString("email"));
            user.setPassword(mSharedPreferencesHelper.getString("password"));

            // The login result is whatever LoginPresenter does with it; every view callback here
            // is empty, so no dialog, snackbar or navigation occurs.
            new LoginPresenter(new LoginContract.View() {
                @Override
                public void showIndeterminateDialog(int titleResId) {

                }

                @Override
                public void dismissIndeterminateDialog() {

                }

                @Override
                public void showSnackBar(int messageResId) {

                }

                @Override
                public void openMainActivity() {

                }

                @Override
                public void showErrorDialog(int titleResId, int contentResId) {

                }

                @Override
                public void makeInputViewsEnable(boolean enable) {

                }
            }, mSharedPreferencesHelper).login(user);
        } else {
            // The Facebook SDK tracker starts listening as soon as it is constructed. Creating it
            // before the refresh call ensures that the token change is observed.
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
//                    called when the refreshed token arrives
                    if (currentAccessToken != null && currentAccessToken.getToken() != null) {
                        // The refreshed token is saved, so the next launch takes the Facebook
                        // route again with the newer token.
                        mSharedPreferencesHelper.setString("user_token_facebook", currentAccessToken.getToken());

                        loginWithFaceBookAccessToken(currentAccessToken.getToken());

                        Log.d(TAG, "currentAccessToken.getToken() != null");
                    } else {
                        // When the refresh yields no token, it is only logged; no login is
                        // attempted and nothing is retried.
                        Log.d(TAG, "currentAccessToken.getToken() == null");
                    }
                }
            };
            AccessToken.refreshCurrentAccessTokenAsync();
        }
    }

    private void loginWithFaceBookAccessToken(String token) {
        LoginClient loginClient = ServiceGenerator.getLoginClient();

        // The stored GCM token is sent together with the access token in the login request.
        String gcmToken = mSharedPreferencesHelper.getString("gcmToken");
        //Create User object
        User user = new User(token, gcmToken);

        // Asynchronously execute HTTP request rx style
        Observable<LoginResponse> authResponse = loginClient.loginWithFaceBookAccessTokenRx(user);

        // The request runs on the IO scheduler, callbacks arrive on the main thread, and
        // unsubscribing also happens on IO, so cancelling from onDestroyView does not block the
        // UI.
        mCompositeSubscription.add(
                authResponse.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<LoginResponse>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "Rx onCompleted");
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Failures are only logged, so the stored token and user id keep
                                // their previous values.
                                Log.d(TAG, "Rx onError");
                            }

                            @Override
                            public void onNext(LoginResponse response) {
                                Log.d(TAG, "Rx onNext getSuccess " + response.getSuccess());
                                // Only a successful response overwrites the stored server token
                                // and user id; an unsuccessful one changes nothing.
                                if (response.getSuccess()) {
                                    mSharedPreferencesHelper.setString("user_token_ignore_last", response.getToken());
                                    mSharedPreferencesHelper.setString("user_id", response.getUserId());
                                }
                            }
                        })
        );
    }


    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        if (mCompositeSubscription != null) {
            // Cancels an in-flight Facebook login, so onNext cannot write preferences after the
            // screen has gone.
            mCompositeSubscription.unsubscribe();
        }
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

}

/*
 * Runs the Facebook sign-in and trades its token for a session on the app's own server.
 * loginFaceBook starts Facebook's login with read permissions and ties a callback to a new
 * CallbackManager; the fragment must pass its activity results to onActivityResultFaceBook for
 * that callback to fire. On success the Facebook token is stored and sent to the login service
 * through RxJava, while a Graph request saves the name and email. The server reply decides between
 * opening the main screen and an error dialog. Each request's subscription is held in
 * mCompositeSubscription and cancelled in onDestroyView.
 */
package com.daldalix.arabaffiliates.ui.authentication.fbLogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.LoginClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.Logger;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FBLoginPresenter implements FBLoginContract.ActionsListener {
    private static final String TAG = FBLoginPresenter.class.getSimpleName();

    FBLoginContract.View view;
    /**
     * Once unsubscribed in onDestroyView, RxJava unsubscribes anything added later at once, so a
     * login fired after that never delivers.
     */
    private CompositeSubscription mCompositeSubscription;
    SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Null until loginFaceBook runs; onActivityResultFaceBook checks for that.
     */
    private CallbackManager callbackManager;

    public FBLoginPresenter(FBLoginContract.View view, SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void loginFaceBook(Fragment fragment) {
        Logger.debug(this, "LoginFacebook method: " + fragment.getClass().getSimpleName());
        // A fresh callback manager per attempt; onActivityResultFaceBook hands it the results, and
        // drops those that reach a presenter which started no login (a rebuilt screen).
        callbackManager = CallbackManager.Factory.create();
        // Opens Facebook's login from the fragment, so the result returns through that fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(
                "public_profile", "user_friends", "email"));
        // The callback is tied to the fresh callbackManager, so it fires only when that manager is
        // handed the login result.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Logger.debug(FBLoginPresenter.this, "FACEBOOK logged in");
                        Logger.debug(FBLoginPresenter.this, "Access Token received");
                        // Stored under user_token_facebook before the null check below runs.
                        sharedPreferencesHelper.setString("user_token_facebook", loginResult.getAccessToken().getToken());

                        Logger.debug(FBLoginPresenter.this, "Granted Permissions : " + loginResult.getRecentlyGrantedPermissions().toString());
                        Logger.debug(FBLoginPresenter.this, "Denied Permissions : " + loginResult.getRecentlyDeniedPermissions().toString());

                        String faceBookAccessToken = loginResult.getAccessToken().getToken();

                        // Without a token, neither the server login nor the Graph request is made;
                        // the user only sees the error snackbars.
                        if (faceBookAccessToken == null) {
                            Logger.debug(FBLoginPresenter.this, "Facebook error");
                            view.showSnackBar(R.string.error_facebook);
                            view.showSnackBar(R.string.try_again);
                        } else {
                            // The server login and the Graph profile request run side by side
                            // without waiting for each other, so name and email may be saved after
                            // the main screen has opened.
                            loginWithFaceBookAccessToken(faceBookAccessToken);
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    (JSONObject object, GraphResponse response) -> {
                                        // object.get throws JSONException for an absent field: a
                                        // missing name skips both saves, while a missing email
                                        // (such as when that permission was denied) keeps the
                                        // saved name and skips only the email.
                                        if (object != null) {
                                            try {
                                                sharedPreferencesHelper.setString("name", object.get("name").toString());
                                                sharedPreferencesHelper.setString("email", object.get("email").toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Crashlytics.log("FaceBook GraphRequest return null jsonObject");
                                        }
                                    });
                            Bundle parameters = new Bundle();
                            // Fields requested from the Graph API; only name and email are read
                            // back above.
                            parameters.putString("fields", "id,name,email,gender, age_range");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancel only logs, leaving the screen as it was with no message.
                        Logger.debug(FBLoginPresenter.this, "FACEBOOK Login Canceled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Logger.error(FBLoginPresenter.this, exception.toString());
                        view.showSnackBar(R.string.error_connection);
                    }
                });
    }

    @Override
    public void onActivityResultFaceBook(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Shows the progress dialog, then posts the Facebook token and the stored gcmToken to the
     * login service. The call runs on the io scheduler and its results arrive on the main thread,
     * where onCompleted, onError and onNext each dismiss the dialog.
     */
    final void loginWithFaceBookAccessToken(String accessToken) {
        view.showIndeterminateDialog(R.string.login);
        LoginClient client = ServiceGenerator.getLoginClient();
        String gcmId = sharedPreferencesHelper.getString("gcmToken");
        Observable<LoginResponse> observable = client.loginWithFaceBookAccessTokenRx(new User(accessToken, gcmId));
        //fire the request
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Rx onCompleted");
                        view.dismissIndeterminateDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure ends here and shows the same connection
                        // error, whatever the cause.
                        Log.d(TAG, "loginRx onError");
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.login_failed, R.string.error_connection);
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        Log.d(TAG, "Rx onNext getSuccess " + loginResponse.getSuccess());
                        Log.d(TAG, "Rx onNext getToken received");
                        // Dismissed here and again in onCompleted; dismissing a dialog that is no
                        // longer showing does nothing.
                        view.dismissIndeterminateDialog();
                        // On success the app's token is saved under user_token_ignore_last
                        // together with the user id, a Facebook sign-up is logged to Answers, and
                        // the main activity opens. On failure the dialog shows email taken when
                        // the server flags it, and a generic server error otherwise.
                        if (loginResponse.getSuccess()) {
                            Answers.getInstance().logSignUp(new SignUpEvent().putMethod("Facebook").putSuccess(true));
                            sharedPreferencesHelper.setString("user_token_ignore_last", loginResponse.getToken());
                            sharedPreferencesHelper.setString("user_id", loginResponse.getUserId());
                            Log.d(TAG, "Rx onNext getUserId" + loginResponse.getUserId());
                            view.openMainActivity();
                        } else {
                            if (loginResponse.isEmailTaken()) {
                                view.showErrorDialog(R.string.login_failed, R.string.email_taken);
                            } else {
                                view.showErrorDialog(R.string.login_failed, R.string.error_server);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

}

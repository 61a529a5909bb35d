/*
 * Runs the two network steps of password recovery and reports each outcome to the view.
 * sendResetCode and resetPassword share one isLoading flag, so a second request of either kind is
 * refused while one is running. Each request runs on an io thread, delivers its results on the
 * main thread, and its subscription goes into one CompositeSubscription that onDestroyView
 * unsubscribes. After a successful reset, it signs the user in with the new password through a
 * LoginPresenter whose view forwards to this one.
 */
package com.daldalix.arabaffiliates.ui.authentication.forgetPassword;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.LoginClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.domain.model.UserForgetPassword;
import com.daldalix.arabaffiliates.ui.authentication.login.LoginContract;
import com.daldalix.arabaffiliates.ui.authentication.login.LoginPresenter;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ForgetPasswordPresenter implements ForgetPasswordContract.ActionsListener {
    private static final String TAG = ForgetPasswordPresenter.class.getSimpleName();

    /**
     * Set before a request starts and cleared in that request's callbacks. It guards both actions.
     */
    private boolean isLoading;
    /**
     * Collects every request subscription so onDestroyView can cancel them together. In RxJava,
     * once a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed at
     * once.
     */
    private CompositeSubscription mCompositeSubscription;

    private ForgetPasswordContract.View view;
    private SharedPreferencesHelper mSharedPreferencesHelper;

    public ForgetPasswordPresenter(ForgetPasswordContract.View view,
                                   SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        mSharedPreferencesHelper = sharedPreferencesHelper;
        mCompositeSubscription = new CompositeSubscription();
    }


    @Override
    public void sendResetCode(UserForgetPassword user) {
        // Taps made while a request is running are logged and dropped, not queued.
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        }
        isLoading = true;
        view.showIndeterminateDialog(R.string.forget_password_sending_reset_code);
        // The email field is locked while the code is sent. It is unlocked again only on error or
        // when the server reports failure, and on success it stays locked while the reset fields
        // are shown.
        view.makeInputEmailViewEnable(false);

        LoginClient client = ServiceGenerator.getLoginClient();
        Observable<SimpleResponse> observable = client.sendResetCodeRx(user);

        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SimpleResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "sendResetCode onCompleted");
                        // For a stream that completes without emitting a value, this is where the
                        // flag is cleared and the dialog is closed.
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "sendResetCode onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        // Every failure, not only a lost connection, is shown with the connection
                        // error text.
                        view.showErrorDialog(R.string.try_again, R.string.error_connection);
                        view.makeInputEmailViewEnable(true);
                    }

                    @Override
                    public void onNext(SimpleResponse simpleResponse) {
                        Log.d(TAG, "sendResetCode onNext getSuccess");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        // A false success flag is shown as "no account" for that email.
                        if (simpleResponse.getSuccess()) {
                            view.showResetCodeLayout(true);
                        } else {
                            view.showErrorDialog(R.string.forget_password_error_no_account_title, R.string.forget_password_error_no_account_content);
                            view.makeInputEmailViewEnable(true);
                        }
                    }
                }));
    }

    @Override
    public void resetPassword(UserForgetPassword user) {
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        }
        isLoading = true;
        view.showIndeterminateDialog(R.string.forget_password_setting_new_password);

        LoginClient client = ServiceGenerator.getLoginClient();
        Observable<SimpleResponse> observable = client.resetPasswordRx(user);

        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SimpleResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "resetPassword onCompleted");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "resetPassword onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.try_again, R.string.error_connection);
                    }

                    @Override
                    public void onNext(SimpleResponse simpleResponse) {
                        Log.d(TAG, "resetPassword onNext getSuccess");
                        // Here, clearing isLoading is left to onCompleted or onError.
                        view.dismissIndeterminateDialog();
                        if (simpleResponse.getSuccess()) {
                            // The captured request supplies the credentials, so the login uses
                            // exactly the email and new password that the server accepted.
                            loginInBackGround(user.getEmail(), user.getNewPassword());
                        } else {
                            // A rejected code leads to an offer to resend. The fragment's positive
                            // button reruns sendResetCode with the current email.
                            view.showOkCancelDialog(R.string.forget_password_error_invalid_reset_code, R.string.forget_password_resend_code);
                        }
                    }
                }));
    }

    /**
     * Builds a one-off LoginPresenter whose view adapter forwards dialogs, snackbars, errors and
     * navigation to this presenter's view. The login's outcome therefore appears on the reset
     * screen, and a success opens the main activity.
     */
    private void loginInBackGround(String email, String password) {
        Log.d(TAG, "loginInBackGround()");
        User user = new User();
        user.setEmail(email);
        user.setPassword(password);

        new LoginPresenter(new LoginContract.View() {
            @Override
            public void showIndeterminateDialog(int resId) {
                view.showIndeterminateDialog(resId);
            }

            @Override
            public void dismissIndeterminateDialog() {
                view.dismissIndeterminateDialog();
            }

            @Override
            public void showSnackBar(int resId) {
                view.showSnackBar(resId);
            }

            @Override
            public void openMainActivity() {
                view.openMainActivity();
            }

            @Override
            public void showErrorDialog(int titleResId, int contentResId) {
                view.showErrorDialog(titleResId,contentResId);
            }

            // The reset screen's inputs are left as they are, so this request has no effect.
            @Override
            public void makeInputViewsEnable(boolean isEnable) {

            }
        },mSharedPreferencesHelper).login(user);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "cancelLoading");
        // Cancelling stops pending callbacks from reaching the view after it is destroyed.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}

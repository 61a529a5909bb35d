/*
 * Loads and saves the user's profile for the edit-profile View through the REST login client,
 * sending the token read from shared preferences under the "user_token_ignore_last" key. Each
 * request runs on an IO thread and reports on the Android main thread, where the callbacks drive
 * the View's progress dialog, input enabling, profile fields and result dialogs. All subscriptions
 * are collected in one CompositeSubscription, which onDestroyView unsubscribes so pending results
 * are dropped once the screen's view is gone. isLoading gates saving so that only one save request
 * is in flight at a time.
 */
package com.daldalix.arabaffiliates.ui.editProfile;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.LoginClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditProfilePresenter implements EditProfileContract.ActionsListener {

    private final static String TAG = EditProfilePresenter.class.getSimpleName();
    private SharedPreferencesHelper sharedPreferencesHelper;
    private CompositeSubscription mCompositeSubscription;
    private EditProfileContract.View view;
    /**
     * Set only when a save starts; cleared on a failed or unsuccessful save and by the load
     * callbacks, and left set after a successful save.
     */
    private boolean isLoading;

    public EditProfilePresenter(EditProfileContract.View view, SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getUserProfile(){
        view.showIndeterminateDialog(R.string.edit_profile_get_profile);
        view.makeInputViewsEnable(false);

        final LoginClient client = ServiceGenerator.getLoginClient();

        final Observable<User> observable = client
                .getUserProfileRx(sharedPreferencesHelper.getString("user_token_ignore_last"));

        // observeOn the main thread is what allows the callbacks below to touch the View's
        // widgets.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Rx onCompleted");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Rx onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.error_connection, R.string.edit_profile_try_again);
                    }

                    @Override
                    public void onNext(User user) {
                        Log.d(TAG, "Rx onNext getSuccess");
                        view.makeInputViewsEnable(true);
                        view.showUserProfile(user);
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                    }
                }));
    }

    @Override
    public void editUserProfile(final User user, File photoFile){
        // A save requested while another is still pending is dropped without any message to the
        // user.
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        } else {
            view.showIndeterminateDialog(R.string.edit_profile_dialog_title);
            isLoading = true;
        }

        Observable<SimpleResponse> observable;

        final LoginClient client = ServiceGenerator.getLoginClient();

        // With a photo the profile goes as a multipart form with name, title, company and an image
        // part under the fixed file name "any_name"; without one the User object is passed
        // straight to editUserProfileRx.
        if (photoFile != null) {

            final RequestBody requestPhotoFile = RequestBody.create(
                    MediaType.parse("multipart/form-data"), photoFile);

            final RequestBody reqBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("name", user.getFullName())
                    .addFormDataPart("title", user.getJobTitle())
                    .addFormDataPart("company", user.getCompany())
                    .addFormDataPart("image", "any_name",
                            requestPhotoFile)
                    .build();

            observable = client.editUserProfilePhotoRx(sharedPreferencesHelper
                    .getString("user_token_ignore_last"), reqBody);
        } else {
            observable = client.editUserProfileRx(sharedPreferencesHelper
                    .getString("user_token_ignore_last"), user);
        }

        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SimpleResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Rx onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Rx onError");
                        isLoading = false;
                        view.dismissIndeterminateDialog();
                        view.showErrorDialog(R.string.edit_profile_saving_failed, R.string.error_connection);
                    }

                    @Override
                    public void onNext(SimpleResponse simpleResponse) {

                        Log.d(TAG, "Rx onNext getSuccess " + simpleResponse.getSuccess());

                        // A response that arrives but reports no success is handled like a failure
                        // except that the message names a server error rather than a connection
                        // error.
                        if (simpleResponse.getSuccess()) {
                            // The new full name is copied into preferences under "name" so other
                            // screens reading that key see it.
                            sharedPreferencesHelper.setString("name", user.getFullName());
                            view.dismissIndeterminateDialog();
                            view.showSuccessDialog(R.string.thanks, R.string.edit_profile_saved_successfully);
                        } else {
                            isLoading = false;
                            view.dismissIndeterminateDialog();
                            view.showErrorDialog(R.string.edit_profile_saving_failed, R.string.error_server);
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "cancelLoading");
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}

/*
 * Uploads the chosen profile photo as a request carrying a stored user token and turns the outcome
 * into view calls. The one pending call is kept so that onDestroyView can cancel it, and isLoading
 * rejects new uploads while that call is in flight. A successful response whose success flag is
 * true opens the main screen. HTTP or server-side failures show an error dialog, and so do network
 * failures unless the call was cancelled. Both callbacks clear the loading flag and close the
 * progress dialog.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.data.rest.FileUploadClient;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.SimpleResponse;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUploadPresenter implements PhotoUploadContract.ActionsListener {

    private static final String TAG = PhotoUploadPresenter.class.getSimpleName();

    private SharedPreferencesHelper sharedPreferencesHelper;

    private Call<SimpleResponse> uploadResponseCall;

    private PhotoUploadContract.View view;

    private boolean isLoading;

    public PhotoUploadPresenter(PhotoUploadContract.View view,
                                SharedPreferencesHelper sharedPreferencesHelper) {
        this.view = view;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
    }

    @Override
    public void uploadPhoto(File photo) {
        if (isLoading) {
            Log.d(TAG, "Loading order is rejected");
            return;
        }
        isLoading = true;

        view.showIndeterminateDialog(R.string.register_upload_photo);

        FileUploadClient client = ServiceGenerator.getFileUploadClient();
        // The whole file becomes the request body, with a multipart/form-data media type.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
        // Reads the token stored under a fixed preferences key and passes it to the client
        // together with the body.
        String userToken = sharedPreferencesHelper.getString("user_token_ignore_last");
        uploadResponseCall = client.upload(body, userToken);
        uploadResponseCall.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Response<SimpleResponse> response) {
                // isSuccess covers the HTTP status; the body's own success flag then decides
                // between navigating and the upload-failed dialog.
                if (response.isSuccess()) {
                    Log.d(TAG, "request success");
                    SimpleResponse uploadResponse = response.body();
                    Log.i(TAG, "uploadResponse success = " + uploadResponse.getSuccess());

                    if (uploadResponse.getSuccess()) {
                        view.openMainActivity();
                    } else {
                        view.showErrorDialog(R.string.error_server,
                                R.string.register_upload_failed);
                    }
                } else {
                    Log.e(TAG, "request not successful");
                    view.showErrorDialog(R.string.error_server,
                            R.string.register_upload_failed);
                }

                // Reached on every response, so the flag and the dialog are reset whether or not
                // the upload succeeded.
                isLoading = false;
                view.dismissIndeterminateDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "onFailure");
                t.printStackTrace();

                isLoading = false;
                view.dismissIndeterminateDialog();
                // A cancel from onDestroyView also arrives here, and this check skips the
                // connection error dialog in that case.
                if (!uploadResponseCall.isCanceled()) {
                    view.showErrorDialog(R.string.error_connection,
                            R.string.register_upload_failed);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "cancelLoading");
        // Null if no upload was ever started, so teardown before any upload does nothing.
        if (uploadResponseCall != null) {
            uploadResponseCall.cancel();
        }
    }
}

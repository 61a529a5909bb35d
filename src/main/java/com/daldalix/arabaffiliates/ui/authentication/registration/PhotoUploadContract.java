/*
 * Defines the two interfaces that link the photo upload screen to its presenter: the view shows
 * dialogs and messages, navigates and toggles inputs, and the listener takes upload and teardown
 * calls.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import java.io.File;

public interface PhotoUploadContract {
    interface View {
        void showIndeterminateDialog(int content);

        void dismissIndeterminateDialog();

        void showSnackBar(int resId);

        void openMainActivity();

        void showErrorDialog(int title, int content);

        void makeInputViewsEnable(boolean inputViewsEnable);
    }

    interface ActionsListener {
        void uploadPhoto(File photo);

        void onDestroyView();
    }
}

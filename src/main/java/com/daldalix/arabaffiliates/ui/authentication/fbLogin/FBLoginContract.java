/*
 * Defines the two sides of the Facebook sign-in screen: the View is told to show progress,
 * messages and errors or to navigate, and the ActionsListener takes the login click, activity
 * results and view teardown.
 */
package com.daldalix.arabaffiliates.ui.authentication.fbLogin;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface FBLoginContract {

    interface View {

        void showIndeterminateDialog(int title);

        void dismissIndeterminateDialog();

        void showSnackBar(int messageId);

        void openMainActivity();

        void openPhotoUploadFragment();

        void showErrorDialog(int title, int message);
    }

    interface ActionsListener {

        void loginFaceBook(Fragment fragment);

        void onDestroyView();

        void onActivityResultFaceBook(int requestCode, int resultCode, Intent data);

    }
}

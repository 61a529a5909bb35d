/*
 * Defines the two sides of the edit-profile screen: a View that the presenter drives through
 * dialogs, snackbars, the profile fields and input enabling, and an ActionsListener that the view
 * calls to load or save the profile and to release work when its view is destroyed.
 */
package com.daldalix.arabaffiliates.ui.editProfile;

import com.daldalix.arabaffiliates.domain.model.User;

import java.io.File;

public interface EditProfileContract {
    interface View {

        void showIndeterminateDialog(int messageResId);

        void dismissIndeterminateDialog();

        void showSnackBar(int messageResId);

        void showUserProfile(User user);

        void showErrorDialog(int errorTitleResId, int errorMessageResId);

        void showSuccessDialog(int titleResId, int messageResId);

        void makeInputViewsEnable(boolean enable);
    }

    interface ActionsListener {

        void getUserProfile();

        void editUserProfile(User user, File photoFile);

        void onDestroyView();
    }
}

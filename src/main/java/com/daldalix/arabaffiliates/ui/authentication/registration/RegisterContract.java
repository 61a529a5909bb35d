/*
 * Defines the registration screen's view and listener interfaces: the view shows progress and
 * errors, toggles inputs and opens the photo step, and the listener registers a user and handles
 * teardown.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import com.daldalix.arabaffiliates.domain.model.User;

public interface RegisterContract {
    interface View {
        void showIndeterminateDialog(int content);

        void dismissIndeterminateDialog();

        void showSnackBar(int resId);

        void openPhotoUploadFragment();

        void showErrorDialog(int title, int content);

        void makeInputViewsEnable(boolean inputViewsEnable);
    }

    interface ActionsListener {
        void register(User user);

        void onDestroyView();
    }
}

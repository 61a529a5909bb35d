/*
 * Declares the two-way contract for the password reset screen: the fragment implements View to
 * show dialogs, snackbars and input fields, and the presenter implements ActionsListener to run
 * the reset requests.
 */
package com.daldalix.arabaffiliates.ui.authentication.forgetPassword;

import com.daldalix.arabaffiliates.domain.model.UserForgetPassword;

public interface ForgetPasswordContract {

    interface View {

        void showIndeterminateDialog(int resId);

        void dismissIndeterminateDialog();

        void showSnackBar(int resId);

        void openMainActivity();

        void showErrorDialog(int titleResId, int contentResId);

        void showOkCancelDialog(int titleResId, int contentResId);

        void makeInputEmailViewEnable(boolean isEnable);

        void showResetCodeLayout(boolean isResetAction);
    }

    interface ActionsListener {
        void sendResetCode(UserForgetPassword user);

        void resetPassword(UserForgetPassword user);

        /**
         * The fragment calls this from its own onDestroyView so the presenter can stop work still
         * in progress.
         */
        void onDestroyView();
    }
}

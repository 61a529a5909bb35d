/*
 * Defines the login screen's two sides: a View that shows dialogs, messages and navigation when
 * asked, and an ActionsListener that runs login and releases its work when the view is torn down.
 */
package com.daldalix.arabaffiliates.ui.authentication.login;

import com.daldalix.arabaffiliates.domain.model.User;

public interface LoginContract {

    interface View {
        void showIndeterminateDialog(int title);

        void dismissIndeterminateDialog();

        void showSnackBar(int messageResId);

        void openMainActivity();

        void showErrorDialog(int title, int body);

        void makeInputViewsEnable(boolean enable);
    }

    interface ActionsListener {
        void login(User user);

        void onDestroyView();
    }
}

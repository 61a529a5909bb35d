/*
 * Declares the contact-us contract: the view shows progress, result dialogs and messages and
 * toggles input, and the listener sends a Message and tears down when the view is destroyed.
 */
package com.daldalix.arabaffiliates.ui.contactus;

import com.daldalix.arabaffiliates.domain.model.Message;

public interface ContactUsContract {
    interface View {
        void showIndeterminateDialog(int messageId);

        void dismissIndeterminateDialog();

        void showSnackBar(int messageId);

        void openMainActivity();

        void showErrorDialog(int title, int messageId);

        void showSuccessDialog(int title, int messageId);

        void clearInputViews();

        void makeInputViewsEnable(boolean enable);
    }

    interface ActionsListener {
        void sendMessage(Message message);

        void onDestroyView();
    }
}

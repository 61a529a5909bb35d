/*
 * Renders the two-step password reset screen and turns user input into presenter calls. It starts
 * in send-code mode. When the presenter reports that a code was sent, it calls
 * showResetCodeLayout(true), which flips actionMode so that continue submits the code and the new
 * password. Input is checked locally first, and only a non-null UserForgetPassword reaches the
 * presenter. The presenter is created in onCreateView and told to cancel its work in
 * onDestroyView.
 */
package com.daldalix.arabaffiliates.ui.authentication.forgetPassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.UserForgetPassword;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;

public class ForgetPasswordFragment extends BaseFragment implements ForgetPasswordContract.View {

    /**
     * These are the values of actionMode, which decide what onClickContinueBtn submits.
     */
    private static final int ACTION_MODE_SEND_CODE = 0;
    private static final int ACTION_MODE_RESET_PASSWORD = 1;
    /**
     * Kept so dismissIndeterminateDialog can close it; it stays null until the first dialog is
     * shown.
     */
    private MaterialDialog mIndeterminateDialog;

    @Bind(R.id.container)
    ViewGroup container;

    @Bind(R.id.email)
    EditText emailEditText;

    @Bind(R.id.hint)
    TextView hintTextView;

    @Bind(R.id.reset_code)
    EditText resetCodeEditText;

    @Bind(R.id.new_password)
    EditText newPasswordEditText;

    @Bind(R.id.resend_code_btn)
    Button resendCodeBtn;

    @Bind(R.id.continue_btn)
    Button continueBtn;

    private ForgetPasswordContract.ActionsListener actionsListener;
    private int actionMode = ACTION_MODE_SEND_CODE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forget_password, container, false);
        ButterKnife.bind(this, rootView);

        // A new presenter is built each time the view is created, and it gets the preferences
        // helper inherited from the base fragment.
        actionsListener = new ForgetPasswordPresenter(this, mSharedPreferencesHelper);
        return rootView;
    }

    @OnClick(R.id.resend_code_btn)
    public void onClickResendCodeBtn() {
        UserForgetPassword user = validateUserEmail();
        if (user != null) {
            actionsListener.sendResetCode(user);
        }
    }

    @OnClick(R.id.continue_btn)
    public void onClickContinueBtn() {
        // In send-code mode this does the same as the resend button. In reset mode it checks all
        // three fields and asks for the password change.
        if (actionMode == ACTION_MODE_SEND_CODE) {
            UserForgetPassword user = validateUserEmail();
            if (user != null) {
                actionsListener.sendResetCode(user);
            }
        } else if (actionMode == ACTION_MODE_RESET_PASSWORD) {
            UserForgetPassword user = validateUserResetData();
            if (user != null) {
                actionsListener.resetPassword(user);
            }
        }
    }

    /**
     * Returns a user that holds only the email. If Utils.checkEmail rejects the text, it shows a
     * snackbar and returns null.
     */
    private UserForgetPassword validateUserEmail() {
        String email = emailEditText.getText().toString();
        UserForgetPassword user;
        if (!Utils.checkEmail(email)) {
            showSnackBar(R.string.error_invalid_email);
            user = null;
        } else {
            user = new UserForgetPassword();
            user.setEmail(email);
        }
        return user;
    }

    /**
     * The checks run in order and stop at the first failure, so only one snackbar appears. For
     * example, a valid email with a 4-character code reports the code error and never looks at the
     * password. The code needs at least 5 characters and the password at least 8.
     */
    private UserForgetPassword validateUserResetData() {
        UserForgetPassword user = null;
        String email = emailEditText.getText().toString();
        String resetCode = resetCodeEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();

        if (!Utils.checkEmail(email)) {
            showSnackBar(R.string.error_invalid_email);
        } else if (resetCode.length() < 5) {
            showSnackBar(R.string.forget_password_error_invalid_reset_code);
        } else if (newPassword.length() < 8) {
            showSnackBar(R.string.error_invalid_pass);
        } else {
            user = new UserForgetPassword();
            user.setEmail(email);
            user.setResetCode(resetCode);
            user.setNewPassword(newPassword);
        }
        return user;
    }

    @Override
    public void showIndeterminateDialog(int resId) {
        // Only the latest dialog is kept for dismissIndeterminateDialog to close.
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), resId);
    }

    @Override
    public void dismissIndeterminateDialog() {
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    @Override
    public void showSnackBar(int resId) {
        UIHelper.showSnackbar(container, resId);
    }

    @Override
    public void openMainActivity() {
        mNavigator.navigateToMainActivity();
    }

    @Override
    public void showErrorDialog(int titleResId, int contentResId) {
        UIHelper.showOkDialog(getActivity(), titleResId, contentResId);
    }

    @Override
    public void showOkCancelDialog(int titleResId, int contentResId) {
        // A positive answer reruns the resend path, which checks the current email again before
        // asking for a new code. Any other button does nothing.
        UIHelper.showOkCancelDialog(getActivity(), titleResId, contentResId)
                .onAny((dialog, which) -> {
                    if (which == DialogAction.POSITIVE) {
                        onClickResendCodeBtn();
                    }
                });

    }

    @Override
    public void makeInputEmailViewEnable(boolean isEnable) {
        emailEditText.setEnabled(isEnable);
    }

    @Override
    public void showResetCodeLayout(boolean isResetAction) {
        // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
        if (isResetAction) {
            actionMode = ACTION_MODE_RESET_PASSWORD;
            hintTextView.setVisibility(View.VISIBLE);
            resetCodeEditText.setVisibility(View.VISIBLE);
            newPasswordEditText.setVisibility(View.VISIBLE);
            resendCodeBtn.setVisibility(View.VISIBLE);
        } else {
            actionMode = ACTION_MODE_SEND_CODE;
            hintTextView.setVisibility(View.INVISIBLE);
            resetCodeEditText.setVisibility(View.INVISIBLE);
            newPasswordEditText.setVisibility(View.INVISIBLE);
            resendCodeBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The presenter unsubscribes before the views are unbound, so its main-thread callbacks
        // stop before the bound fields are nulled.
        actionsListener.onDestroyView();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

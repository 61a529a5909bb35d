/*
 * Shows the login form, checks the email and password locally, and hands a valid User to a
 * LoginPresenter that it creates in onCreateView. The presenter drives the UI back through the
 * LoginContract.View methods: a progress dialog, toasts, error dialogs, enabling or disabling the
 * inputs, and navigation to the main screen. ButterKnife binds the views on creation and unbinds
 * them on destruction, after the presenter has cancelled its requests.
 */
package com.daldalix.arabaffiliates.ui.authentication.login;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.Logger;
import com.daldalix.arabaffiliates.util.OnFragmentListener;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class LoginFragment extends BaseFragment implements LoginContract.View {

    private OnFragmentListener mOnFragmentListener;

    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.login_email)
    EditText userEmail;
    @Bind(R.id.login_password)
    EditText userPassword;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.forget_password_btn)
    Button forgetPasswordBtn;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Kept so that dismissIndeterminateDialog can close the dialog most recently shown; it is null
     * until the first showIndeterminateDialog.
     */
    private MaterialDialog mIndeterminateDialog;
    private LoginContract.ActionsListener actionsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must happen before initToolbar, which reads the toolbar field, and before the
        // presenter can call back into any view.
        ButterKnife.bind(this, rootView);
        initToolbar();
        // mSharedPreferencesHelper is inherited from BaseFragment. A fresh presenter is made for
        // each created view, matching the presenter's unsubscribe in onDestroyView.
        actionsListener = new LoginPresenter(this, mSharedPreferencesHelper);
        return rootView;
    }

    private void initToolbar() {

        toolbar.setTitle(R.string.login);
        toolbar.setNavigationIcon(
                new IconDrawable(getActivity(), MaterialIcons.md_arrow_back).colorRes(R.color.primary).actionBarSize());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before going back, but only when some view has focus,
                // because the window token is taken from that view.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                getActivity().onBackPressed();
            }
        });
    }

    private void configScrolling() {
        int screenHeight;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        Logger.debug(this, "screenHeight " + screenHeight);
        Logger.debug(this, "actionBarHeight " + actionBarHeight);

        container.setMinimumHeight(screenHeight);
    }

    @OnClick(R.id.login_btn)
    public void onClickDoneBtn() {

        // validateUserData returns null after showing its own message, so an invalid form never
        // reaches the presenter.
        User user = validateUserData();
        if (user != null) {
            actionsListener.login(user);
        }
    }

    @OnClick(R.id.forget_password_btn)
    public void onClickForgetBtn() {
        mNavigator.navigateToForgetPasswordActivity();
    }

    private void enableLayout(boolean enable) {
        loginBtn.setEnabled(enable);
        forgetPasswordBtn.setEnabled(enable);
        UIHelper.makeTextInputLayoutEnable(enable, userEmail, userPassword);
    }

    /**
     * Checks the email format first and the password length second, and reports only the first
     * failure. For example, a valid email with the 7-character password "abcdefg" shows
     * error_invalid_pass and returns null, while a password of 8 or more characters builds a User
     * from both fields.
     */
    private User validateUserData() {

        String email = userEmail.getText().toString();
        String pass = userPassword.getText().toString();

        User user = null;
        if (!Utils.checkEmail(email)) {
            showSnackBar(R.string.error_invalid_email);
        } else if (pass.length() < 8) {
            showSnackBar(R.string.error_invalid_pass);
        } else {
            user = new User();
            user.setEmail(email);
            user.setPassword(pass);
        }

        return user;
    }

    @Override
    public void showIndeterminateDialog(int titleResId) {
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), titleResId);
    }

    @Override
    public void dismissIndeterminateDialog() {
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    /**
     * Shows a long Toast with the given string resource, using the activity as context.
     */
    @Override
    public void showSnackBar(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openMainActivity() {
        mNavigator.navigateToMainActivity();
    }

    @Override
    public void showErrorDialog(int titleResId, int contentResId) {
        UIHelper.showOkDialog(getActivity(), titleResId, contentResId);
    }

    /**
     * Called by the presenter to lock the form while a request is in flight and unlock it
     * afterwards.
     */
    @Override
    public void makeInputViewsEnable(boolean enable) {
        enableLayout(enable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The presenter is told first, so its subscriptions end before unbind nulls the views its
        // callbacks use.
        actionsListener.onDestroyView();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with a ClassCastException if the host activity does not implement
        // OnFragmentListener.
        mOnFragmentListener = (OnFragmentListener) context;
    }
}

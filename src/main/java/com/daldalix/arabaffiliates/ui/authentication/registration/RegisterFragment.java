/*
 * Shows the registration form, checks its input and hands a valid User to a RegisterPresenter,
 * which does the network work. onCreateView inflates the layout, binds the views, sets up the
 * toolbar and creates the presenter. The presenter then calls back through the
 * RegisterContract.View methods to show or dismiss a progress dialog, toggle the inputs, report
 * errors and move on to PhotoUploadFragment. The hosting activity must implement
 * OnFragmentListener, which onAttach captures for that navigation. onDestroyView tells the
 * presenter to cancel its work before the views are unbound.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.OnFragmentListener;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class RegisterFragment extends BaseFragment implements RegisterContract.View {

    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.register_full_name)
    EditText userFullName;
    @Bind(R.id.register_job_title)
    EditText userJobTitle;
    @Bind(R.id.register_company)
    EditText userCompany;
    @Bind(R.id.register_email)
    EditText userEmail;
    @Bind(R.id.register_password)
    EditText userPassword;
    @Bind(R.id.register_btn)
    Button registerBtn;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Kept so that dismissIndeterminateDialog can close the dialog that showIndeterminateDialog
     * opened; it is null until the first show, which the dismiss method checks for.
     */
    private MaterialDialog mIndeterminateDialog;
    private RegisterContract.ActionsListener actionsListener;
    private OnFragmentListener mOnFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must happen before initToolbar, because initToolbar reads the toolbar field.
        ButterKnife.bind(this, rootView);
        initToolbar();

        // A new presenter is created each time the view is created; it keeps this fragment as its
        // view and is cancelled in onDestroyView.
        actionsListener = new RegisterPresenter(this, mSharedPreferencesHelper);

        return rootView;
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.register);
        toolbar.setNavigationIcon(new IconDrawable(getActivity(), MaterialIcons.md_arrow_back).colorRes(R.color.primary)
                .actionBarSize());
        // Back navigation hides the keyboard first, while the focused view still exists to supply
        // its window token.
        toolbar.setNavigationOnClickListener((View v) -> {
            hideKeyBoard();
            getActivity().onBackPressed();
        });
    }

    /**
     * A null result from validation means a snackbar has already explained the problem, so nothing
     * is sent to the presenter.
     */
    @OnClick(value = R.id.register_btn)
    public void onClickDoneBtn() {
        hideKeyBoard();
        User user = validateUserData();
        if (user != null) {
            actionsListener.register(user);
        }
    }

    private void enableLayout(boolean enable) {
        registerBtn.setEnabled(enable);
        UIHelper.makeTextInputLayoutEnable(enable, userFullName, userJobTitle,userCompany, userEmail, userPassword);
    }

    /**
     * Checks the fields in form order and stops at the first failure, showing one snackbar and
     * returning null; a User is built only when every check passes. For example, a name of "Al" (2
     * characters) reports the name error even if the email is also invalid. A 7-character password
     * fails while an 8-character one passes. Lengths count the text as typed, with no trimming, so
     * spaces count toward the minimums.
     */
    private User validateUserData() {
        User user = null;
        String name = userFullName.getText().toString();
        String jobTitle = userJobTitle.getText().toString();
        String company = userCompany.getText().toString();

        String email = userEmail.getText().toString();
        String pass = userPassword.getText().toString();

        if (name.length() < 3) {
            showSnackBar(R.string.error_invalid_user_name);
        } else if (jobTitle.length() < 3) {
            showSnackBar(R.string.error_invalid_job_title);
        } else if (company.length() < 3) {
            showSnackBar(R.string.error_invalid_company);
        } else if (!Utils.checkEmail(email)) {
            showSnackBar(R.string.error_invalid_email);
        } else if (pass.length() < 8) {
            showSnackBar(R.string.error_invalid_pass);
        } else {
            user = new User();
            user.setFullName(name);
            user.setJobTitle(jobTitle);
            user.setCompany(company);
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

    @Override
    public void showSnackBar(int resId) {
        UIHelper.showSnackbar(coordinatorLayout, resId);
    }

    @Override
    public void openPhotoUploadFragment() {
        mOnFragmentListener.replaceFragment(new PhotoUploadFragment());
    }

    @Override
    public void showErrorDialog(int titleResId, int contentResId) {
        UIHelper.showOkDialog(getActivity(), titleResId, contentResId);
    }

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
        // The presenter unsubscribes first, so no pending callback touches views that
        // ButterKnife.unbind is about to null.
        actionsListener.onDestroyView();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement OnFragmentListener;
        // openPhotoUploadFragment relies on this reference.
        mOnFragmentListener = (OnFragmentListener) context;
    }

    private void hideKeyBoard() {
        // Only hide the keyboard when some view has focus
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Shows the contact-us form and sends it through ContactUsPresenter. A tap on send checks the
 * fields locally and passes a Message on only if every check holds. The presenter then calls back
 * into this view to show progress, disable and re-enable the send button, show result dialogs and
 * clear fields. The presenter is created in onCreateView and stopped in onDestroyView before the
 * bound views are released.
 */
package com.daldalix.arabaffiliates.ui.contactus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.Message;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;

public class ContactUsFragment extends BaseFragment implements ContactUsContract.View {
    private ContactUsContract.ActionsListener actionsListener;

    @Bind(R.id.name)
    EditText etName;
    @Bind(R.id.email)
    EditText etEmail;
    @Bind(R.id.subject)
    EditText etSubject;
    @Bind(R.id.body)
    EditText etBody;
    @Bind(R.id.send_btn)
    Button sendBtn;

    private MaterialDialog mIndeterminateDialog;

    public static ContactUsFragment newInstance(String title) {
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        contactUsFragment.setTitle(title);
        return contactUsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, rootView);

        // A fresh presenter is made for each view creation, using the shared preferences helper
        // inherited from BaseFragment.
        actionsListener = new ContactUsPresenter(this, mSharedPreferencesHelper);

        return rootView;
    }

    @OnClick(R.id.send_btn)
    public void onClickDoneBtn() {
        Message message = validateMessageData();
        if (message != null) {
            actionsListener.sendMessage(message);
        }
    }

    /**
     * Only the send button is toggled; the text fields stay editable while a message is being
     * sent.
     */
    private void enableLayout(boolean enable) {
        sendBtn.setEnabled(enable);
    }

    /**
     * Checks run in order and stop at the first failure, showing one message: name, subject and
     * body each need at least 3 characters, and the email must pass Utils.checkEmail. Example:
     * name "Al" fails with contact_us_short_name even when the email is also bad. Returns null on
     * any failure.
     */
    private Message validateMessageData() {
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String subject = etSubject.getText().toString();
        String body = etBody.getText().toString();
        Message message = null;
        if (name.length() < 3) {
            showSnackBar(R.string.contact_us_short_name);
        } else if (!Utils.checkEmail(email)) {
            showSnackBar(R.string.error_invalid_email);
        } else if (subject.length() < 3) {
            showSnackBar(R.string.contact_us_short_subject);
        } else if (body.length() < 3) {
            showSnackBar(R.string.contact_us_short_message);
        } else {
            message = new Message();
            message.setName(name);
            message.setEmail(email);
            message.setSubject(subject);
            message.setBody(body);
        }
        return message;
    }

    @Override
    public void showIndeterminateDialog(int messageId) {
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), messageId);
    }

    @Override
    public void dismissIndeterminateDialog() {
        // Guards against a dismiss before any dialog was shown.
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    @Override
    public void showSnackBar(int messageId) {
        // The message is shown as a long Toast.
        Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openMainActivity() {
        mNavigator.navigateToMainActivity();
    }

    @Override
    public void showErrorDialog(int title, int messageId) {
        UIHelper.showOkDialog(getActivity(), title, messageId);
    }

    @Override
    public void showSuccessDialog(int title, int messageId) {
        // Same OK dialog as showErrorDialog; only the passed title and message differ.
        UIHelper.showOkDialog(getActivity(), title, messageId);
    }

    @Override
    public void clearInputViews() {
        UIHelper.clearEditText(etName, etEmail, etBody);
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
        // The presenter unsubscribes first, before ButterKnife.unbind nulls the bound fields.
        actionsListener.onDestroyView();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}

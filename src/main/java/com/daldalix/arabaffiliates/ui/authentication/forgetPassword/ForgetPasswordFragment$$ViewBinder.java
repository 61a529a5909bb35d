/*
 * Wires the forget-password layout to the fragment. bind looks up each required view by id, casts
 * it into the matching package-visible field, and attaches debounced click listeners that forward
 * to the two button handlers. unbind nulls the same seven fields. ButterKnife.bind and
 * ButterKnife.unbind in the fragment call these two methods.
 */
package com.daldalix.arabaffiliates.ui.authentication.forgetPassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class ForgetPasswordFragment$$ViewBinder<T extends ForgetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the inflated layout, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hintTextView'");
    target.hintTextView = finder.castView(view, R.id.hint, "field 'hintTextView'");
    view = finder.findRequiredView(source, R.id.reset_code, "field 'resetCodeEditText'");
    target.resetCodeEditText = finder.castView(view, R.id.reset_code, "field 'resetCodeEditText'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPasswordEditText'");
    target.newPasswordEditText = finder.castView(view, R.id.new_password, "field 'newPasswordEditText'");
    // This view is both a field and a click target, so it is looked up once with a combined
    // description.
    view = finder.findRequiredView(source, R.id.resend_code_btn, "field 'resendCodeBtn' and method 'onClickResendCodeBtn'");
    target.resendCodeBtn = finder.castView(view, R.id.resend_code_btn, "field 'resendCodeBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap reaches onClickResendCodeBtn only once.
        @Override
        public void doClick(View p0) {
          target.onClickResendCodeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onClickContinueBtn'");
    target.continueBtn = finder.castView(view, R.id.continue_btn, "field 'continueBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickContinueBtn();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, which drops the fragment's references to the destroyed view
    // hierarchy.
    target.container = null;
    target.emailEditText = null;
    target.hintTextView = null;
    target.resetCodeEditText = null;
    target.newPasswordEditText = null;
    target.resendCodeBtn = null;
    target.continueBtn = null;
  }
}

/*
 * Connects a LoginFragment to its inflated layout. bind looks up each view by id in the source,
 * casts it to the target field's type and assigns it, and wires the login and forgot-password
 * buttons to the fragment's click handlers. unbind nulls every field that bind set, so the
 * fragment holds no views after teardown. The fields are written directly from this class, which
 * is why the fragment declares them without private.
 */
package com.daldalix.arabaffiliates.ui.authentication.login;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is missing from the
    // layout, so a layout change that drops any of these ids breaks binding at once.
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.login_email, "field 'userEmail'");
    target.userEmail = finder.castView(view, R.id.login_email, "field 'userEmail'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'userPassword'");
    target.userPassword = finder.castView(view, R.id.login_password, "field 'userPassword'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClickDoneBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    // The debouncing listener drops repeat clicks that arrive before it resets on the next
    // main-thread post, so a quick double tap does not submit the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickDoneBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password_btn, "field 'forgetPasswordBtn' and method 'onClickForgetBtn'");
    target.forgetPasswordBtn = finder.castView(view, R.id.forget_password_btn, "field 'forgetPasswordBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickForgetBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.coordinatorLayout = null;
    target.container = null;
    target.userEmail = null;
    target.userPassword = null;
    target.loginBtn = null;
    target.forgetPasswordBtn = null;
    target.toolbar = null;
  }
}

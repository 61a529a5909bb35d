/*
 * Wires the registration fragment's fields to views in the inflated layout, and clears them again
 * later. bind looks up each view by id, casts it to the field's type and assigns it, then attaches
 * the register button's click handler. unbind nulls every field, so the fragment holds no views
 * once its view is torn down. The description strings only label the field or method in the error
 * raised when a view is absent.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterFragment$$ViewBinder<T extends com.daldalix.arabaffiliates.ui.authentication.registration.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup: each pair of lines finds a view, then casts it
    // and stores it in the matching target field.
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.register_full_name, "field 'userFullName'");
    target.userFullName = finder.castView(view, R.id.register_full_name, "field 'userFullName'");
    view = finder.findRequiredView(source, R.id.register_job_title, "field 'userJobTitle'");
    target.userJobTitle = finder.castView(view, R.id.register_job_title, "field 'userJobTitle'");
    view = finder.findRequiredView(source, R.id.register_company, "field 'userCompany'");
    target.userCompany = finder.castView(view, R.id.register_company, "field 'userCompany'");
    view = finder.findRequiredView(source, R.id.register_email, "field 'userEmail'");
    target.userEmail = finder.castView(view, R.id.register_email, "field 'userEmail'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'userPassword'");
    target.userPassword = finder.castView(view, R.id.register_password, "field 'userPassword'");
    // This one id feeds both the registerBtn field and the click binding, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClickDoneBtn'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    // Clicks go through the debouncing listener, which drops repeat clicks until the main thread
    // loop runs again, and then call onClickDoneBtn on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Unbind clears the same fields that bind set; the click listener stays attached to the button
    // view.
    target.coordinatorLayout = null;
    target.container = null;
    target.userFullName = null;
    target.userJobTitle = null;
    target.userCompany = null;
    target.userEmail = null;
    target.userPassword = null;
    target.registerBtn = null;
    target.toolbar = null;
  }
}

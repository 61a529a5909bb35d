/*
 * Binds the four contact form EditTexts and the send button of a ContactUsFragment by resource id,
 * each lookup failing if its view is missing, and routes send button clicks to onClickDoneBtn.
 * unbind nulls every bound field but leaves the click listener on the button view.
 */
package com.daldalix.arabaffiliates.ui.contactus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'etName'");
    target.etName = finder.castView(view, R.id.name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.subject, "field 'etSubject'");
    target.etSubject = finder.castView(view, R.id.subject, "field 'etSubject'");
    view = finder.findRequiredView(source, R.id.body, "field 'etBody'");
    target.etBody = finder.castView(view, R.id.body, "field 'etBody'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClickDoneBtn'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls onClickDoneBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etEmail = null;
    target.etSubject = null;
    target.etBody = null;
    target.sendBtn = null;
  }
}
